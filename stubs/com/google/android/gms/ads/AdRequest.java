/*
 * Stand-in for Google's Mobile Ads SDK, which no registry here serves. It makes no network call
 * and shows no real ad. See README.md.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
