/*
 * Tests the bottom player bar. It covers the play toggle, next and previous wrapping around the
 * list, and shuffle and repeat turning each other off. It also covers the seek bar and its
 * once-a-second progress loop, the next song starting when one ends, and the rate button. Views
 * are read through the static MainActivity.binding, and icons are compared by the resource id each
 * drawable was loaded from. Time moves by advancing the main looper's clock. Some actions wait for
 * an interstitial, and afterTheAd lets them finish by pausing and resuming the activity.
 */
package com.welbetra.iraq_songs_200_lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welbetra.iraq_songs_200_lyrics.databinding.BottomPalyLayoutBinding;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PlayerBarTest extends AppTestBase {

    private BottomPalyLayoutBinding bar() {
        return MainActivity.binding.appBarMain.bottomPalyLayout;
    }

    private static int resOf(Drawable drawable) {
        // getCreatedFromResId returns the drawable resource an icon was loaded from, so icon
        // checks compare R.drawable ids.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** Starts the app and plays the home song at that row. */
    private void playing(int row) {
        start();
        tapRow(list(R.id.l_v_home), row);
    }

    /** Finishes an action put off for the interstitial: the ad covers the activity, then leaves. */
    private void afterTheAd() {
        // Pausing and then resuming stands for the ad covering the activity and leaving; idle runs
        // the action that was put off until then.
        controller.pause().resume();
        idle();
    }

    @Test
    public void play_toggles_a_prepared_player_and_asks_for_a_song_without_one() {
        start();
        bar().btnPlay.performClick();
        idle();
        // Without a song, play starts nothing and shows a snackbar asking the user to choose one.
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.choose_songs), snackbar.getText().toString());

        tapRow(list(R.id.l_v_home), 0);
        bar().btnPlay.performClick();
        // On a prepared player the first click pauses it and shows pause_icon; the second resumes
        // it and shows play_icon.
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause_icon, resOf(bar().btnPlay.getBackground()));
        bar().btnPlay.performClick();
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play_icon, resOf(bar().btnPlay.getBackground()));
    }

    @Test
    public void next_and_previous_wrap_around_the_list() {
        playing(50);
        // Forward from the last song, number 51, wraps to song 1 at once.
        bar().btnForward.performClick();
        assertEquals(1, MainActivity.song_number_list);
        assertEquals(R.raw.saakh1, MainActivity.resid);
        // Backward is put off for the interstitial, so afterTheAd is needed before checking it; it
        // wraps from song 1 back to 51.
        bar().btnBackward.performClick();
        afterTheAd();
        assertEquals(51, MainActivity.song_number_list);
        assertEquals(R.raw.saakh51, MainActivity.resid);
        assertEquals(MainActivity.content_name_list[50], playerSongName());
    }

    @Test
    public void shuffle_and_repeat_toggle_and_turn_each_other_off() {
        playing(9);
        bar().btnShuffle.performClick();
        assertEquals(activity.getString(R.string.toast_shuffle_on), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.shuffle_on, resOf(bar().btnShuffle.getDrawable()));
        bar().btnForward.performClick();
        // Row 9 is song 10; with shuffle on, next picks some song other than the current one, and
        // it starts playing.
        assertNotEquals(10, MainActivity.song_number_list);
        assertTrue(MainActivity.mediaPlayer.isPlaying());

        // Turning repeat on turns shuffle off and sets the shuffle icon back, so only one mode is
        // on at a time.
        bar().btnRepeat.performClick();
        assertTrue(MainActivity.isButtonClickedrepeat);
        assertFalse(MainActivity.isButtonClickedshuffle);
        assertEquals(R.drawable.shuffle, resOf(bar().btnShuffle.getDrawable()));
        assertEquals(R.drawable.repeat_on, resOf(bar().btnRepeat.getDrawable()));
        assertEquals(activity.getString(R.string.toast_repeat_on), ShadowToast.getTextOfLatestToast());

        // Turning shuffle on turns repeat off; the second shuffle click then turns shuffle off
        // with its own toast.
        bar().btnShuffle.performClick();
        assertFalse(MainActivity.isButtonClickedrepeat);
        assertEquals(R.drawable.repeat, resOf(bar().btnRepeat.getDrawable()));
        bar().btnShuffle.performClick();
        assertFalse(MainActivity.isButtonClickedshuffle);
        assertEquals(activity.getString(R.string.toast_shuffle_off), ShadowToast.getTextOfLatestToast());
        // Repeat is off at this point, so two clicks turn it on and then off again, ending with
        // the repeat-off toast.
        bar().btnRepeat.performClick();
        bar().btnRepeat.performClick();
        assertFalse(MainActivity.isButtonClickedrepeat);
        assertEquals(activity.getString(R.string.toast_repeat_off), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void the_seek_bar_seeks_and_the_progress_loop_follows_the_player() {
        playing(0);
        SeekBar seekBar = bar().audioProgressControl;
        // The seek bar counts seconds, so a 245000 ms song gives a maximum of 245.
        assertEquals(245, seekBar.getMax());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The loop ticks once a second, so the bar shows the position of the last tick.
        assertTrue(seekBar.getProgress() >= 2);
        // After 3 s the progress is at most 3, a single digit, so the "00:0" prefix builds the
        // expected text.
        assertEquals("00:0" + seekBar.getProgress(), bar().slidepanelTimeProgress.getText().toString());

        // Calling the listener with fromUser true seeks the player: 90 on the bar becomes 90000
        // ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 90, true);
        idle();
        assertEquals(90000, MainActivity.mediaPlayer.getCurrentPosition());
        // One more second lets the loop tick, and it reads the new position back as 90 on the bar
        // and 01:30 in the text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(90, seekBar.getProgress());
        assertEquals("01:30", bar().slidepanelTimeProgress.getText().toString());
    }

    private void finishSong() {
        // Advancing by the full 245 s runs the song to its end, so its completion step fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(245));
    }

    @Test
    public void a_finished_song_starts_the_next_the_shuffled_or_the_same_one() {
        playing(50);
        // At the end of song 51, the next song in order wraps to song 1 and plays.
        finishSong();
        assertEquals(1, MainActivity.song_number_list);
        assertTrue(MainActivity.mediaPlayer.isPlaying());

        // With repeat on, the end of song 1 starts song 1 again.
        bar().btnRepeat.performClick();
        finishSong();
        assertEquals(1, MainActivity.song_number_list);
        assertEquals(R.raw.saakh1, MainActivity.resid);
        assertTrue(MainActivity.mediaPlayer.isPlaying());

        // Shuffle turns repeat off, so the next end picks a song other than song 1.
        bar().btnShuffle.performClick();
        finishSong();
        assertNotEquals(1, MainActivity.song_number_list);
        assertTrue(MainActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void the_rate_button_opens_the_store_app_or_else_the_store_page() {
        start();
        bar().bottomRateBtu.performClick();
        assertEquals("market://details?id=com.welbetra.iraq_songs_200_lyrics",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // With no store app, only a browser answers.
        String page = "https://play.google.com/store/apps/details?id=com.welbetra.iraq_songs_200_lyrics";
        // With checkActivities on, starting an intent that nothing resolves fails; only the web
        // page intent gets a resolver, so the button falls back to it.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(page)), new ResolveInfo());
        bar().bottomRateBtu.performClick();
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
