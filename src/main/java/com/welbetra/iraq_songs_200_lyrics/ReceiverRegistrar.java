/*
 * Registers a broadcast receiver on the given activity with the given filter and flags, forwarding
 * to its three-argument registerReceiver and returning that call's result.
 */
package com.welbetra.iraq_songs_200_lyrics;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

public final class ReceiverRegistrar {

    public static Intent registerReceiver(@NonNull FragmentActivity context, @NonNull BroadcastReceiver receiver, @NonNull IntentFilter filter, int flags) {
        return context.registerReceiver(receiver, filter, flags);
    }
}
