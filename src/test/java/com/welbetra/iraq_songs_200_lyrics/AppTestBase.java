/*
 * Resets the app's mutable static fields before each test and makes every MediaPlayer source
 * report a 245-second song that prepares at once. It then starts MainActivity through
 * Robolectric's full lifecycle and stops any song server a test started once the test ends. Tests
 * drive the screens through helpers that run the main looper after each step: openScreen picks a
 * drawer item, tapRow clicks a row with the adapter's own item id, search types into the search
 * view, and waitFor polls for work finished off the main thread.
 */
package com.welbetra.iraq_songs_200_lyrics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.welbetra.iraq_songs_200_lyrics.ui.downloaded.DownloadedFragment;
import com.welbetra.iraq_songs_200_lyrics.ui.favourites.FavouritesFragment;
import com.welbetra.iraq_songs_200_lyrics.ui.home.HomeFragment;
import com.welbetra.iraq_songs_200_lyrics.ui.newold.NewoldFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.SongServer;

/**
 * Starts MainActivity under Robolectric as the app starts it, with the helpers that the tests of
 * each screen share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Robolectric keeps the app's classes loaded from one test to the next, so the app's static
     * state is put back to the values it had when first loaded, as in a new process.
     */
    private static Map<Field, Object> first_values;

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected SongServer server;

    /**
     * The first test run records the values, and every later test writes them back, so each test
     * starts from the same static state whatever ran before it.
     */
    @Before
    public void newProcess() throws Exception {
        boolean first = first_values == null;
        if (first) {
            first_values = new HashMap<>();
        }
        for (Class<?> c : new Class<?>[]{MainActivity.class, HomeFragment.class, FavouritesFragment.class,
                NewoldFragment.class, DownloadedFragment.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only static non-final fields are touched: finals cannot change, and instance
                // fields belong to each new activity or fragment.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    if (first) {
                        Object value = f.get(null);
                        // A long array is cloned when recorded and again when restored, so a test
                        // writing into its elements never changes the recorded copy; other arrays
                        // and objects are restored by reference, and their contents are not reset.
                        first_values.put(f, value instanceof long[] ? ((long[]) value).clone() : value);
                    } else {
                        Object value = first_values.get(f);
                        f.set(null, value instanceof long[] ? ((long[]) value).clone() : value);
                    }
                }
            }
        }
        // The device's decoder: every song lasts 4:05 and prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(245000, 0));
    }

    @After
    public void stopServer() {
        // Null when the test never served, or when the test stopped and cleared the server itself.
        if (server != null) {
            server.stop();
        }
    }

    protected void serve(Path folder) throws Exception {
        // Starts a SongServer over the folder and keeps it so stopServer can stop it after the
        // test.
        server = new SongServer(folder);
    }

    protected void serveStubData() throws Exception {
        // The relative path is resolved against the JVM's working directory.
        serve(Paths.get("stubs/data"));
    }

    protected MainActivity start() {
        // setup() runs create, start, postCreate, resume and visible, so the activity is fully
        // shown before the first idle.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Idling then runs anything the start posted to the main looper.
        idle();
        return activity;
    }

    protected static void idle() {
        // In Robolectric's paused looper mode this runs the tasks due now without advancing the
        // clock for delayed ones.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for work that other threads hand back to it
     * (Volley's responses, list filters).
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of 20 ms, about six seconds, before the final assertion fails the test.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected void openScreen(int id) {
        // performIdentifierAction runs the menu item's click handling, as a tap in the drawer
        // would.
        MainActivity.binding.navView.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    protected ListView list(int id) {
        return activity.findViewById(id);
    }

    protected static void tapRow(ListView list, int position) {
        // A fresh row view is built with no convertView so performItemClick has a view to pass;
        // the id comes from getItemId as a real tap's would, which in a filtered list is the
        // song's full-list id.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle();
    }

    protected void search(String query) throws InterruptedException {
        // With submit false only the text-change callback fires; the short sleep gives the filter,
        // which runs on a worker thread, time to finish before idling publishes its result.
        activity.search_place_main.setQuery(query, false);
        Thread.sleep(50);
        idle();
    }

    protected static String playerSongName() {
        // Read through the static binding, so it reflects whichever activity set
        // MainActivity.binding last.
        return MainActivity.binding.appBarMain.bottomPalyLayout.textViewSongnameFull.getText().toString();
    }
}
