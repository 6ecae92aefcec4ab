/*
 * Tests that the player bar's lyrics button and the toolbar's overflow menu open the right dialogs
 * and start the right intents. Each test drives MainActivity through the AppTestBase helpers:
 * start, tapRow, openScreen and idle. Lyrics checks click the button on the static
 * MainActivity.binding and let the main looper run. They then read Robolectric's latest
 * AlertDialog and dismiss it. Menu checks fire a toolbar item by id and take the intent that the
 * activity's shadow recorded next.
 */
package com.welbetra.iraq_songs_200_lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

public class DialogsAndMenuTest extends AppTestBase {

    /**
     * Reaches the button through the static MainActivity.binding, so start() must already have
     * run; idle lets the click's posted work show the dialog before it is read.
     */
    private void assertLyricsDialog(String title, String message) {
        MainActivity.binding.appBarMain.bottomPalyLayout.layricsImgBtu.performClick();
        idle();
        assertLatestDialog(title, message);
    }

    /**
     * The dialog is dismissed after checking so it does not stay open over the taps and dialogs of
     * later steps in the same test.
     */
    private void assertLatestDialog(String title, String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf compares the title as a String whatever CharSequence type the shadow
        // hands back.
        assertEquals(title, String.valueOf(shadowOf(dialog).getTitle()));
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
    }

    @Test
    public void lyrics_show_the_entry_of_the_built_in_song_played_last() {
        start();
        String[] lyrics = activity.getResources().getStringArray(R.array.lyrics);
        // The array has 51 entries, one per home row, so index 2 holds the lyrics for the third
        // row tapped below.
        assertEquals(51, lyrics.length);
        tapRow(list(R.id.l_v_home), 2);
        assertLyricsDialog(MainActivity.content_name_list[2], lyrics[2]);
    }

    @Test
    public void lyrics_of_a_favourite_are_those_of_its_song() {
        start();
        ListView home = list(R.id.l_v_home);
        // Hearts row 9 by building its row view straight from the adapter, so the Favourites
        // screen then lists only that song, at position 0.
        home.getAdapter().getView(9, null, home).findViewById(R.id.favoraite_button).performClick();
        openScreen(R.id.nav_favourites);
        tapRow(list(R.id.l_v_songs), 0);
        assertLyricsDialog(MainActivity.content_name_list[9], activity.getResources().getStringArray(R.array.lyrics)[9]);
    }

    @Test
    public void lyrics_before_any_song_or_of_a_downloaded_song_say_there_are_none() throws Exception {
        start();
        // With nothing played yet, the title is empty and the message is the no_lyrics text.
        assertLyricsDialog("", activity.getString(R.string.no_lyrics));
        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        // A one-byte file is enough to be listed; the screen shows it without its extension, as
        // "downloaded".
        Files.write(new File(folder, "downloaded.wav").toPath(), new byte[]{1});
        openScreen(R.id.nav_downloaded);
        tapRow(list(R.id.l_v_songs), 0);
        // The fourth counted action goes through the interstitial: the lyrics come when it has
        // covered the activity and the activity resumes.
        MainActivity.binding.appBarMain.bottomPalyLayout.layricsImgBtu.performClick();
        controller.pause().resume();
        idle();
        // A downloaded song has no entry in the lyrics array, so its dialog shows the file's name
        // with the no_lyrics text.
        assertLatestDialog("downloaded", activity.getString(R.string.no_lyrics));
    }

    private Intent menuItem(int id) {
        // performIdentifierAction runs the item's handler as a tap would; idle lets posted work
        // finish before the started intent is read.
        MainActivity.binding.appBarMain.toolbar.getMenu().performIdentifierAction(id, 0);
        idle();
        // getNextStartedActivity removes the intent it returns, so each call sees the next
        // activity started after the previous check.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void the_overflow_menu_items_do_their_part() {
        start();
        String store = "https://play.google.com/store/apps/details?id=com.welbetra.iraq_songs_200_lyrics";

        assertEquals("market://details?id=com.welbetra.iraq_songs_200_lyrics", menuItem(R.id.action_rate_app).getDataString());

        // Share wraps an ACTION_SEND intent in a chooser, so the text with the web store link is
        // read from the chooser's EXTRA_INTENT.
        Intent chooser = menuItem(R.id.action_share_app);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(store));

        assertEquals(activity.getString(R.string.policy_url), menuItem(R.id.action_privacy_policy).getDataString());

        // More apps starts nothing at once; it shows a dialog, and only its positive button starts
        // the store search for the developer name.
        menuItem(R.id.action_more_apps);
        AlertDialog moreApps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.more_apps), String.valueOf(shadowOf(moreApps).getTitle()));
        moreApps.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://search?q=pub:" + activity.getString(R.string.developer_name),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
