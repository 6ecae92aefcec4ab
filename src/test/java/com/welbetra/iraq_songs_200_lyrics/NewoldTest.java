package com.welbetra.iraq_songs_200_lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

public class NewoldTest extends AppTestBase {

    private ListView songsOfTheServer() throws Exception {
        serveStubData();
        start();
        openScreen(R.id.nav_newold);
        ListView list = list(R.id.l_v_songs);
        // The rows come from a network fetch, so the test polls until all three appear rather than
        // reading the list at once.
        waitFor(() -> list.getAdapter().getCount() == 3);
        return list;
    }

    @Test
    public void the_songs_screen_lists_the_server_songs_and_search_filters_them() throws Exception {
        ListView list = songsOfTheServer();
        assertEquals("New song 1", list.getAdapter().getItem(0));
        assertEquals(View.GONE, activity.findViewById(R.id.text_noresults).getVisibility());
        search("song 2");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("New song 2", list.getAdapter().getItem(0));
    }

    @Test
    public void tapping_a_song_downloads_it_into_the_downloaded_folder() throws Exception {
        ListView list = songsOfTheServer();
        search("song 2");
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Tapping a filtered row downloads that row's song, "New song 2".
        tapRow(list, 0);

        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue[1] holds the id of the request just made, and the DownloadManager shadow returns
        // that request with its uri and destination.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(MainActivity.enqueue[1]));
        assertEquals("http://127.0.0.1:8723/songs/new_song_2.wav", request.getUri().toString());
        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        // The destination is the same external music folder that the Downloaded screen lists,
        // under the file name taken from the server path.
        assertEquals(new File(folder, "new_song_2.wav").getAbsolutePath(), request.getDestination().getPath());
        assertEquals(MainActivity.enqueue[1],
                activity.getSharedPreferences("dm_enqueue_data", Context.MODE_PRIVATE).getLong("enqueue_id", -1));
    }

    @Test
    public void only_the_completion_of_the_enqueued_download_clears_its_record() throws Exception {
        ListView list = songsOfTheServer();
        tapRow(list, 0);
        SharedPreferences record = activity.getSharedPreferences("dm_enqueue_data", Context.MODE_PRIVATE);

        // A completion for any other id, here one more than the enqueued id, leaves the stored
        // record in place.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, MainActivity.enqueue[1] + 1));
        idle();
        assertTrue(record.contains("enqueue_id"));

        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, MainActivity.enqueue[1]));
        idle();
        // The completion carrying the enqueued id empties the whole dm_enqueue_data file, not only
        // the enqueue_id key.
        assertTrue(record.getAll().isEmpty());
    }

    @Test
    public void with_the_server_down_the_screen_shows_its_no_results_text() throws Exception {
        // serveStubData is not called, so the fetch fails and the screen shows its no-results text
        // over an empty list.
        start();
        openScreen(R.id.nav_newold);
        waitFor(() -> activity.findViewById(R.id.text_noresults).getVisibility() == View.VISIBLE);
        assertEquals(0, list(R.id.l_v_songs).getAdapter().getCount());
    }
}
