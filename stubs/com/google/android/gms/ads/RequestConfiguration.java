/*
 * Stand-in for Google's Mobile Ads SDK, which no registry here serves. It makes no network call
 * and shows no real ad. See README.md.
 */
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {

    public static class Builder {
        /** No real ad is requested, so test devices change nothing here. */
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
