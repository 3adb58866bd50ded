// Stand-in for the StartApp ad SDK (not the real library): a native ad that loads and shows nothing.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

public class StartAppNativeAd {
    public StartAppNativeAd(Context context) {
    }
}
