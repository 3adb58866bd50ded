// Stand-in for the StartApp ad SDK (not the real library): an interstitial that shows nothing; it
// becomes ready on loadAd, counts showAd calls made while ready, and records lifecycle calls.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Bundle;

public class StartAppAd {
    public enum AdMode { AUTOMATIC, FULLPAGE, OFFERWALL }

    private static int shownCount;
    private static String lastLifecycleCall;
    private boolean ready;

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode mode) {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    /** Returns whether an ad was ready (and counts it as shown); the ad is not ready afterwards. */
    public boolean showAd() {
        boolean wasReady = ready;
        ready = false;
        if (wasReady) {
            shownCount++;
        }
        return wasReady;
    }

    public static int getShownCount() {
        return shownCount;
    }

    /** The last lifecycle method called on any StartAppAd, e.g. "onResume"; null before any. */
    public static String getLastLifecycleCall() {
        return lastLifecycleCall;
    }

    public void onResume() {
        lastLifecycleCall = "onResume";
    }

    public void onPause() {
        lastLifecycleCall = "onPause";
    }

    public void onBackPressed() {
        lastLifecycleCall = "onBackPressed";
    }

    public void onSaveInstanceState(Bundle outState) {
        lastLifecycleCall = "onSaveInstanceState";
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        lastLifecycleCall = "onRestoreInstanceState";
    }
}
