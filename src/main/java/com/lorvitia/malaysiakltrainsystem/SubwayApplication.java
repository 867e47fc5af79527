/*
 * Manages the app-open ad for the whole app. It registers for every activity's lifecycle
 * callbacks, lists a test device, initializes the Mobile Ads SDK, and loads the first ad once
 * initialization completes. Counting started activities tells it when the app comes back to the
 * foreground. At that point it shows the cached ad over the current activity if the ad is under
 * four hours old, and otherwise requests a new one. The showing flag is exposed so MainActivity
 * does not put an interstitial on top.
 */
package com.lorvitia.malaysiakltrainsystem;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Collections;

public class SubwayApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * 4 × 60 × 60 × 1000 = 14,400,000 ms.
     */
    private static final long APP_OPEN_EXPIRY_MILLIS = 4L * 60L * 60L * 1000L;

    private AppOpenAd appOpenAd;
    /**
     * The most recently created, started or resumed activity. It is cleared when that activity
     * stops or is destroyed, and the ad is shown over it.
     */
    private Activity currentActivity;
    private long appOpenLoadTime;
    private boolean loadingAppOpenAd;
    private boolean showingAppOpenAd;
    private int startedActivities;
    /**
     * Taken from the most recently stopped activity and read when the next activity starts.
     */
    private boolean changingConfigurations;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);

        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTestDeviceIds(Collections.singletonList(getString(R.string.admob_test_device_id)))
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        MobileAds.initialize(this, status -> loadAppOpenAd());
    }

    /**
     * MainActivity reads this before showing an interstitial.
     */
    public boolean isShowingAppOpenAd() {
        return showingAppOpenAd;
    }

    /**
     * loadingAppOpenAd blocks overlapping requests and is cleared in both callbacks, so a failed
     * load does not block later ones. A fresh cached ad also skips the load; an expired one gets
     * replaced.
     */
    private void loadAppOpenAd() {
        if (loadingAppOpenAd || isAppOpenAdAvailable()) {
            return;
        }

        loadingAppOpenAd = true;
        AppOpenAd.load(this, getString(R.string.admob_unit_id_App_Open),
                new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        appOpenLoadTime = System.currentTimeMillis();
                        loadingAppOpenAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loadingAppOpenAd = false;
                    }
                });
    }

    /**
     * The comparison is strict: an ad loaded 3 h 59 min ago counts, one loaded exactly 4 h ago
     * does not.
     */
    private boolean isAppOpenAdAvailable() {
        return appOpenAd != null
                && System.currentTimeMillis() - appOpenLoadTime < APP_OPEN_EXPIRY_MILLIS;
    }

    private void showAppOpenAdIfAvailable() {
        // When the ad cannot be shown (no activity, already showing, or no fresh ad), it falls
        // back to loading, so a later return to the foreground has one ready.
        if (currentActivity == null || showingAppOpenAd || !isAppOpenAdAvailable()) {
            loadAppOpenAd();
            return;
        }

        // Set before show, so isShowingAppOpenAd is true the whole time the ad is up. Both
        // callbacks clear it along with the single-use ad.
        showingAppOpenAd = true;
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                showingAppOpenAd = false;
                loadAppOpenAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                appOpenAd = null;
                showingAppOpenAd = false;
                loadAppOpenAd();
            }
        });
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
        // Checked before the increment: zero means no activity was started, so the app is entering
        // the foreground. An activity recreated after a configuration change does not trigger the
        // ad.
        if (startedActivities == 0 && !changingConfigurations) {
            showAppOpenAdIfAvailable();
        }
        startedActivities++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Floored at zero, so a stop without a matching start cannot make the count negative,
        // which would keep the zero check in onActivityStarted from ever passing.
        startedActivities = Math.max(0, startedActivities - 1);
        changingConfigurations = activity.isChangingConfigurations();
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
