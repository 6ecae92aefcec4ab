// Stand-in for Google Mobile Ads (not rebuilt here): the reason an ad failed to load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
