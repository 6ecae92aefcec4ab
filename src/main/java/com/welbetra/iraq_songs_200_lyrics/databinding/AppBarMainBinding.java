// Written by hand as Android's view binding generator would write it for app_bar_main.xml.
package com.welbetra.iraq_songs_200_lyrics.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.welbetra.iraq_songs_200_lyrics.R;

/**
 * Views of app_bar_main: a LinearLayout root holding the toolbar, the ProgressBar with id
 * my_spinner_downloaded and the nested bottom_paly_layout binding.
 */
public final class AppBarMainBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final BottomPalyLayoutBinding bottomPalyLayout;
    @NonNull
    public final ProgressBar mySpinnerDownloaded;
    @NonNull
    public final Toolbar toolbar;

    private AppBarMainBinding(@NonNull LinearLayout rootView, @NonNull BottomPalyLayoutBinding bottomPalyLayout,
                              @NonNull ProgressBar mySpinnerDownloaded, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.bottomPalyLayout = bottomPalyLayout;
        this.mySpinnerDownloaded = mySpinnerDownloaded;
        this.toolbar = toolbar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppBarMainBinding bind(@NonNull View rootView) {
        // The passed view must be the LinearLayout root of app_bar_main or the cast throws; the
        // panel binding is built from the bottom_paly_layout child, whose own lookups reach the
        // buttons and texts below it.
        return new AppBarMainBinding((LinearLayout) rootView,
                BottomPalyLayoutBinding.bind(rootView.findViewById(R.id.bottom_paly_layout)),
                rootView.findViewById(R.id.my_spinner_downloaded), rootView.findViewById(R.id.toolbar));
    }
}
