package com.welbetra.iraq_songs_200_lyrics;

import android.Manifest;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.concurrent.Executor;

/**
 * The device's rule, which Robolectric's TelephonyManager leaves out: listening to the call
 * state needs READ_PHONE_STATE, and without it registering throws SecurityException.
 */
@Implements(TelephonyManager.class)
public class DeviceTelephonyManager extends ShadowTelephonyManager {

    @Implementation(minSdk = 31)
    @Override
    public void registerTelephonyCallback(Executor executor, Object callback) {
        if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("READ_PHONE_STATE is needed to listen to the call state");
        }
        super.registerTelephonyCallback(executor, callback);
    }
}
