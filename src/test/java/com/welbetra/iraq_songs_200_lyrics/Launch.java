package com.welbetra.iraq_songs_200_lyrics;

import android.widget.ListView;

import org.junit.Test;

/**
 * The app's start (README): MainActivity under Robolectric with the stand-in server of stubs/
 * running, printing what the home screen shows, then what the player bar shows after a tap on the
 * first song. Run by name only: mvn test -Dtest=Launch
 */
public class Launch extends AppTestBase {

    @Test
    public void home_screen() throws Exception {
        serveStubData();
        start();
        Thread.sleep(500);
        idle();
        System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
        ListView list = list(R.id.l_v_home);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("  " + list.getAdapter().getItemId(i) + ". " + list.getAdapter().getItem(i));
        }
        printPlayer();
        tapRow(list, 0);
        System.out.println("After tapping the first song:");
        printPlayer();
    }

    private static void printPlayer() {
        System.out.println("Player bar: song '" + playerSongName() + "', "
                + MainActivity.binding.appBarMain.bottomPalyLayout.slidepanelTimeProgress.getText() + " / "
                + MainActivity.binding.appBarMain.bottomPalyLayout.slidepanelTimeTotal.getText() + ", "
                + (MainActivity.mediaPlayer != null && MainActivity.mediaPlayer.isPlaying() ? "playing" : "not playing"));
    }
}
