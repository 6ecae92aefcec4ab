/*
 * Tests the Downloaded screen: listing and filtering the files in the app's external music folder,
 * and what happens when a tapped file is prepared. While a file prepares, a spinner shows and the
 * window ignores touches. A file that never prepares is skipped, and pressing back gives up on the
 * file being prepared. The files written are one byte long. ShadowMediaPlayer's media info
 * provider gives each one a 245000 ms duration and a 2000 ms preparation delay, or -1 for names
 * holding "broken". Timing is then driven by advancing the main looper's clock with wait.
 */
package com.welbetra.iraq_songs_200_lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

public class DownloadedTest extends AppTestBase {

    /**
     * Places two songs in the folder that the Songs screen downloads into and opens the
     * Downloaded screen. A file whose name holds "broken" never prepares; the others take 2 s.
     */
    private ListView downloaded(String first, String second) throws Exception {
        // start() comes first because the folder is resolved through the activity.
        start();
        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        Files.write(new File(folder, first).toPath(), new byte[]{1});
        Files.write(new File(folder, second).toPath(), new byte[]{1});
        Set<DataSource> broken = new HashSet<>();
        for (String name : new String[]{first, second}) {
            if (name.contains("broken")) {
                // The set holds the DataSource of each file's absolute path, so a file only counts
                // as broken when the player is given that same path.
                broken.add(DataSource.toDataSource(new File(folder, name).getAbsolutePath()));
            }
        }
        // A 245000 ms duration shows as 04:05 in the player bar; a -1 preparation delay means the
        // player never reports itself prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source ->
                new ShadowMediaPlayer.MediaInfo(245000, broken.contains(source) ? -1 : 2000));
        // The files are written before the screen opens, so its listing already sees both.
        openScreen(R.id.nav_downloaded);
        return list(R.id.l_v_songs);
    }

    private boolean spinnerShown() {
        return MainActivity.binding.appBarMain.mySpinnerDownloaded.getVisibility() == View.VISIBLE;
    }

    private boolean touchBlocked() {
        // The activity sets FLAG_NOT_TOUCHABLE on its window while a file prepares, so the flag
        // shows whether taps are blocked.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0;
    }

    /**
     * idleFor moves the looper's clock forward and runs every message that falls due within that
     * span, including delayed ticks.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void downloaded_lists_the_files_and_search_filters_them() throws Exception {
        ListView list = downloaded("song a.wav", "song b.mp3");
        assertEquals(2, list.getAdapter().getCount());
        // Rows show the names without their extensions, in the order a then b.
        assertEquals("song a", list.getAdapter().getItem(0));
        assertEquals("song b", list.getAdapter().getItem(1));
        // "B" matching only "song b" shows that the filter ignores case; waitFor polls because the
        // filtered rows do not appear at once.
        search("B");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("song b", list.getAdapter().getItem(0));
    }

    @Test
    public void tapping_a_file_shows_the_spinner_until_the_player_is_prepared() throws Exception {
        ListView list = downloaded("song a.wav", "song b.wav");
        tapRow(list, 1);
        assertTrue(spinnerShown());
        assertTrue(touchBlocked());
        assertEquals("song b", playerSongName());
        // Until preparation ends the player stays stopped, although the bar already names the
        // song.
        assertFalse(MainActivity.mediaPlayer.isPlaying());

        // Two seconds is the preparation delay set by the provider, so the player is prepared and
        // playing after this wait.
        wait(2);
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertEquals("04:05", MainActivity.binding.appBarMain.bottomPalyLayout.slidepanelTimeTotal.getText().toString());
        assertEquals(R.drawable.play_icon, shadowOf(MainActivity.binding.appBarMain.bottomPalyLayout.btnPlay.getBackground()).getCreatedFromResId());
        assertFalse(spinnerShown());
        assertFalse(touchBlocked());
        assertEquals(3, MainActivity.lyrics_number);
    }

    @Test
    public void a_file_that_never_prepares_is_skipped_after_ten_ticks_each_time() throws Exception {
        // Both files are broken, so every skip lands on another file that also never prepares.
        ListView list = downloaded("a broken.wav", "b broken.wav");
        tapRow(list, 0);
        // At 8 s the first file is still waiting with the spinner shown; one second later it is
        // skipped with a toast that names it.
        wait(8);
        assertTrue(spinnerShown());
        assertEquals("a broken", playerSongName());

        wait(1);
        assertEquals("a broken : " + activity.getString(R.string.toast_download_unfineshed_continue), ShadowToast.getTextOfLatestToast());
        assertEquals("b broken", playerSongName());
        assertTrue(spinnerShown());
        // The second file gets the same span; when it is skipped, the move goes back to the first
        // file, since there are only two.
        wait(8);
        assertEquals("b broken", playerSongName());
        wait(1);
        assertEquals("a broken", playerSongName());
    }

    @Test
    public void back_on_downloaded_abandons_a_file_still_preparing() throws Exception {
        ListView list = downloaded("a broken.wav", "b broken.wav");
        tapRow(list, 0);
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertFalse(spinnerShown());
        assertFalse(touchBlocked());
        // Back clears the spinner, the touch block and the static handler, so the 12 s wait below
        // skips nothing and the player keeps the first file's name.
        assertEquals(null, MainActivity.mHandlerdownloaded);
        wait(12);
        assertEquals("a broken", playerSongName());
    }

    @Test
    public void an_empty_folder_shows_the_no_results_text() {
        start();
        openScreen(R.id.nav_downloaded);
        assertEquals(0, list(R.id.l_v_songs).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_noresults).getVisibility());
    }
}
