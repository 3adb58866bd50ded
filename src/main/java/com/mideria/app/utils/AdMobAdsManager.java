/*
 * Holds AdMob state for the whole app in static fields: the config from init, the interstitial it
 * preloads, and a call counter. init must run first, because addBannerAd returns null while no
 * config is stored. showInterstitial shows the preloaded interstitial on alternating calls and
 * loads a fresh one each time the ad is closed.
 */
package com.mideria.app.utils;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mideria.app.services.domain.Config;
import com.mideria.app.ui.activity.BaseActivity;

import org.springframework.util.StringUtils;

public class AdMobAdsManager {
    public static InterstitialAd interstitialAd;


    /**
     * Set by init and read by addBannerAd for the banner unit id.
     */
    static Config config;

    /**
     * Runs 1, 2, 1, 2 across calls to showInterstitial.
     */
    static int adCounter = 0;

    public static void init(BaseActivity activity, Config config){
        AdMobAdsManager.config = config;
        MobileAds.initialize(activity);
        // With no interstitial unit id, interstitialAd is left unchanged and nothing is loaded.
        if(!StringUtils.isEmpty(AdMobAdsManager.config.interstitialAdUnitId)){
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(AdMobAdsManager.config.interstitialAdUnitId);
            interstitialAd.loadAd(buildAdRequest());
        }
    }

    public static AdRequest buildAdRequest(){
        return new AdRequest.Builder()
                .addTestDevice("2DB4AE187078A4A194D5463F5865C2D3")
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
    }

    public static AdView addBannerAd(Context ctx, LinearLayout containAd){
        AdView adView = null;
        // Returns null when ads are off, no config or banner unit id is set, there is no network,
        // or the container already has a child. The last check keeps each container to one banner.
        if(config == null || !Constraint.enableAds || containAd == null || StringUtils.isEmpty(AdMobAdsManager.config.bannerAdUnitId) || containAd.getChildCount() != 0 || !Utils.isNetworkConnected(ctx)) return  adView;
        // Create an ad.
        adView = new AdView(ctx);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AdMobAdsManager.config.bannerAdUnitId);

        adView.loadAd(buildAdRequest());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adView.setLayoutParams(params);
        containAd.addView(adView);
        return adView;
    }



    // Only every second call tries to show the interstitial; the skipped calls return true.
    public static boolean showInterstitial(final AdListener listener){
        boolean flag = true;
        // Trace: the first call gives 1 and tries to show; the second gives 2 and returns true at
        // once; the third gives 3, is reset to 1, and tries again.
        adCounter++;
        if(adCounter >= 3)
            adCounter = 1;
        if (adCounter == 1) {
            if(Constraint.enableAds && interstitialAd != null) {
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        listener.onAdClosed();
                        // Loading again on close prepares the interstitial for the next showing
                        // call.
                        interstitialAd.loadAd(buildAdRequest());
                    }
                });

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    return flag;
                }
            }
            // false means a show was due but nothing was shown: ads are off, there is no
            // interstitial, or it has not loaded yet.
            flag = false;
        }
        return flag;
    }
}
