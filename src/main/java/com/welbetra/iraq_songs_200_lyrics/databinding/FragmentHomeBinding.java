// Written by hand as Android's view binding generator would write it for fragment_home.xml.
package com.welbetra.iraq_songs_200_lyrics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welbetra.iraq_songs_200_lyrics.R;

/**
 * Views of fragment_home: a FrameLayout root and the TextView text_noresults_home.
 */
public final class FragmentHomeBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView textNoresultsHome;

    private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull TextView textNoresultsHome) {
        this.rootView = rootView;
        this.textNoresultsHome = textNoresultsHome;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets its LayoutParams; the inflater never attaches
        // it, and attaching is done by hand below when asked.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        // The root must be a FrameLayout for the cast, and the TextView is found under it by id.
        return new FragmentHomeBinding((FrameLayout) root, root.findViewById(R.id.text_noresults_home));
    }
}
