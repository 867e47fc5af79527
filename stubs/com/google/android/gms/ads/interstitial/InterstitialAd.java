/*
 * Stand-in for Google's Mobile Ads SDK, which no registry here serves. It makes no network call
 * and shows no real ad. See README.md.
 */
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInFullScreenAd;

public class InterstitialAd extends StandInFullScreenAd {

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        deliver(context, new InterstitialAd(), callback);
    }
}
