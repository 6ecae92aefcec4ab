// Written by hand as Android's view binding generator would write it for fragment_songs.xml.
package com.welbetra.iraq_songs_200_lyrics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welbetra.iraq_songs_200_lyrics.R;

/**
 * Views of fragment_songs, the layout that the favourites, new-songs and downloaded screens each
 * inflate: a FrameLayout root, the ListView l_v_songs and the TextView text_noresults.
 */
public final class FragmentSongsBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ListView lVSongs;
    @NonNull
    public final TextView textNoresults;

    private FragmentSongsBinding(@NonNull FrameLayout rootView, @NonNull ListView lVSongs, @NonNull TextView textNoresults) {
        this.rootView = rootView;
        this.lVSongs = lVSongs;
        this.textNoresults = textNoresults;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSongsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent for its LayoutParams but not attached by the inflater;
        // attachment happens below only when asked.
        View root = inflater.inflate(R.layout.fragment_songs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Each screen inflates its own copy, so each gets its own ListView and TextView even
        // though the ids repeat across screens.
        return new FragmentSongsBinding((FrameLayout) root, root.findViewById(R.id.l_v_songs), root.findViewById(R.id.text_noresults));
    }
}
