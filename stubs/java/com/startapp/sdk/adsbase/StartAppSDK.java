// Stand-in for the StartApp SDK (not served, ads are not rebuilt here): initializing does nothing.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
