/*
 * Robolectric tests of how MainActivity's playback answers system events: media keys sent to its
 * media session, the audio-becoming-noisy broadcast, telephony call states, and the
 * phone-permission dialog with its result. Each test checks MainActivity's static fields
 * (mediaPlayer, song_number_list, binding, mHandler, permission_telephony) rather than objects it
 * holds. The playing helper grants the phone permission before starting a song, while the
 * permission test starts one without it.
 */
package com.welbetra.iraq_songs_200_lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * DeviceTelephonyManager is installed as a shadow for every test in this class.
 */
@Config(shadows = DeviceTelephonyManager.class)
public class SystemEventsTest extends AppTestBase {

    /**
     * Grants READ_PHONE_STATE before the row click so the click already finds the permission held;
     * playing(4) clicks position 4 with id 5.
     */
    private void playing(int row) {
        start();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        list(R.id.l_v_home).performItemClick(null, row, row + 1);
        idle();
    }

    /**
     * A media key as the system hands it to the session's callback: its down, then its up.
     * Robolectric does not route media buttons to sessions, so the callback is reached directly.
     */
    private void press(int keyCode) throws Exception {
        // Reflection reaches the callback set on activity.mMediaSession through its private mImpl
        // field and that object's getCallback; a renamed field or method makes every press fail
        // with a reflection exception.
        Field impl = MediaSessionCompat.class.getDeclaredField("mImpl");
        impl.setAccessible(true);
        Method getCallback = impl.getType().getMethod("getCallback");
        getCallback.setAccessible(true);
        MediaSessionCompat.Callback callback = (MediaSessionCompat.Callback) getCallback.invoke(impl.get(activity.mMediaSession));
        // Two intents are sent, one per action, so a handler that acts on only one of down or up
        // still sees the key once.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            callback.onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
        }
        idle();
    }

    @Test
    public void media_keys_steer_playback() throws Exception {
        playing(4);
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        // After starting row 4, one next press is expected to give 6, and two previous presses
        // bring it back to 4, so each press moves the number by one.
        assertEquals(6, MainActivity.song_number_list);
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(4, MainActivity.song_number_list);
        assertTrue(MainActivity.mediaPlayer.isPlaying());

        press(KeyEvent.KEYCODE_MEDIA_STOP);
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        // Each key is pressed twice, and every pass must end paused so the next key's first press
        // starts playback again; the play button shows play_icon while playing and pause_icon
        // while paused.
        for (int key : new int[]{KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE,
                KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE}) {
            press(key);
            assertTrue(MainActivity.mediaPlayer.isPlaying());
            assertEquals(R.drawable.play_icon, shadowOf(MainActivity.binding.appBarMain.bottomPalyLayout.btnPlay.getBackground()).getCreatedFromResId());
            press(key);
            assertFalse(MainActivity.mediaPlayer.isPlaying());
            assertEquals(R.drawable.pause_icon, shadowOf(MainActivity.binding.appBarMain.bottomPalyLayout.btnPlay.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void unplugged_headphones_pause_playback() {
        playing(0);
        activity.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        // The paused state is also expected to leave mHandler cleared.
        assertEquals(null, MainActivity.mHandler);

        // Unplugged again while paused: the player is reset, so the next play press must not
        // start it as if it were still prepared.
        shadowOf(MainActivity.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // With ASSERT set on the line above, a call the shadow player is not in a state to accept
        // fails the test, so a start on a reset player cannot pass silently.
        activity.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        MainActivity.binding.appBarMain.bottomPalyLayout.btnPlay.performClick();
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause_icon, shadowOf(MainActivity.binding.appBarMain.bottomPalyLayout.btnPlay.getBackground()).getCreatedFromResId());
    }

    @Test
    public void a_ringing_or_active_call_pauses_playback() {
        playing(0);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertFalse(MainActivity.mediaPlayer.isPlaying());

        // Playback is resumed here so the off-hook state has something to pause.
        MainActivity.binding.appBarMain.bottomPalyLayout.btnPlay.performClick();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        idle();
        assertFalse(MainActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void without_the_phone_permission_a_dialog_asks_and_a_grant_registers_the_listener() {
        start();
        list(R.id.l_v_home).performItemClick(null, 0, 1);
        idle();
        // Without the grant, the click leaves permission_telephony false and shows a dialog whose
        // message is dialog_message.
        assertFalse(MainActivity.permission_telephony);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dialog_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The permission is granted before the result is delivered, and request code 1 is passed
        // to onRequestPermissionsResult directly.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(MainActivity.permission_telephony);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call after the grant pausing playback shows the call listener is now
        // registered.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertFalse(MainActivity.mediaPlayer.isPlaying());
    }
}
