package com.welbetra.iraq_songs_200_lyrics;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Shows the playing song's name and its lyrics. Built-in songs, played from the home list (1) or
 * the favourites (2), have an entry in R.array.lyrics at lyrics_number_raw - 1; a downloaded song
 * (3), or none yet (0), has none.
 */
public class Lyrics_class extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(MainActivity.song_name_txt_list)
                .setPositiveButton(R.string.ok, null);
        if (MainActivity.lyrics_number == 1 || MainActivity.lyrics_number == 2) {
            builder.setMessage(getResources().getStringArray(R.array.lyrics)[MainActivity.lyrics_number_raw - 1]);
        } else {
            builder.setMessage(R.string.no_lyrics);
        }
        return builder.create();
    }
}
