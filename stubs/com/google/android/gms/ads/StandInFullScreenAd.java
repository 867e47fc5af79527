/*
 * Stand-in for Google's Mobile Ads SDK, which no registry here serves. It makes no network call
 * and shows no real ad. See README.md.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/** What the interstitial and the app-open ad share: their load and their full-screen show. */
public abstract class StandInFullScreenAd {

    private FullScreenContentCallback callback;

    /**
     * Hands the ad to the callback on the main thread when the device has an active network
     * connection, and a LoadAdError when it has none.
     */
    protected static <AdT> void deliver(Context context, AdT ad, AdLoadCallback<AdT> callback) {
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        boolean connected = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (connected) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(new LoadAdError());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** A full-screen dialog with the word "Ad" over the activity; back or a tap closes it. */
    public void show(Activity activity) {
        if (activity.isFinishing()) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError());
            }
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setOwnerActivity(activity);
        TextView text = new TextView(activity);
        text.setText("Ad");
        text.setTextSize(48f);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(text);
        dialog.setOnDismissListener(d -> {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
        dialog.show();
    }
}
