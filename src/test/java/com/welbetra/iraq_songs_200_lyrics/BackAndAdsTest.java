/*
 * Checks MainActivity's back and up handling, its interstitial gate and its remote ad settings. On
 * home, back raises an exit question: no keeps the app, and yes releases the player and media
 * session and calls System.exit, which a temporary SecurityManager turns into an exception. On
 * other screens back returns to home, and up on a drawer screen starts opening the drawer. The ad
 * checks cover the held action behind a shown interstitial, and ads.json served from a temporary
 * folder setting is_active_number and is_active_ads, with a malformed config or no server turning
 * them off.
 */
package com.welbetra.iraq_songs_200_lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.NetworkDispatcher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

public class BackAndAdsTest extends AppTestBase {

    /**
     * TemporaryFolder gives each test a new folder, deleted afterwards, for the ads.json it
     * serves.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private void back() {
        // The dispatcher runs the activity's registered back callbacks, as the system back action
        // would.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    private int screen() {
        return activity.navController.getCurrentDestination().getId();
    }

    private AlertDialog exitDialog() {
        back();
        // Checking the message confirms that back raised the exit question and not some other
        // dialog.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.exit_app), shadowOf(exit).getMessage().toString());
        return exit;
    }

    @Test
    public void back_on_home_asks_and_no_keeps_the_app() {
        start();
        exitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        assertEquals(R.id.nav_home, screen());
    }

    @Test
    public void yes_releases_the_player_and_the_session_and_ends_the_app() {
        start();
        // A song is played first, so a player exists for the yes button to release.
        tapRow(list(R.id.l_v_home), 0);
        AlertDialog exit = exitDialog();
        // The app ends its process with System.exit(0): here that call is refused, so that the
        // test's JVM goes on.
        SecurityManager before = System.getSecurityManager();
        // checkPermission is left empty so installing the manager and all other actions stay
        // allowed, and only exit is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // Reached only if the click returns without calling System.exit.
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so later tests run without the refusing manager.
            System.setSecurityManager(before);
        }
        // These hold only if the release ran before System.exit, because the refused exit throws
        // out of the listener at that call.
        assertNull(MainActivity.mediaPlayer);
        assertNull(activity.mMediaSession);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void back_on_another_screen_returns_to_the_one_before() {
        start();
        openScreen(R.id.nav_favourites);
        back();
        assertEquals(R.id.nav_home, screen());
        assertEquals("Songs", activity.getSupportActionBar().getTitle().toString());
        // A further back from home asks to exit again, which shows home was the only screen left
        // on the back stack.
        exitDialog();
    }

    @Test
    public void up_on_a_drawer_screen_opens_the_drawer() {
        start();
        openScreen(R.id.nav_downloaded);
        // Robolectric does not run the drawer's slide, so its start is what shows.
        List<Integer> states = new ArrayList<>();
        MainActivity.binding.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                states.add(newState);
            }
        });
        // Returns true when up was handled, here by starting to open the drawer, while the
        // destination stays the same.
        assertTrue(activity.onSupportNavigateUp());
        assertEquals(List.of(DrawerLayout.STATE_SETTLING), states);
        assertEquals(R.id.nav_downloaded, screen());
    }

    @Test
    public void the_action_past_the_bound_waits_for_the_interstitial_or_runs_at_once_without_one() {
        start();
        // song_number_list is one-based, so forward from the first row's song gives 2.
        tapRow(list(R.id.l_v_home), 0);
        MainActivity.binding.appBarMain.bottomPalyLayout.btnForward.performClick();
        assertEquals(2, MainActivity.song_number_list);

        // The fourth counted action: the interstitial shows, and next runs when the app resumes.
        MainActivity.binding.appBarMain.bottomPalyLayout.btnForward.performClick();
        // The interstitial is up and the forward is held back, so the song number stays 2 until
        // the ad closes.
        assertTrue(MainActivity.mIsintshown);
        assertEquals(2, MainActivity.song_number_list);
        // Pausing and resuming acts out the ad covering the activity and leaving it; the held
        // action runs on resume.
        controller.pause().resume();
        idle();
        assertEquals(3, MainActivity.song_number_list);
        assertEquals(1, MainActivity.count_ad_int);

        // With no interstitial loaded, it runs at once.
        MainActivity.count_ad_int = 3;
        MainActivity.mInterstitialAd_int = null;
        MainActivity.binding.appBarMain.bottomPalyLayout.btnForward.performClick();
        assertFalse(MainActivity.mIsintshown);
        assertEquals(4, MainActivity.song_number_list);
        // Without a shown ad the counter is not restarted, unlike the 1 left after the shown one.
        assertEquals(3, MainActivity.count_ad_int);
    }

    private void serveAds(String body) throws Exception {
        // The file is written before the server starts, so the activity's first request already
        // finds it.
        Files.write(folder.getRoot().toPath().resolve("ads.json"), body.getBytes());
        serve(folder.getRoot().toPath());
    }

    @Test
    public void the_remote_ad_config_turns_startapp_on_only_with_1() throws Exception {
        // The server must be up before start, because the activity requests the config as it
        // starts.
        serveAds("{\"my_ads\":[{\"is_active_number\":1}]}");
        start();
        // The reply comes from Volley's threads and is delivered through the main looper, so
        // waitFor polls instead of a single idle.
        waitFor(() -> MainActivity.is_active_ads);
        assertEquals(1, MainActivity.is_active_number);
    }

    @Test
    public void the_remote_ad_config_with_0_leaves_startapp_off() throws Exception {
        serveAds("{\"my_ads\":[{\"is_active_number\":0}]}");
        // Preset to -1 so that reading 0 proves the reply was applied rather than left at a
        // default.
        MainActivity.is_active_number = -1;
        start();
        waitFor(() -> MainActivity.is_active_number == 0);
        assertFalse(MainActivity.is_active_ads);
    }

    @Test
    public void songs_played_while_startapp_is_off_refetch_the_config_on_one_queue() throws Exception {
        // No server is started, so every config fetch fails and ads stay off while the songs play.
        start();
        long dispatchers = volleyDispatchers();
        for (int row = 0; row < 3; row++) {
            tapRow(list(R.id.l_v_home), row);
        }
        // Each Volley RequestQueue starts its own NetworkDispatcher threads, so a new queue for
        // each refetch would leave more alive than before; the count has to come back to at most
        // the starting one.
        waitFor(() -> volleyDispatchers() <= dispatchers);
    }

    private static long volleyDispatchers() {
        // Counts every live thread in the JVM that is a NetworkDispatcher, Volley's network
        // worker.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void a_malformed_config_or_no_server_turns_startapp_off() throws Exception {
        // An empty my_ads array has no first element to read, and that failure must turn
        // is_active_ads off.
        serveAds("{\"my_ads\":[]}");
        // Preset to true so only the config handling can turn it false.
        MainActivity.is_active_ads = true;
        start();
        waitFor(() -> !MainActivity.is_active_ads);

        // Stopped and cleared so stopServer skips it; the second start's request then finds
        // nothing listening.
        server.stop();
        server = null;
        MainActivity.is_active_ads = true;
        // The second start builds another activity in the same test, and the static flag is shared
        // by both.
        start();
        waitFor(() -> !MainActivity.is_active_ads);
    }
}
