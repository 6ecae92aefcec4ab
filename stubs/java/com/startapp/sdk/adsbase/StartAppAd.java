// Stand-in for the StartApp SDK (not served, ads are not rebuilt here): showing an ad draws nothing.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    public static void showAd(Context context) {
    }
}
