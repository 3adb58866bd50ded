// Stand-in for the StartApp ad SDK (not the real library): only remembers that it was initialised.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    private static boolean initialized;

    public static void init(Context context, String appId, boolean returnAds) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
