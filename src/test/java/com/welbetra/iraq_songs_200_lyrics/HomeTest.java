/*
 * Tests the home screen of 51 built-in songs: its list, playback of a tapped row, search filtering
 * with its no-results text, and the heart toggle. Hearts are written to the favorite_list_db_new
 * preferences. Positions are 0-based in the adapter, while item ids, raw resource names and
 * preference keys count from 1.
 */
package com.welbetra.iraq_songs_200_lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

public class HomeTest extends AppTestBase {

    @Test
    public void start_shows_the_51_songs_on_home() {
        start();
        assertEquals("Songs", activity.getSupportActionBar().getTitle().toString());
        ListView list = list(R.id.l_v_home);
        assertEquals(51, list.getAdapter().getCount());
        // Item ids count from 1, so the last row, at position 50, has id 51.
        assertEquals(51, list.getAdapter().getItemId(50));
    }

    @Test
    public void tapping_the_first_row_plays_saakh1_in_the_player_bar() {
        start();
        tapRow(list(R.id.l_v_home), 0);
        assertEquals(R.raw.saakh1, MainActivity.resid);
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertEquals(MainActivity.content_name_list[0], playerSongName());
        // 04:05 is the total time in minutes and seconds, 245 s, written into the bar once the
        // song is prepared.
        assertEquals("04:05", MainActivity.binding.appBarMain.bottomPalyLayout.slidepanelTimeTotal.getText().toString());
        assertEquals(R.drawable.play_icon, shadowOf(MainActivity.binding.appBarMain.bottomPalyLayout.btnPlay.getBackground()).getCreatedFromResId());
    }

    @Test
    public void a_tap_in_a_filtered_list_plays_the_song_of_that_row() throws Exception {
        start();
        ListView list = list(R.id.l_v_home);
        search("سعدون جابر");
        // This term matches four rows; the second of them is song 24, so a tap on a filtered row
        // maps back to that row's own song, not to home position 1.
        waitFor(() -> list.getAdapter().getCount() == 4);
        tapRow(list, 1);
        assertEquals(24, MainActivity.song_number_list);
        assertEquals(R.raw.saakh24, MainActivity.resid);
    }

    @Test
    public void search_filters_home_and_shows_no_results_when_nothing_matches() throws Exception {
        start();
        ListView list = list(R.id.l_v_home);
        search("ياس خضر");
        // Eight rows match, and the no-results text stays hidden while any row is shown.
        waitFor(() -> list.getAdapter().getCount() == 8);
        assertEquals(View.GONE, activity.findViewById(R.id.text_noresults_home).getVisibility());
        search("no such song");
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_noresults_home).getVisibility());
        // An empty query brings back all 51 rows and hides the no-results text again.
        search("");
        waitFor(() -> list.getAdapter().getCount() == 51);
        assertEquals(View.GONE, activity.findViewById(R.id.text_noresults_home).getVisibility());
    }

    @Test
    public void the_heart_stores_a_favourite_and_a_second_tap_removes_it() {
        start();
        ListView list = list(R.id.l_v_home);
        View heart = list.getAdapter().getView(2, null, list).findViewById(R.id.favoraite_button);
        // The hearts are kept in this preference file, which the Favourites screen reads.
        SharedPreferences favourites = activity.getSharedPreferences("favorite_list_db_new", Context.MODE_PRIVATE);

        heart.performClick();
        // Keys end in the song's 1-based number: row 2 is written as favorite_song_name3 and
        // favorite_song_id3, and the id is stored as the string "3".
        assertEquals(MainActivity.content_name_list[2], favourites.getString("favorite_song_name3", null));
        assertEquals("3", favourites.getString("favorite_song_id3", null));
        // The click also sets this flag to 1 and swaps the heart to its on icon.
        assertEquals(1, MainActivity.play_song_favorite_change_check);
        assertEquals(R.drawable.favourite_icon_on, shadowOf(heart.getBackground()).getCreatedFromResId());
        // A row drawn again shows the stored state.
        View again = list.getAdapter().getView(2, null, list).findViewById(R.id.favoraite_button);
        assertEquals(R.drawable.favourite_icon_on, shadowOf(again.getBackground()).getCreatedFromResId());

        // A second click on the same heart removes both keys rather than writing empty values.
        heart.performClick();
        assertNull(favourites.getString("favorite_song_name3", null));
        assertNull(favourites.getString("favorite_song_id3", null));
    }
}
