/*
 * Keeps one StartApp full-page interstitial in static state so that activity lifecycle hooks can
 * forward to it. init creates the ad and starts loading it only when StartApp is enabled, a config
 * is given and the Facebook session is logged in. If init never succeeds, startAppAd stays null
 * and each other method does nothing. showAd displays a ready ad and immediately loads the next
 * one.
 */
package com.mideria.app.utils;

import android.app.Activity;
import android.os.Bundle;

import com.sromku.simple.fb.SimpleFacebook;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.mideria.app.services.domain.Config;

public class StartAppManager {
    private static Activity activity;
    private static StartAppAd startAppAd = null;
    private static StartAppNativeAd nativeAd = null;
    public static void init(Activity activity, Config config, Bundle savedInstanceState){
        if (Constraint.enableStartApp && config != null) {
            StartAppManager.activity = activity;
            SimpleFacebook facebook = SimpleFacebook.getInstance(activity);
            if(facebook.isLogin()) {
                // Create a NativeAd Object
                nativeAd = new StartAppNativeAd(activity);
                // The SDK is initialised with the config's app id before the interstitial is
                // created and loaded.
                StartAppSDK.init(activity, config.startAppId, true);

                startAppAd = new StartAppAd(activity);
                startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE);
            }
        }
    }

    public static void resumeAd(){
        if(startAppAd != null)
            startAppAd.onResume();
    }

    public static void pauseAd(){
        if(startAppAd != null) startAppAd.onPause();
    }

    public static void backPressedAd(){
        if(startAppAd != null) startAppAd.onBackPressed();
    }

    public static void onExit(){
        backPressedAd();
    }

    public static void saveState(Bundle bundle){
        if(startAppAd != null) startAppAd.onSaveInstanceState(bundle);
    }

    public static void restoreState(Bundle bundle){
        if(startAppAd != null) startAppAd.onRestoreInstanceState(bundle);
    }

    public static void showAd(){
        if(startAppAd != null && startAppAd.isReady()){
            startAppAd.showAd();
            // Queues the next full-page ad right after showing, so a later showAd call can find
            // one ready.
            startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE);
        }
    }

}
