// Written by hand as Android's view binding generator would write it for bottom_paly_layout.xml.
package com.welbetra.iraq_songs_200_lyrics.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdView;
import com.welbetra.iraq_songs_200_lyrics.R;

/**
 * Views of the player panel: the banner AdView, the SeekBar, the buttons btn_play, btn_forward,
 * btn_backward, btn_repeat, btn_shuffle, bottom_rate_btu and layrics_img_btu, and three TextViews
 * for the song name and times.
 */
public final class BottomPalyLayoutBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final AdView adViewBanner;
    @NonNull
    public final SeekBar audioProgressControl;
    @NonNull
    public final Button bottomRateBtu;
    @NonNull
    public final Button btnBackward;
    @NonNull
    public final Button btnForward;
    @NonNull
    public final Button btnPlay;
    @NonNull
    public final ImageButton btnRepeat;
    @NonNull
    public final ImageButton btnShuffle;
    @NonNull
    public final Button layricsImgBtu;
    @NonNull
    public final TextView slidepanelTimeProgress;
    @NonNull
    public final TextView slidepanelTimeTotal;
    @NonNull
    public final TextView textViewSongnameFull;

    /**
     * Unlike the other bindings, every lookup happens here in the constructor; an id absent from
     * the layout leaves its field null, since findViewById returns null rather than throwing.
     */
    private BottomPalyLayoutBinding(@NonNull View rootView) {
        // The panel's root must be a LinearLayout, otherwise construction fails with
        // ClassCastException.
        this.rootView = (LinearLayout) rootView;
        // findViewById is generic, so each assignment casts to the field's type; a Button field
        // whose view is an ImageButton in the layout, or the reverse, throws ClassCastException
        // here.
        this.adViewBanner = rootView.findViewById(R.id.adView_banner);
        this.audioProgressControl = rootView.findViewById(R.id.audio_progress_control);
        this.bottomRateBtu = rootView.findViewById(R.id.bottom_rate_btu);
        this.btnBackward = rootView.findViewById(R.id.btn_backward);
        this.btnForward = rootView.findViewById(R.id.btn_forward);
        this.btnPlay = rootView.findViewById(R.id.btn_play);
        this.btnRepeat = rootView.findViewById(R.id.btn_repeat);
        this.btnShuffle = rootView.findViewById(R.id.btn_shuffle);
        this.layricsImgBtu = rootView.findViewById(R.id.layrics_img_btu);
        this.slidepanelTimeProgress = rootView.findViewById(R.id.slidepanel_time_progress);
        this.slidepanelTimeTotal = rootView.findViewById(R.id.slidepanel_time_total);
        this.textViewSongnameFull = rootView.findViewById(R.id.textView_songname_full);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomPalyLayoutBinding bind(@NonNull View rootView) {
        // bind adds nothing to the constructor and is the entry AppBarMainBinding.bind uses,
        // passing the panel's own root.
        return new BottomPalyLayoutBinding(rootView);
    }
}
