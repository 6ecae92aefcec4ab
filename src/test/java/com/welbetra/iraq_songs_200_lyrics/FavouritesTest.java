/*
 * Tests the Favourites screen, which lists the songs hearted on home. A song is hearted by
 * clicking the heart in a row view built straight from the home adapter, and the screen is opened
 * afterwards. A song tapped there plays the raw resource of the matching home song, and next moves
 * only among the favourites. A heart changed on home while a favourite plays stops next from
 * playing and shows a notice instead.
 */
package com.welbetra.iraq_songs_200_lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FavouritesTest extends AppTestBase {

    /**
     * Building the row with getView(position, null, home) gives a fresh view without scrolling the
     * list, and its heart acts on that position.
     */
    private void heartOnHome(int position) {
        ListView home = list(R.id.l_v_home);
        home.getAdapter().getView(position, null, home).findViewById(R.id.favoraite_button).performClick();
    }

    /** Hearts songs 5 and 17 on home, then opens the Favourites screen. */
    private ListView favouritesOfTwo() {
        start();
        // Rows 16 and 4 are hearted in that order, so the screen listing 4 first shows that it
        // sorts by song order, not by the order of the taps.
        heartOnHome(16);
        heartOnHome(4);
        openScreen(R.id.nav_favourites);
        return list(R.id.l_v_songs);
    }

    @Test
    public void favourites_lists_the_stored_favourites_in_song_order() {
        ListView list = favouritesOfTwo();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(MainActivity.content_name_list[4], list.getAdapter().getItem(0));
        assertEquals(MainActivity.content_name_list[16], list.getAdapter().getItem(1));
        // The heart click sets this flag to 1 (see HomeTest), so a 0 here means that opening the
        // Favourites screen cleared it.
        assertEquals(0, MainActivity.play_song_favorite_change_check);
    }

    @Test
    public void tapping_the_second_favourite_plays_it_and_next_moves_to_the_other() {
        ListView list = favouritesOfTwo();
        tapRow(list, 1);
        // Row 1 of the favourites is home index 16, so the resource is saakh17; song_number_list
        // is 2, the 1-based place of that row within the favourites.
        assertEquals(R.raw.saakh17, MainActivity.resid);
        assertEquals(MainActivity.content_name_list[16], playerSongName());
        assertEquals(2, MainActivity.song_number_list);

        MainActivity.binding.appBarMain.bottomPalyLayout.btnForward.performClick();
        idle();
        // Next from the last of the two favourites goes to the first one, home index 4 and saakh5,
        // at place 1.
        assertEquals(R.raw.saakh5, MainActivity.resid);
        assertEquals(MainActivity.content_name_list[4], playerSongName());
        assertEquals(1, MainActivity.song_number_list);
    }

    @Test
    public void after_a_heart_changes_on_home_next_in_favourites_shows_the_notice() {
        ListView list = favouritesOfTwo();
        tapRow(list, 0);
        openScreen(R.id.nav_home);
        // Hearting home row 0 changes the favourites while a favourite plays; the next tap then
        // shows the notice and does not start a song.
        heartOnHome(0);
        MainActivity.binding.appBarMain.bottomPalyLayout.btnForward.performClick();
        idle();
        assertEquals(activity.getString(R.string.favorite_songs_changed), ShadowToast.getTextOfLatestToast());
        // The player may be null here, so the check only fails if a player exists and plays.
        assertFalse(MainActivity.mediaPlayer != null && MainActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void search_filters_the_favourites() throws Exception {
        ListView list = favouritesOfTwo();
        // This term matches only one of the two favourites, and tapping that row plays saakh17.
        search("خالة");
        waitFor(() -> list.getAdapter().getCount() == 1);
        tapRow(list, 0);
        assertEquals(R.raw.saakh17, MainActivity.resid);
        search("no such song");
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_noresults).getVisibility());
    }

    @Test
    public void with_no_favourites_the_screen_shows_its_no_results_text() {
        start();
        openScreen(R.id.nav_favourites);
        assertEquals(0, list(R.id.l_v_songs).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_noresults).getVisibility());
    }
}
