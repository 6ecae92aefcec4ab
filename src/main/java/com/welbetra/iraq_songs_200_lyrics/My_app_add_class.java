/*
 * Builds a one-button dialog whose listener first tries a market: search for the publisher named
 * by R.string.developer_name, and opens the https store page for the same name only when that
 * start fails. No other button is set, so dismissing it leaves the app unchanged.
 */
package com.welbetra.iraq_songs_200_lyrics;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Points to the maker's other apps: its button opens their page in the store app, or on the web
 * where no store app answers.
 */
public class My_app_add_class extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.more_apps)
                .setMessage(R.string.more_apps_message)
                .setPositiveButton(R.string.open_store, (dialog, which) -> {
                    // The same resource string is put into both addresses as it stands, as the
                    // pub: search term and as the web page's id parameter.
                    String developer = getString(R.string.developer_name);
                    try {
                        // startActivity throws ActivityNotFoundException when no installed app
                        // handles market: addresses, and only that case reaches the web address.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + developer)));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/developer?id=" + developer)));
                    }
                })
                .create();
    }
}
