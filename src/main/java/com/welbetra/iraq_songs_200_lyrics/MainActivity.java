/*
 * Runs a single activity with a navigation drawer over four top-level screens, and a bottom player
 * bar that plays songs from one of three lists: bundled raw resources, favourites that map to
 * bundled songs, and downloaded files prepared asynchronously. Playback state lives in static
 * fields shared with static helpers, so the buttons, the media session, the noisy-audio receiver
 * and the call listeners all act on the same mediaPlayer and mp_prepared flag. play_song_function
 * plays whatever play_song_id_list and song_number_list select, and each player's completion
 * listener picks the next position and calls it again. User actions raise an ad counter; past a
 * threshold the action is stored as a code, an interstitial is shown, and the action is replayed
 * in onResume, or at once when no ad is ready. A remote JSON config decides whether StartAppSDK
 * ads are also enabled.
 */
package com.welbetra.iraq_songs_200_lyrics;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.welbetra.iraq_songs_200_lyrics.databinding.ActivityMainBinding;
import com.welbetra.iraq_songs_200_lyrics.ui.downloaded.DownloadedFragment;
import com.welbetra.iraq_songs_200_lyrics.ui.favourites.FavouritesFragment;
import com.welbetra.iraq_songs_200_lyrics.ui.home.HomeFragment;
import com.welbetra.iraq_songs_200_lyrics.ui.newold.NewoldFragment;
import com.onesignal.Continue;
import com.onesignal.OneSignal;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Lists the four drawer destinations as top level, so NavigationUI shows the drawer toggle on
     * them and an up arrow elsewhere; onSupportNavigateUp passes it back to NavigationUI.
     */
    private AppBarConfiguration mAppBarConfiguration;
    /**
     * Static so the static player helpers and the call listeners can update the bottom bar. Each
     * onCreate replaces it, so those helpers work on the views of the most recently created
     * activity.
     */
    public static ActivityMainBinding binding;
    public NavController navController;
    public MediaSessionCompat mMediaSession;
    public AudioManager myAudioManager;
    public BroadcastReceiver my_becomingnoisyreceiver;
    /**
     * The one player shared by every control. It stays null before the first song is chosen, and
     * after play_song_function releases it when favourites playback is blocked; play_song_function
     * releases the old one before building the next.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Main-looper handler that drives the one-second progress loop. null means no loop is running:
     * the loop's runnable checks it before reposting, so removing its callbacks and setting it to
     * null is how the stop paths end the loop.
     */
    public static Handler mHandler;
    /**
     * Handler of the download watchdog, which runs while a downloaded file (list 3) is preparing.
     * As with mHandler, null means stopped.
     */
    public static Handler mHandlerdownloaded;
    /**
     * Watchdog ticks since the current downloaded file began preparing; play_song_function resets
     * it to 0 for each such file, and start_download_watchdog acts on ticks 5 and 10.
     */
    public static int count_mHandlerdownloaded;
    /**
     * True between onPause and onResume. While it is set, start_progress_loop does not start the
     * progress loop.
     */
    public static boolean mIspaused_main = false;
    /**
     * True once a call-state listener has been registered. play_song_function calls telephony_ok
     * only while it is false, and the exit path unregisters the listener only when it is true.
     */
    public static Boolean permission_telephony = false;
    /**
     * Kept so the exit path can unregister the listener that telephony_ok registered on it.
     */
    public static TelephonyManager mTelephonyMgr;
    /**
     * 1-based position in the list chosen by play_song_id_list; the arrays are read at
     * song_number_list - 1. For the bundled list it is also the song number that myresid turns
     * into a raw resource.
     */
    public static int song_number_list;
    /**
     * Holds the favourites position while song_number_list briefly carries the mapped song number
     * for myresid.
     */
    public static int song_number_list_fav;
    /**
     * Maps a favourites position to a song number for myresid: position p plays
     * content_id_favorite[p - 1].
     */
    public static int[] content_id_favorite;
    /**
     * Size of the bundled list as used by shuffle for list 1, both in music_shuffle_fun and in the
     * one-song check; sequential wrapping for list 1 uses content_name_list.length instead.
     */
    public static int contents_size_list;
    /**
     * Selects the active list: 1 bundled songs, 2 favourites, 3 downloaded files. With any other
     * value play_song_function only tears down the current player and starts nothing.
     */
    public static int play_song_id_list;
    /**
     * Candidate positions for a shuffle pick, rebuilt by music_shuffle_fun right before each
     * getRandomSong call.
     */
    public static ArrayList<Integer> music_shuffle;
    /**
     * List the playing song came from (1, 2 or 3), set when playback starts, which for list 3 is
     * inside onPrepared.
     */
    public static int lyrics_number;
    /**
     * Song number of the playing bundled or favourite song; for favourites it is the mapped
     * number, not the position. The list 3 path leaves it unchanged.
     */
    public static int lyrics_number_raw;
    /**
     * Names of the bundled list by position - 1; its length is where list 1 wraps when moving to
     * the next or previous song.
     */
    public static String[] content_name_list;
    /**
     * Favourite names by position - 1; its length bounds the positions used for list 2.
     */
    public static String[] content_name_favorite;
    /**
     * Names of the downloaded songs by position - 1, parallel to content_path_already; its length
     * bounds list 3's positions.
     */
    public static String[] content_name_already;
    /**
     * File paths of the downloaded songs, passed to setDataSource at song_number_list - 1.
     */
    public static String[] content_path_already;
    /**
     * Name of the current song, shown in the bottom bar and repeated in the watchdog's toasts.
     */
    public static String song_name_txt_list;
    /**
     * Which screen's adapter the search box filters: 0 or 1 HomeFragment, 2 FavouritesFragment, 3
     * NewoldFragment, 4 DownloadedFragment.
     */
    public static int play_song_id_search = 0;
    /**
     * Shuffle and repeat modes. The two click handlers in onCreate keep at most one of them true
     * at a time.
     */
    public static boolean isButtonClickedshuffle = false;
    public static boolean isButtonClickedrepeat;
    /**
     * Favourites playback is allowed only while this is below 1; otherwise play_song_function,
     * playNext and playPrev show favorite_songs_changed instead.
     */
    public static int play_song_favorite_change_check;
    /**
     * Download ids; the download-complete receiver compares only enqueue[1].
     */
    public static long[] enqueue = new long[2];
    public static BroadcastReceiver onComplete;
    /**
     * True once the player can be started, paused and seeked: set right after MediaPlayer.create
     * for lists 1 and 2, and in onPrepared for list 3. Controls that find a player with this false
     * reset it instead of touching its playback.
     */
    public static boolean mp_prepared = false;
    /**
     * Counts user actions between interstitials. It starts at 1, and each counted action adds 1.
     * An action that finds it above 3 (above 4 for the up button) goes through showAdsint instead
     * of running directly. Showing an ad sets it back to 1.
     */
    public static int count_ad_int = 1;
    /**
     * Which action was put off for an ad. It is replayed in onResume after the ad, or at once in
     * showAdsint when no ad is ready. Codes: 1 up navigation, 2 back-stack pop, 3 lyrics dialog,
     * 4 pause, 5 next, 6 previous; any value above 6 restarts play_song_function. 0 means nothing
     * is pending.
     */
    public static int count_ad_int_id = 0;
    /**
     * Volley tag on the config request, so that a newer request can drop a pending one through
     * cancelAll.
     */
    private static final String TAG_json_ads = "MyTag_ads_json";
    /**
     * Address passed as the URL of both config requests.
     */
    private static final String myfile_ads = ApiHelper.my_f_u_j_ads;
    /**
     * Set when an interstitial appeared, or when showAdsint showed a StartAppAd next to a ready
     * interstitial; onResume clears it and replays the pending action.
     */
    public static boolean mIsintshown = false;
    /**
     * The loaded interstitial, or null when none is ready. It is cleared as soon as it shows or
     * fails, so each loaded ad is shown at most once and showAdsint's null check picks between its
     * two paths.
     */
    public static InterstitialAd mInterstitialAd_int;
    /**
     * Banner in the bottom bar; paused and resumed with the activity and destroyed in the exit
     * path.
     */
    public AdView mAdView_banner;
    /**
     * True after startapp_function has initialized StartAppSDK; a failed config request or
     * unreadable JSON sets it false. While it is false, each play_song_function call fetches the
     * config again.
     */
    public static boolean is_active_ads = false;
    /**
     * Set when showAdsint showed the StartAppAd next to a ready interstitial; until onResume
     * clears it, the no-ad path of showAdsint does not show a second one.
     */
    public static boolean is_active_ads_on = false;
    /**
     * Last is_active_number read from the config; StartAppAd ads are shown only while it is 1 and
     * is_active_ads is true.
     */
    public static int is_active_number = 0;
    /**
     * True when showAdsint paused music that the user had not paused; onResume starts that music
     * again after replaying codes 1 to 3.
     */
    public static boolean is_active_ads_nav_back = false;
    /**
     * Raw resource picked by myresid for the next MediaPlayer.create.
     */
    public static int resid;
    /**
     * Queue for the config request; onCreate and play_song_function cancel and stop the old queue
     * before building a new one.
     */
    public static RequestQueue requestQueue_ads;
    /**
     * True when the last play-button press paused playback. This keeps showAdsint from marking
     * user-paused music for an automatic restart.
     */
    public static boolean is_pause_clicked = false;

    /**
     * App id passed to OneSignal.initWithContext in onCreate.
     */
    public static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    public static int add_songs_check;
    /**
     * Call-state listener for API 30 and below. When the phone rings or a call is off hook, a
     * playing song is paused and the bar shows its stopped state; nothing here starts the song
     * again when the call ends.
     */
    public static PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        // Throughout this class pause_icon is the stopped state of the play button
                        // and play_icon the playing state.
                        binding.appBarMain.bottomPalyLayout.btnPlay.setBackgroundResource(R.drawable.pause_icon);
                    }
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };
    public static TelephonyCallback mTelephonyCallback;

    public SearchView search_place_main;



    /**
     * Same call handling as mPhoneStateListener for API 31 and above, where telephony_ok registers
     * it with registerTelephonyCallback.
     */
    public static class CustomTelephonyCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
        @Override
        public void onCallStateChanged(int state) {
            if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        binding.appBarMain.bottomPalyLayout.btnPlay.setBackgroundResource(R.drawable.pause_icon);
                    }
                }
            }
        }
    }

    /**
     * Builds the layout and wires every control. The layout is inflated first because the static
     * helpers and listeners reach views only through binding; the player, ad counter and flags are
     * static, so they carry over when the activity is recreated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.appBarMain.toolbar);


        // Registered before navController is assigned below; the callback reads navController only
        // when back is pressed, after onCreate has finished.
        myonback();


        // Cancels a config request still queued by an earlier instance, so its response is not
        // delivered after this queue takes over, and stops that queue's threads.
        if (requestQueue_ads != null) {
            requestQueue_ads.cancelAll(TAG_json_ads);
            requestQueue_ads.stop();
            requestQueue_ads = null;
        }
        // A fresh queue for this instance; play_song_function replaces it the same way when it
        // asks for the config again.
        requestQueue_ads = Volley.newRequestQueue(this);

        // Fetches the ad config. The response must hold an array my_ads whose first object has an
        // int is_active_number; the value 1 initializes StartAppSDK and enables its ads, while any
        // other value leaves is_active_ads as it was. An absent key throws JSONException, which
        // disables those ads, as does a network error.
        JsonObjectRequest jsonObjReq_ads = new JsonObjectRequest(com.android.volley.Request.Method.GET, myfile_ads, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            JSONArray jsonArray = response.getJSONArray("my_ads");
                            JSONObject ads = jsonArray.getJSONObject(0);
                            // Stored in the static field, which showAdsint checks before showing
                            // any StartAppAd.
                            is_active_number = ads.getInt("is_active_number");

                            if (is_active_number == 1) {

                                startapp_function(MainActivity.this);
                            }

                            Log.d("TAG_ADADADADADADAD_TAG0", "  ok " + is_active_number);

                        } catch (JSONException e) {
                            e.printStackTrace();

                            // Unreadable config disables the StartAppAd ads; is_active_number
                            // keeps its earlier value.
                            is_active_ads = false;
                            Log.d("TAG_ADADADADADADAD_TAG0", "  nooo " + is_active_number);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.e("TAG_kkk", error.toString());

                // A failed request disables the StartAppAd ads, so the next song start fetches the
                // config again.
                is_active_ads = false;

                Log.d("TAG_ADADADADADADAD_TAG0", "  no " + is_active_number);
            }
        });

        // Set the retry policy for this request
        jsonObjReq_ads.setRetryPolicy(new DefaultRetryPolicy(5000,
                1,
                1f));

        // Adding request to request queue
        jsonObjReq_ads.setTag(TAG_json_ads);
        // The retry policy set above allows two attempts: a 5000 ms timeout and one retry, and
        // with backoff multiplier 1 Volley doubles the timeout, so the retry waits up to 10000 ms.
        requestQueue_ads.add(jsonObjReq_ads);



        // MobileAds.initialize runs on its own thread; the banner and interstitial requests below
        // are issued without waiting for it.
        new Thread(
                () -> {
                    // Initialize the Google Mobile Ads SDK on a background thread.
                    MobileAds.initialize(this, initializationStatus -> { });
                }
        ).start();




        // Starts the push SDK with the app id and asks for notification permission;
        // Continue.none() means no result callback is needed.
        OneSignal.initWithContext(this, ONESIGNAL_APP_ID);
        OneSignal.getNotifications().requestPermission(false, Continue.none());


        mAdView_banner = binding.appBarMain.bottomPalyLayout.adViewBanner;
        // The banner view has to be assigned before showbannerads, which loads into
        // mAdView_banner.
        showbannerads();

        // Requests the first interstitial now, so one may be ready when the counter first passes
        // its threshold.
        loadAdsint();



        // On each finished download, the id carried by the broadcast is compared with enqueue[1];
        // on a match every dm_enqueue_data entry is cleared, and commit writes the change
        // synchronously.
        onComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // -1 is the value used when the broadcast carries no download id.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                    if (enqueue[1] == id) {

                        SharedPreferences downloadReference = MainActivity.this.getSharedPreferences("dm_enqueue_data", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = downloadReference.edit();
                        editor.clear();
                        editor.commit();

                    }
                }};
        // RECEIVER_EXPORTED lets the system download broadcast, sent from outside this app, reach
        // the receiver on versions that require an export flag.
        ReceiverRegistrar.registerReceiver(this, onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);



        // Within this class the manager is used only as the non-null check that gates registering
        // and unregistering the noisy receiver.
        myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Audio is about to leave the headset, so a prepared player is stopped before sound moves
        // to the speaker: a playing one is paused, a paused one is reset and no longer counts as
        // prepared. A player still preparing is left alone.
        my_becomingnoisyreceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {

                    if (mediaPlayer != null) {
                        if (mp_prepared) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();

                            }
                            else {
                                mediaPlayer.reset();
                                mp_prepared = false;
                            }
                            binding.appBarMain.bottomPalyLayout.btnPlay.setBackgroundResource(R.drawable.pause_icon);
                            if (mHandler != null) {
                                // Stops the progress loop while paused. start_progress_loop starts it
                                // again when playback resumes.
                                mHandler.removeCallbacksAndMessages(null);
                                mHandler = null;
                            }
                        }
                    }
                    Log.i("TAG_KEYCODE_NOISY", "KEYCODE_BECOMING_NOISYyyyyyyyyyyy");
                }
            }
        };

        // The exit path and onDestroy unregister this receiver under the same check, so the
        // registration and the unregistration must stay paired.
        if (myAudioManager != null) {

            registerReceiver(my_becomingnoisyreceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        }

        // Media session, so that headset and Bluetooth buttons reach onMediaButtonEvent. It is
        // activated below and released in the exit path, or in onDestroy when the activity is
        // destroyed without it, as on rotation.
        mMediaSession = new MediaSessionCompat(this, "PlayerMediaSession", null, null);


        // Only key-down events are acted on; key-up events and intents without a KeyEvent go
        // straight to super, so one press acts once.
        mMediaSession.setCallback(
                new MediaSessionCompat.Callback() {
                    @Override
                    public boolean onMediaButtonEvent(@NonNull Intent mediaButtonEvent) {
                        String intentAction = mediaButtonEvent.getAction();
                        if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {

                            KeyEvent event = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                            if (event == null || (event.getAction() != KeyEvent.ACTION_DOWN)) {
                                return super.onMediaButtonEvent(mediaButtonEvent);
                            }

                            // NEXT and PREVIOUS call playNext and playPrev without counting toward
                            // ads. STOP only pauses. PAUSE, PLAY, HEADSETHOOK and PLAY_PAUSE all
                            // toggle: a playing prepared player pauses, a paused one starts and
                            // restarts the progress loop. In those five cases a player whose
                            // preparation has not finished is reset instead and the progress loop
                            // is stopped.
                            int keyCode = event.getKeyCode();

                            switch (keyCode) {
                                case KeyEvent.KEYCODE_MEDIA_NEXT:
                                    playNext(MainActivity.this);

                                    Log.i("KEYCODE_MEDIA_NEXT", "KEYCODE_MEDIA_NEXTTTTTT");
                                    break;

                                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                                    playPrev(MainActivity.this);

                                    Log.i("KEYCODE_MEDIA_PREVIOUS", "KEYCODE_MEDIA_PREVIOUSSSSS");

                                    break;
                                // STOP keeps the prepared player and its position, so a later
                                // toggle key resumes from the same point.
                                case KeyEvent.KEYCODE_MEDIA_STOP:

                                    if (mediaPlayer != null) {
                                        if (mp_prepared) {
                                            if (mediaPlayer.isPlaying()) {
                                                mediaPlayer.pause();
                                            }
                                        }
                                        else {
                                            mediaPlayer.reset();
                                        }
                                        binding.appBarMain.bottomPalyLayout.btnPlay.setBackgroundResource(R.drawable.pause_icon);
                                        if (mHandler != null) {
                                            mHandler.removeCallbacksAndMessages(null);
                                            mHandler = null;
                                        }
                                    }
                                    Log.i("TAG_KEYCODE_MEDIA_STOP", "KEYCODE_MEDIA_STOPPPPPP");

                                    break;
                                // PAUSE toggles rather than only pausing, so a second PAUSE press
                                // starts the song again.
                                case KeyEvent.KEYCODE_MEDIA_PAUSE:

                                    if (mediaPlayer != null) {
                                        if (mp_prepared) {
                                            if (mediaPlayer.isPlaying()) {
                                                mediaPlayer.pause();
                                                binding.appBarMain.bottomPalyLayout.btnPlay.setBackgroundResource(R.drawable.pause_icon);
                                            }
                                            else {
                                                mediaPlayer.start();
                                                start_progress_loop(MainActivity.this);
                                                binding.appBarMain.bottomPalyLayout.btnPlay.setBackgroundResource(R.drawable.play_icon);
                                            }
                                        }
                                        else {
                                            mediaPlayer.reset();
                                            binding.appBarMain.bottomPalyLayout.btnPlay.setBackgroundResource(R.drawable.pause_icon);
                                            if (mHandler != null) {
                                                mHandler.removeCallbacksAndMessages(null);
                                                mHandler = null;
                                            }
                                        }
                                    }
                                    Log.i("KEYCODE_MEDIA_PAUSE", "KEYCODE_MEDIA_PAUSEEEEE");
                                    break;
                                case KeyEvent.KEYCODE_MEDIA_PLAY:

                                    if (mediaPlayer != null) {
                                        if (mp_prepared) {
                                            if (mediaPlayer.isPlaying()) {
                                                mediaPlayer.pause();

                                                binding.appBarMain.bottomPalyLayout.btnPlay.setBackgroundResource(R.drawable.pause_icon);
                                                if (mHandler != null) {
                                                    mHandler.removeCallbacksAndMessages(null);
                                                    mHandler = null;
                                                }
                                            }
                                            else {
                                                mediaPlayer.start();
                                                start_progress_loop(MainActivity.this);
                                                binding.appBarMain.bottomPalyLayout.btnPlay.setBackgroundResource(R.drawable.play_icon);
                                            }
                                        }
                                        else {
                                            mediaPlayer.reset();
                                            binding.appBarMain.bottomPalyLayout.btnPlay.setBackgroundResource(R.drawable.pause_icon);
                                            if (mHandler != null) {
                                                mHandler.removeCallbacksAndMessages(null);
                                                mHandler = null;
                                            }
                                        }
                                    }
                                    Log.i("KEYCODE_MEDIA_PLAY", "KEYCODE_MEDIA_PLAYYYYYY");
                                    break;
                                case KeyEvent.KEYCODE_HEADSETHOOK:

                                    if (mediaPlayer != null) {
                                        if (mp_prepared) {
                                            if (mediaPlayer.isPlaying()) {
                                                mediaPlayer.pause();

                                                binding.appBarMain.bottomPalyLayout.btnPlay.setBackgroundResource(R.drawable.pause_icon);
                                                if (mHandler != null) {
                                                    mHandler.removeCallbacksAndMessages(null);
                                                    mHandler = null;
                                                }
                                            }
                                            else {
                                                mediaPlayer.start();
                                                start_progress_loop(MainActivity.this);
                                                binding.appBarMain.bottomPalyLayout.btnPlay.setBackgroundResource(R.drawable.play_icon);
                                            }
                                        }
                                        else {
                                            mediaPlayer.reset();
                                            binding.appBarMain.bottomPalyLayout.btnPlay.setBackgroundResource(R.drawable.pause_icon);
                                            if (mHandler != null) {
                                                mHandler.removeCallbacksAndMessages(null);
                                                mHandler = null;
                                            }
                                        }
                                    }
                                    Log.i("KEYCODE_HEADSETHOOK", "KEYCODE_HEADSETHOOKKKK");
                                    break;
                                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:

                                    if (mediaPlayer != null) {
                                        if (mp_prepared) {
                                            if (mediaPlayer.isPlaying()) {
                                                mediaPlayer.pause();
                                                binding.appBarMain.bottomPalyLayout.btnPlay.setBackgroundResource(R.drawable.pause_icon);
                                                if (mHandler != null) {
                                                    mHandler.removeCallbacksAndMessages(null);
                                                    mHandler = null;
                                                }
                                            }
                                            else {
                                                mediaPlayer.start();
                                                start_progress_loop(MainActivity.this);
                                                binding.appBarMain.bottomPalyLayout.btnPlay.setBackgroundResource(R.drawable.play_icon);
                                            }
                                        }
                                        else {
                                            mediaPlayer.reset();
                                            binding.appBarMain.bottomPalyLayout.btnPlay.setBackgroundResource(R.drawable.pause_icon);
                                            if (mHandler != null) {
                                                mHandler.removeCallbacksAndMessages(null);
                                                mHandler = null;
                                            }
                                        }
                                    }
                                    Log.i("KEYCODE_MEDIA_PLAYPAUSE", "KEYCODE_MEDIA_PLAY_PAUSEEEEE");
                                    break;
                                default:
                                    break;
                            }


                        }
                        return super.onMediaButtonEvent(mediaButtonEvent);
                    }
                });


        // A media session has to be active for media buttons to be routed to its callback.
        if (!mMediaSession.isActive()) {
            mMediaSession.setActive(true);
            Log.i("TAG_MediaSession_Active", "MediaSession is not active");
        }

        DrawerLayout drawerLayout = binding.drawerLayout;
        NavigationView navigationView = binding.navView;
        // A null tint list keeps the drawer icons in their own colors instead of the theme tint.
        navigationView.setItemIconTintList(null);

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_newold, R.id.nav_favourites, R.id.nav_downloaded)
                .setOpenableLayout(drawerLayout)
                .build();

        // The controller of the navigation host; NavigationUI then keeps the toolbar title, up
        // arrow and drawer selection in step with the current destination.
        navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);







        // Opens this app's store page through the market scheme; when no installed activity
        // handles that scheme, the web store page is opened instead.
        binding.appBarMain.bottomPalyLayout.bottomRateBtu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        // Cycles repeat without ever leaving both modes on. With shuffle on, one press turns
        // shuffle off and repeat on; otherwise repeat flips. Example: shuffle on, press, repeat on
        // and shuffle off; press again, both off.
        binding.appBarMain.bottomPalyLayout.btnRepeat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isButtonClickedshuffle) { // for shuffle
                    isButtonClickedshuffle = false;
                    binding.appBarMain.bottomPalyLayout.btnShuffle.setImageResource(R.drawable.shuffle);

                    binding.appBarMain.bottomPalyLayout.btnRepeat.setImageResource(R.drawable.repeat_on);
                    isButtonClickedrepeat = true;
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_repeat_on), Toast.LENGTH_SHORT).show();

                } else {

                    if (isButtonClickedrepeat) {
                        binding.appBarMain.bottomPalyLayout.btnRepeat.setImageResource(R.drawable.repeat);
                        isButtonClickedrepeat = false;

                        Toast.makeText(getApplicationContext(), getString(R.string.toast_repeat_off), Toast.LENGTH_SHORT).show();

                    } else {

                        binding.appBarMain.bottomPalyLayout.btnRepeat.setImageResource(R.drawable.repeat_on);
                        isButtonClickedrepeat = true;

                        Toast.makeText(getApplicationContext(), getString(R.string.toast_repeat_on), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // Mirror of the repeat handler: with repeat on, a press turns repeat off and shuffle on;
        // otherwise shuffle flips.
        binding.appBarMain.bottomPalyLayout.btnShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isButtonClickedrepeat) { // for repeat
                    isButtonClickedrepeat = false;
                    binding.appBarMain.bottomPalyLayout.btnRepeat.setImageResource(R.drawable.repeat);

                    binding.appBarMain.bottomPalyLayout.btnShuffle.setImageResource(R.drawable.shuffle_on);
                    isButtonClickedshuffle = true;
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_shuffle_on), Toast.LENGTH_SHORT).show();

                } else {

                    if (isButtonClickedshuffle) {
                        binding.appBarMain.bottomPalyLayout.btnShuffle.setImageResource(R.drawable.shuffle);
                        isButtonClickedshuffle = false;

                        Toast.makeText(getApplicationContext(), getString(R.string.toast_shuffle_off), Toast.LENGTH_SHORT).show();

                    } else {
                        binding.appBarMain.bottomPalyLayout.btnShuffle.setImageResource(R.drawable.shuffle_on);
                        isButtonClickedshuffle = true;
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_shuffle_on), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // Toggles a prepared player. Starting counts nothing; pausing counts toward the ad
        // counter, and as code 4 nothing is replayed after the ad, since the pause has already
        // happened. With no player, a snackbar asks the user to choose a song.
        binding.appBarMain.bottomPalyLayout.btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer != null) {
                    if (mp_prepared) {
                        if (!mediaPlayer.isPlaying()) {

                            mediaPlayer.start();
                            is_pause_clicked = false;
                            start_progress_loop(MainActivity.this);
                            binding.appBarMain.bottomPalyLayout.btnPlay.setBackgroundResource(R.drawable.play_icon);

                        } else {

                            mediaPlayer.pause();

                            is_pause_clicked = true;
                            binding.appBarMain.bottomPalyLayout.btnPlay.setBackgroundResource(R.drawable.pause_icon);
                            if (mHandler != null) {
                                mHandler.removeCallbacksAndMessages(null);
                                mHandler = null;
                            }

                            count_ad_int += 1;
                            Log.d("TAG_Play_Pause", "The play pause is clicked");

                            if (count_ad_int > 3) {
                                count_ad_int_id = 4;
                                showAdsint();

                            }
                        }
                    } else {
                        // reset returns the player to idle, abandoning the file that was
                        // preparing; mp_prepared stays false, so further presses keep resetting
                        // until a new song is chosen.
                        mediaPlayer.reset();
                        binding.appBarMain.bottomPalyLayout.btnPlay.setBackgroundResource(R.drawable.pause_icon);
                        if (mHandler != null) {
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler = null;
                        }
                    }
                } else {
                    Snackbar.make(view, getString(R.string.choose_songs), Snackbar.LENGTH_LONG).setAction("Action", null)
                            .show();
                }
            }
        });

        // Moves to the next song. It runs at once, or, when the counter passes 3, after the ad
        // through code 5. Example: a counter of 3 becomes 4, so code 5 is stored and showAdsint
        // decides when playNext runs.
        binding.appBarMain.bottomPalyLayout.btnForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A prepared player is only paused here so it is silent during a possible ad;
                // play_song_function releases it later. A player still preparing is reset, which
                // abandons its preparation.
                if (mediaPlayer != null) {
                    if (mp_prepared) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                    }
                    else {
                        mediaPlayer.reset();
                    }
                }

                count_ad_int += 1;
                Log.d("TAG_Next", "The next is clicked");

                if (count_ad_int > 3) {
                    count_ad_int_id = 5;
                    showAdsint();

                } else {

                    playNext(MainActivity.this);
                }
            }
        });

        // Moves to the previous song, either at once or, past the threshold, after the ad through
        // code 6; the current song is paused or reset first exactly as for the next button.
        binding.appBarMain.bottomPalyLayout.btnBackward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer != null) {
                    if (mp_prepared) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                    }
                    else {
                        mediaPlayer.reset();
                    }
                }

                count_ad_int += 1;
                Log.d("TAG_Previouse", "The previouse is clicked");

                if (count_ad_int > 3) {

                    count_ad_int_id = 6;
                    showAdsint();

                } else {
                    playPrev(MainActivity.this);
                }
            }
        });

        // The bar counts whole seconds, its max being duration / 1000, so progress times 1000
        // gives the position in ms; for example progress 95 seeks to 95000 ms. Only user drags on
        // a prepared player seek, while the progress loop's own setProgress calls arrive with
        // fromUser false and are ignored.
        binding.appBarMain.bottomPalyLayout.audioProgressControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mediaPlayer != null) {
                    if (fromUser) {
                        if (mp_prepared) {
                            mediaPlayer.seekTo(progress * 1000);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Opens the lyrics dialog, either at once or, past the threshold, after the ad through
        // code 3.
        binding.appBarMain.bottomPalyLayout.layricsImgBtu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {



                count_ad_int += 1;
                Log.d("TAG_Lyrics", "The lyrics is clicked");

                if (count_ad_int > 3) {
                    count_ad_int_id = 3;

                    showAdsint();

                } else {

                    imageViewLyrics();
                }
            }
        });

    }




    /**
     * Shows the Lyrics_class dialog. It is reached from the lyrics button, from onResume after an
     * ad, or from showAdsint when no ad is ready.
     */
    public void imageViewLyrics() {

        FragmentManager manager = getSupportFragmentManager();
        Lyrics_class myDialogFragment = new Lyrics_class();
        myDialogFragment.show(manager, null);
    }

    /**
     * Inflates both menus and wires the search box. Each text change goes to the filter of the
     * screen named by play_song_id_search; when that screen's adapter is null its textView_results
     * view is made visible instead, except for code 0, which then does nothing. Both listener
     * methods return false, leaving the SearchView's default handling in place.
     */
    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // ALWAYS keeps the search item in the toolbar, and COLLAPSE_ACTION_VIEW lets its
        // SearchView collapse to an icon.
        menu.findItem(R.id.menu_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        // Kept in a field so other code can reach the search box after the menu is built.
        search_place_main = (SearchView) menu.findItem(R.id.menu_search).getActionView();


        search_place_main.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String arg0) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {


                if (play_song_id_search == 0) {

                    if (HomeFragment.myadapter != null) {
                        Log.d("TAG_search", "The search fragment is Main");

                        HomeFragment.myadapter.getFilter().filter(newText);
                    }
                } else if (play_song_id_search == 1) {

                    if (HomeFragment.myadapter != null) {
                        Log.d("TAG_search", "The search fragment is home");
                        HomeFragment.myadapter.getFilter().filter(newText);
                    } else {
                        HomeFragment.textView_results_home.setVisibility(View.VISIBLE);
                    }

                } else if (play_song_id_search == 2) {

                    if (FavouritesFragment.myadapter_fav != null) {
                        Log.d("TAG_search", "The search fragment is favourite");
                        FavouritesFragment.myadapter_fav.getFilter().filter(newText);
                    } else {
                        FavouritesFragment.textView_results_fav.setVisibility(View.VISIBLE);
                    }

                } else if (play_song_id_search == 3) {
                    Log.d("TAG_search", "The search fragment is newold");
                    if (NewoldFragment.myadapter_newold != null) {
                        NewoldFragment.myadapter_newold.getFilter().filter(newText);
                    } else {
                        NewoldFragment.textView_results_newold.setVisibility(View.VISIBLE);
                    }

                } else if (play_song_id_search == 4) {
                    Log.d("TAG_search", "The search fragment is downloads");
                    if (DownloadedFragment.myadapter_download != null) {
                        DownloadedFragment.myadapter_download.getFilter().filter(newText);
                    } else {
                        DownloadedFragment.textView_results_download.setVisibility(View.VISIBLE);
                    }
                }

                return false;
            }
        });


        return true;
    }

    /**
     * The up button uses a higher threshold than the other actions. When it is put off, this
     * returns false, and navigation happens when showAdsint or onResume calls this method again
     * with a lowered counter. Example: the counter goes from 4 to 5 and is put off. With no ad
     * ready, showAdsint lowers it to 3, and the repeated call raises it to 4, which is not above
     * 4, so it navigates.
     */
    @Override
    public boolean onSupportNavigateUp() {
        count_ad_int += 1;
        Log.d("TAG_movment", "The movment is clicked");
        if (count_ad_int > 4) {

            count_ad_int_id = 1;// status
            showAdsint();

            return false;
        } else {

            NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main);
            return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                    || super.onSupportNavigateUp();
        }
    }

    /**
     * Shows the My_app_add_class dialog. The single MenuItem parameter is the signature Android
     * requires of a menu item's onClick handler.
     */
    public void more_apps_clicked(MenuItem item) {

        FragmentManager manager = getSupportFragmentManager();
        My_app_add_class myDialogFragment = new My_app_add_class();
        myDialogFragment.show(manager, null);
    }



    /**
     * Same store-page opening as the rate button in the bottom bar: the market scheme first, the
     * web page if no activity handles it.
     */
    public void rate_app_clicked(MenuItem item) {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }




    /**
     * Shares plain text made of share2, this app's store link and share1, through a chooser. An
     * ActivityNotFoundException is caught with no message, so the user sees nothing in that case.
     */
    public void rate_share_clicked(MenuItem item) {
        Intent shareintent = new Intent();
        try {
            shareintent.setAction(Intent.ACTION_SEND);
            shareintent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share2) + "\n\n https://play.google.com/store/apps/details?id="
                    + getPackageName() + "\n\n " + getString(R.string.share1));
            shareintent.setType("text/plain");
            startActivity(Intent.createChooser(shareintent, null));
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Opens the address in the policy_url string with whichever activity views it.
     */
    public void privact_policy_clicked(MenuItem item) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_url))));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_url))));
        }
    }



    /**
     * Registers a call-state listener so incoming and active calls pause playback: a
     * TelephonyCallback on API 31 and above, the PhoneStateListener on 30 and below. The two
     * version checks do not overlap, so one block runs. A SecurityException means READ_PHONE_STATE
     * is not granted; the user gets a toast and a dialog whose Yes requests it with code 1. Until
     * registration succeeds, each play_song_function call runs this again.
     */
    public static void telephony_ok(Activity mp_activity) {

        if (Build.VERSION.SDK_INT >= 31) {
            try {

                mTelephonyMgr = (TelephonyManager)mp_activity.getSystemService(Context.TELEPHONY_SERVICE);
                mTelephonyCallback = new CustomTelephonyCallback();

                // The main executor delivers call-state changes on the main thread, where the
                // callback may touch binding views.
                mTelephonyMgr.registerTelephonyCallback(mp_activity.getMainExecutor(), mTelephonyCallback);
                // Set only after registration returned without an exception.
                permission_telephony = true;
                Log.i("KEYCODE_Telephony", "KEYCODE_Telephony_Ok");

            } catch (SecurityException e) {
                Log.e("Error", e.toString());
                permission_telephony = false;
                Toast.makeText(mp_activity, mp_activity.getString(R.string.toast_permission_phone),
                        Toast.LENGTH_LONG).show();
                AlertDialog.Builder builder = new AlertDialog.Builder(mp_activity);
                builder.setMessage(R.string.dialog_message).setTitle(R.string.dialog_title);
                builder.setPositiveButton(R.string.dialog_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User clicked OK button
                                dialog.dismiss();

                                // Request code 1 is the case onRequestPermissionsResult handles;
                                // on a grant it calls this method again.
                                ActivityCompat.requestPermissions(mp_activity,
                                        new String[]{Manifest.permission.READ_PHONE_STATE},
                                        1);

                            }
                        });
                builder.setNegativeButton(R.string.dialog_No,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog
                                dialog.dismiss();
                            }
                        });
                // Create the AlertDialog
                AlertDialog dialog = builder.create();
                dialog.show();

            } catch (IllegalStateException e) {
                // Other registration failures just leave permission_telephony false, with no toast
                // or dialog.
                permission_telephony = false;
                Log.i("KEYCODE_Telephony", "KEYCODE_Telephony_No");

            }
        }

        if (Build.VERSION.SDK_INT <= 30) {
            try {
                mTelephonyMgr = (TelephonyManager) mp_activity.getSystemService(Context.TELEPHONY_SERVICE);
                // LISTEN_CALL_STATE makes the system call mPhoneStateListener.onCallStateChanged
                // on each call-state change.
                mTelephonyMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

                permission_telephony = true;
                Log.i("KEYCODE_Telephony", "KEYCODE_Telephony_Ok");

            } catch (SecurityException e) {
                Log.e("Error", e.toString());
                permission_telephony = false;
                Toast.makeText(mp_activity, mp_activity.getString(R.string.toast_permission_phone),
                        Toast.LENGTH_LONG).show();
                AlertDialog.Builder builder = new AlertDialog.Builder(mp_activity);
                builder.setMessage(R.string.dialog_message).setTitle(R.string.dialog_title);
                builder.setPositiveButton(R.string.dialog_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User clicked OK button
                                dialog.dismiss();

                                ActivityCompat.requestPermissions(mp_activity,
                                        new String[]{Manifest.permission.READ_PHONE_STATE},
                                        1);

                            }
                        });
                builder.setNegativeButton(R.string.dialog_No,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog
                                dialog.dismiss();
                            }
                        });
                // Create the AlertDialog
                AlertDialog dialog = builder.create();
                dialog.show();

            } catch (IllegalStateException e) {
                permission_telephony = false;
                Log.i("KEYCODE_Telephony", "KEYCODE_Telephony_No");

            }

        }


    }

    /**
     * Initializes StartAppSDK with the startapp_id string and enables its ads. The config handlers
     * call it only when is_active_number is 1.
     */
    public static void startapp_function(Activity mp_activity) {

        StartAppSDK.init(mp_activity, mp_activity.getString(R.string.startapp_id), true);

        is_active_ads = true;
    }

    /**
     * Stops whatever is playing and starts the song chosen by play_song_id_list and
     * song_number_list. The old player, the progress loop and the download watchdog are torn down
     * first, so only one player and one set of handlers exist. Lists 1 and 2 use
     * MediaPlayer.create on a bundled resource and start at once; list 3 prepares a file
     * asynchronously behind the watchdog. Each new player gets a completion listener that picks
     * the next position and calls this method again, which is how playback moves through a list.
     */
    public static void play_song_function(Activity mp_activity) {

        // While StartAppAd ads are disabled, every song start fetches the config again, handled as
        // in onCreate; a response with is_active_number 1 enables them and ends these repeats.
        if (!is_active_ads) {
            if (requestQueue_ads != null) {
                requestQueue_ads.cancelAll(TAG_json_ads);
                requestQueue_ads.stop();
                requestQueue_ads = null;
            }
            requestQueue_ads = Volley.newRequestQueue(mp_activity);

            JsonObjectRequest jsonObjReq_ads = new JsonObjectRequest(com.android.volley.Request.Method.GET, myfile_ads, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                JSONArray jsonArray = response.getJSONArray("my_ads");
                                JSONObject ads = jsonArray.getJSONObject(0);
                                is_active_number = ads.getInt("is_active_number");

                                if (is_active_number == 1) {

                                    startapp_function(mp_activity);
                                }



                            } catch (JSONException e) {
                                e.printStackTrace();

                                is_active_ads = false;

                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    Log.e("TAG_kkk", error.toString());

                    is_active_ads = false;

                }
            });

            // Set the retry policy for this request
            jsonObjReq_ads.setRetryPolicy(new DefaultRetryPolicy(5000,
                    1,
                    1f));

            // Adding request to request queue
            jsonObjReq_ads.setTag(TAG_json_ads);
            requestQueue_ads.add(jsonObjReq_ads);

        }

        // Each song gets a new player, so the old one is reset and released here. The watchdog and
        // progress loop are stopped first because both of their runnables read mediaPlayer.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }

            if (mHandlerdownloaded != null) {
                Log.i("TAG_meddddddddd", "TAG_meddddddddd_____222222");
                mHandlerdownloaded.removeCallbacksAndMessages(null);
                mHandlerdownloaded = null;
                Log.i("TAG_meddddddddd", "TAG_meddddddddd______22222_deleted");
            }

            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Stays false when no branch below builds a player, as when favourites playback is
        // blocked.
        mp_prepared = false;

        if (!permission_telephony) {
            // Retried here on each song start until a listener is registered, so a permission
            // granted later in settings also takes effect.
            telephony_ok(mp_activity);
        }

        // Bundled list: the name at song_number_list - 1 and the resource from myresid share the
        // same 1-based number. Example: position 3 shows content_name_list[2] and plays
        // R.raw.saakh3.
        if (play_song_id_list == 1) {
            song_name_txt_list = content_name_list[song_number_list - 1];
            binding.appBarMain.bottomPalyLayout.textViewSongnameFull.setText(song_name_txt_list);

            myresid();

            // MediaPlayer.create returns an already prepared player, which is why start and
            // mp_prepared = true follow directly, unlike the list 3 path.
            mediaPlayer = MediaPlayer.create(mp_activity, resid);
            mediaPlayer.start();
            mp_prepared = true;
            // The seek bar works in whole seconds: a 215,400 ms song gets max 215 and total text
            // 03:35.
            binding.appBarMain.bottomPalyLayout.audioProgressControl.setMax(mediaPlayer.getDuration() / 1000);
            binding.appBarMain.bottomPalyLayout.slidepanelTimeTotal.setText(stringForTime(mediaPlayer.getDuration()));

            // Started after mediaPlayer is set, since the loop reads its position on its first
            // tick.
            start_progress_loop(mp_activity);

            binding.appBarMain.bottomPalyLayout.btnPlay.setBackgroundResource(R.drawable.play_icon);

            lyrics_number = 1;
            lyrics_number_raw = song_number_list;

            if (mediaPlayer != null) {
                // Chooses the next position. Shuffle draws from the other positions, or position 1
                // when the list has one song; repeat keeps the same position; otherwise the
                // position goes up and wraps past the end to 1, e.g. 51 songs at position 51 go to
                // 1. play_song_function then builds a new player, so repeat replays the same song
                // from the start.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {


                        if (isButtonClickedshuffle) {

                            if (contents_size_list == 1) {
                                song_number_list = 1;

                            } else {
                                music_shuffle_fun();
                                song_number_list = getRandomSong(music_shuffle);
                            }
                        } else {

                            if (isButtonClickedrepeat) {

                                mediaPlayer.setLooping(true);

                            } else {

                                song_number_list += 1;
                                if (song_number_list > content_name_list.length) {
                                    song_number_list = 1;
                                }
                            }
                        }

                        play_song_function(mp_activity);

                    }
                });

            }

        } else {
            // Favourites list, allowed only while play_song_favorite_change_check is below 1.
            if (play_song_id_list == 2) {

                if (play_song_favorite_change_check < 1) {

                    // The name is read with the favourites position, before song_number_list is
                    // swapped for the song number.
                    song_name_txt_list = content_name_favorite[song_number_list - 1];
                    binding.appBarMain.bottomPalyLayout.textViewSongnameFull.setText(song_name_txt_list);

                    // song_number_list holds the favourites position. It is swapped for the song
                    // number so that myresid picks the right resource, then restored. Example:
                    // position 2 with content_id_favorite[1] = 17 plays song 17, sets
                    // lyrics_number_raw to 17, and puts song_number_list back to 2.
                    song_number_list_fav = song_number_list;
                    song_number_list = content_id_favorite[song_number_list_fav - 1];

                    myresid();

                    mediaPlayer = MediaPlayer.create(mp_activity, resid);
                    mediaPlayer.start();
                    mp_prepared = true;
                    binding.appBarMain.bottomPalyLayout.audioProgressControl.setMax(mediaPlayer.getDuration() / 1000);
                    binding.appBarMain.bottomPalyLayout.slidepanelTimeTotal.setText(stringForTime(mediaPlayer.getDuration()));

                    start_progress_loop(mp_activity);

                    binding.appBarMain.bottomPalyLayout.btnPlay.setBackgroundResource(R.drawable.play_icon);

                    lyrics_number = 2;
                    lyrics_number_raw = song_number_list;
                    song_number_list = song_number_list_fav;

                    if (mediaPlayer != null) {
                        // Works on favourites positions bounded by content_name_favorite.length;
                        // play_song_function maps the new position to a song number again.
                        // Example: 3 favourites at position 3 go to 1.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {

                                if (isButtonClickedshuffle) { // for shuffle

                                    if (content_name_favorite.length == 1) {
                                        song_number_list = 1;

                                    } else {
                                        music_shuffle_fun();
                                        song_number_list = getRandomSong(music_shuffle);

                                    }

                                } else {

                                    if (isButtonClickedrepeat) {
                                        mediaPlayer.setLooping(true);
                                    } else {
                                        song_number_list += 1;
                                        if (song_number_list > content_name_favorite.length) {
                                            song_number_list = 1;
                                        }
                                    }
                                }

                                play_song_function(mp_activity);

                            }
                        });
                    }

                } else {
                    // A changed favourites list blocks playback. The old player was already
                    // released above, so nothing plays and mediaPlayer stays null.
                    Toast.makeText(mp_activity, mp_activity.getString(R.string.favorite_songs_changed), Toast.LENGTH_SHORT).show();
                }

            } else {
                // Downloaded file: the player is built idle, given the path at song_number_list -
                // 1 and prepared asynchronously. Until onPrepared runs, mp_prepared is false and
                // the watchdog keeps the window from taking touches.
                if (play_song_id_list == 3) {


                    // Restarts the tick count so the watchdog's 5 and 10 tick marks apply to this
                    // file.
                    count_mHandlerdownloaded = 0;

                    // The name is shown at once, while the file is still preparing.
                    song_name_txt_list = content_name_already[song_number_list - 1];
                    binding.appBarMain.bottomPalyLayout.textViewSongnameFull.setText(song_name_txt_list);

                    mediaPlayer = new MediaPlayer();

                    try {

                        // If setDataSource fails, prepareAsync below is called on an idle player
                        // and throws IllegalStateException, caught at the end, so neither listener
                        // nor watchdog is set for that file.
                        mediaPlayer.setDataSource(content_path_already[song_number_list - 1]);
                        Log.i("TAG_meddddddddd", "TAG_meddddddddd111111111");
                    } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
                        e.printStackTrace();
                        Log.i("TAG_meddddddddd", "TAG_meddddddddd10101010");
                    }

                    try {



                        mediaPlayer.prepareAsync();

                        mp_prepared = false;
                        // The bar shows the stopped state until onPrepared switches it to playing.
                        binding.appBarMain.bottomPalyLayout.btnPlay.setBackgroundResource(R.drawable.pause_icon);

                        // The finished player is reset, and the next position follows the same
                        // shuffle, repeat and wrap rules as the other lists, bounded by
                        // content_name_already.length.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {

                                mediaPlayer.reset();
                                if (isButtonClickedshuffle) { // for shuffle

                                    if (content_name_already.length == 1) {
                                        song_number_list = 1;
                                    } else {
                                        music_shuffle_fun();
                                        song_number_list = getRandomSong(music_shuffle);
                                    }

                                } else {

                                    if (isButtonClickedrepeat) {
                                        mediaPlayer.setLooping(true);
                                    } else {
                                        song_number_list += 1;
                                        if (song_number_list > content_name_already.length) {
                                            song_number_list = 1;
                                        }
                                    }
                                }

                                play_song_function(mp_activity);

                            }
                        });


                        // Runs when the file is ready: starts playback, sizes the seek bar,
                        // records list 3 for the lyrics, and ends the watchdog early, hiding the
                        // spinner and lifting the touch block.
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mediaPlayer.start();

                                mp_prepared = true;
                                binding.appBarMain.bottomPalyLayout.audioProgressControl.setMax(mediaPlayer.getDuration() / 1000);
                                binding.appBarMain.bottomPalyLayout.slidepanelTimeTotal.setText(stringForTime(mediaPlayer.getDuration()));

                                start_progress_loop(mp_activity);

                                binding.appBarMain.bottomPalyLayout.btnPlay.setBackgroundResource(R.drawable.play_icon);

                                lyrics_number = 3;
                                Log.i("TAG_meddddddddd", "TAG_meddddddddd333333");
                                binding.appBarMain.mySpinnerDownloaded.setVisibility(View.GONE);
                                mp_activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                if (mHandlerdownloaded != null) {
                                    mHandlerdownloaded.removeCallbacksAndMessages(null);
                                    mHandlerdownloaded = null;
                                    Log.i("TAG_meddddddddd", "TAG_meddddddddd______333333_deleted33333");
                                }

                            }
                        });
                        Log.i("TAG_meddddddddd", "TAG_meddddddddd222222222");

                        // Started after prepareAsync and both listeners, and reset by
                        // count_mHandlerdownloaded = 0 above.
                        start_download_watchdog(mp_activity);

                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        Log.i("TAG_meddddddddd", "TAG_meddddddddd2020202020");
                    }

                }
            }
        }

    }

    /**
     * Restarts the one-second loop that shows the playing position. Any earlier loop is cancelled
     * first, so at most one runs, and nothing starts while the activity is paused. The first
     * update does not wait for the one-second delay. Example: at 95,000 ms the bar shows 95 and
     * the text 01:35. mediaPlayer must be non-null, since the runnable reads it on every tick.
     */
    public static void start_progress_loop(Activity my_activity) {

        if (!mIspaused_main) {

            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            mHandler = new Handler(Looper.getMainLooper());

            my_activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Whole seconds, matching the seek bar's max of duration / 1000.
                    int mCurrentPositionSoundfinder = mediaPlayer.getCurrentPosition() / 1000;

                    binding.appBarMain.bottomPalyLayout.audioProgressControl.setProgress(mCurrentPositionSoundfinder);
                    binding.appBarMain.bottomPalyLayout.slidepanelTimeProgress.setText(stringForTime(mediaPlayer.getCurrentPosition()));

                    if (mHandler != null) {
                        // Reposts through whichever handler is current; once a stop path has set
                        // mHandler to null the loop ends here.
                        mHandler.postDelayed(this, 1000);
                    }

                }
            });
        }
    }

    /**
     * Guards a downloaded file while it prepares: shows the spinner, makes the window ignore
     * touches, then ticks once a second. On tick 5 the user is told the file is still loading. On
     * tick 10, about nine seconds after the first tick, which runs without delay, it either finds
     * the player prepared and cleans up or gives up on the file. onPrepared, or back on the
     * downloads screen, ends it earlier.
     */
    public static void start_download_watchdog(Activity my_activity) {

        if (mHandlerdownloaded != null) {
            mHandlerdownloaded.removeCallbacksAndMessages(null);
            mHandlerdownloaded = null;
        }

        binding.appBarMain.mySpinnerDownloaded.setVisibility(View.VISIBLE);
        // While this flag is set the window takes no touches, so the paths that end the watchdog
        // clear it again.
        my_activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        mHandlerdownloaded = new Handler(Looper.getMainLooper());

        my_activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // The count was reset to 0 by play_song_function, so the first tick is 1.
                count_mHandlerdownloaded += 1;

                if (count_mHandlerdownloaded == 5) {
                    Toast.makeText(my_activity, my_activity.getString(R.string.toast_download_loading) + " : " +
                            song_name_txt_list, Toast.LENGTH_LONG).show();
                }

                if (count_mHandlerdownloaded == 10) {

                    // A prepared player means the file is playing; the spinner and touch block go
                    // and the watchdog stops.
                    if (mp_prepared) {
                        binding.appBarMain.mySpinnerDownloaded.setVisibility(View.GONE);
                        my_activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        Log.i("TAG_meddddddddd", "TAG_meddddddddd_____333333");
                        if (mHandlerdownloaded != null) {
                            mHandlerdownloaded.removeCallbacksAndMessages(null);
                            mHandlerdownloaded = null;
                            Log.i("TAG_meddddddddd", "TAG_meddddddddd______333333_deleted");
                        }
                    } else {

                        // The file has not become ready in time; the user is told, and the code
                        // below either stops or moves on.
                        Toast.makeText(my_activity, song_name_txt_list + " : " +
                                my_activity.getString(R.string.toast_download_unfineshed_continue), Toast.LENGTH_LONG).show();

                        // With only one downloaded file there is nothing to skip to, so the
                        // unprepared player is reset and touches are restored on the same screen.
                        if (content_name_already.length == 1) {
                            Log.i("TAG_meddddddddd", "TAG_meddddddddd_____1111");
                            mediaPlayer.reset();
                            binding.appBarMain.mySpinnerDownloaded.setVisibility(View.GONE);
                            my_activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            if (mHandlerdownloaded != null) {
                                mHandlerdownloaded.removeCallbacksAndMessages(null);
                                mHandlerdownloaded = null;
                                Log.i("TAG_meddddddddd", "TAG_meddddddddd_____1111_deleted");
                            }
                        } else {

                            // Skips to the next file, wrapping to 1, and plays it; shuffle and
                            // repeat are not consulted here. Example: 4 files at position 4 go to
                            // 1.
                            song_number_list += 1;
                            if (song_number_list > content_name_already.length) {
                                song_number_list = 1;
                            }

                            binding.appBarMain.mySpinnerDownloaded.setVisibility(View.GONE);
                            my_activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            play_song_function(my_activity);
                            // play_song_function started a new watchdog for the next file, so this
                            // one must not post itself again beside it.
                            return;
                        }

                    }
                }
                Log.i("TAG_meddddddddd", "TAG_meddddddddd______cccccccccccc");
                if (mHandlerdownloaded != null) {
                    mHandlerdownloaded.postDelayed(this, 1000);
                }
            }
        });
    }

    /**
     * Moves to the next position of the active list and plays it. Shuffle draws another position
     * at random; otherwise the position goes up by one and wraps past the end to 1. Repeat mode is
     * not consulted. With no player, only a toast is shown.
     */
    public static void playNext(Activity my_activity) {

        if (mediaPlayer != null) {
            // A prepared player is paused and reset here; an unprepared one is left as it is, and
            // play_song_function releases either kind.
            if (mp_prepared) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }

                mediaPlayer.reset();
            }

            if (play_song_id_list == 1) {
                if (isButtonClickedshuffle) { // for shuffle
                    // List 1 takes its shuffle size from contents_size_list but wraps with
                    // content_name_list.length below.
                    if (contents_size_list == 1) {
                        song_number_list = 1;
                    } else {
                        music_shuffle_fun();
                        song_number_list = getRandomSong(music_shuffle);
                    }

                } else {

                    song_number_list += 1;

                    if (song_number_list > content_name_list.length) {
                        song_number_list = 1;
                    }

                }
            } else {
                if (play_song_id_list == 2) {
                    // With favourites blocked the position does not move, and play_song_function
                    // below shows the favorite_songs_changed message again.
                    if (play_song_favorite_change_check < 1) {
                        if (isButtonClickedshuffle) { // for shuffle

                            if (content_name_favorite.length == 1) {
                                song_number_list = 1;
                            } else {
                                music_shuffle_fun();
                                song_number_list = getRandomSong(music_shuffle);
                            }

                        } else {

                            song_number_list += 1;

                            if (song_number_list > content_name_favorite.length) {
                                song_number_list = 1;
                            }
                        }

                    } else {
                        Toast.makeText(my_activity, my_activity.getString(R.string.favorite_songs_changed), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (play_song_id_list == 3) {

                        if (isButtonClickedshuffle) { // for shuffle

                            if (content_name_already.length == 1) {
                                song_number_list = 1;
                            } else {
                                music_shuffle_fun();
                                song_number_list = getRandomSong(music_shuffle);
                            }

                        } else {

                            song_number_list += 1;

                            if (song_number_list > content_name_already.length) {
                                song_number_list = 1;
                            }
                        }
                    }
                }
            }

            play_song_function(my_activity);

        } else {
            Toast.makeText(my_activity, my_activity.getString(R.string.choose_songs), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Mirror of playNext: the position goes down by one and wraps below 1 to the list's length,
     * e.g. position 1 of 20 goes to 20; shuffle draws at random exactly as for next.
     */
    public static void playPrev(Activity my_activity) {

        if (mediaPlayer != null) {
            if (mp_prepared) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }

                mediaPlayer.reset();
            }

            if (play_song_id_list == 1) {

                if (isButtonClickedshuffle) { // for shuffle

                    if (contents_size_list == 1) {
                        song_number_list = 1;
                    } else {
                        music_shuffle_fun();
                        song_number_list = getRandomSong(music_shuffle);
                    }

                } else {

                    song_number_list -= 1;

                    // Position 0 means the start was passed, so playback wraps to the last song.
                    if (song_number_list <= 0) {
                        song_number_list = content_name_list.length;
                    }
                }

            } else {

                if (play_song_id_list == 2) {
                    if (play_song_favorite_change_check < 1) {
                        if (isButtonClickedshuffle) { // for shuffle

                            if (content_name_favorite.length == 1) {
                                song_number_list = 1;
                            } else {
                                music_shuffle_fun();
                                song_number_list = getRandomSong(music_shuffle);
                            }

                        } else {

                            song_number_list -= 1;

                            if (song_number_list <= 0) {
                                song_number_list = content_name_favorite.length;
                            }
                        }


                    } else {
                        Toast.makeText(my_activity, my_activity.getString(R.string.favorite_songs_changed), Toast.LENGTH_SHORT).show();
                    }

                } else {

                    if (play_song_id_list == 3) {

                        if (isButtonClickedshuffle) { // for shuffle

                            if (content_name_already.length == 1) {
                                song_number_list = 1;
                            } else {
                                music_shuffle_fun();
                                song_number_list = getRandomSong(music_shuffle);
                            }

                        } else {

                            song_number_list -= 1;
                            if (song_number_list <= 0) {
                                song_number_list = content_name_already.length;
                            }
                        }
                    }
                }
            }

            play_song_function(my_activity);

        } else {
            Toast.makeText(my_activity, my_activity.getString(R.string.choose_songs), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns a random element of the list. The list must not be empty, because Random.nextInt(0)
     * throws IllegalArgumentException. Callers handle one-entry lists before calling
     * music_shuffle_fun, so the list built there has at least one entry.
     */
    public static int getRandomSong(ArrayList<Integer> arrayList) {

        int sizeOfArrayList = arrayList.size();
        int randomIndex = new Random().nextInt(sizeOfArrayList);

        return arrayList.get(randomIndex);

    }

    /**
     * Builds the candidates 1 to size of the active list without the current position, so a
     * shuffle pick differs from the current song when that position is in range. Each value c is
     * added and, if it is the current position, removed at index c - 1, which holds c because
     * nothing was removed before it. Example: size 4 with current 2 gives [1, 3, 4]. For a
     * play_song_id_list outside 1 to 3 the list stays empty.
     */
    public static void music_shuffle_fun() {

        music_shuffle = new ArrayList<>();

        if (play_song_id_list == 1) {

            // Runs c from 1 to contents_size_list inclusive, so positions stay 1-based like
            // song_number_list.
            for (int c = 1; c < contents_size_list + 1; c++) {
                music_shuffle.add(c);
                if (c == song_number_list) {
                    music_shuffle.remove(c - 1);
                }
            }
        } else {

            if (play_song_id_list == 2) {

                for (int c = 1; c < content_name_favorite.length + 1; c++) {
                    music_shuffle.add(c);
                    if (c == song_number_list) {
                        music_shuffle.remove(c - 1);
                    }
                }
            } else {

                if (play_song_id_list == 3) {

                    for (int c = 1; c < content_name_already.length + 1; c++) {
                        music_shuffle.add(c);
                        if (c == song_number_list) {
                            music_shuffle.remove(c - 1);
                        }
                    }
                }
            }
        }


    }

    /**
     * Formats milliseconds as mm:ss, adding hours only when there is at least one. Examples:
     * 95,000 gives 01:35; 3,725,000 is 3725 s, that is 1 h 2 min 5 s, and gives 1:02:05. Minutes
     * are taken modulo 60, so they stay below 60 once hours are shown.
     */
    public static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        StringBuilder mFormatBuilder = new StringBuilder();
        // A new Formatter per call, formatting digits for the default locale.
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }


    /**
     * Requests one banner for the bottom bar; mAdView_banner has to be assigned first, as onCreate
     * does.
     */
    public void showbannerads() {

        Log.i("TAG_benner", "banner requested");

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView_banner.loadAd(adRequest);

    }

    /**
     * Requests an interstitial with the int_id unit. On success the ad is kept in
     * mInterstitialAd_int for showAdsint; on failure the field is cleared, so showAdsint takes its
     * no-ad path. It is requested again in onResume after each shown ad and on each no-ad path.
     */
    public void loadAdsint() {

        Log.i("TAG_int", "int requested");

        AdRequest adRequest = new AdRequest.Builder().build();


        InterstitialAd.load(this, getString(R.string.int_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd_int = interstitialAd;
                        Log.i("TAG_int", "onAdLoaded");

                        mInterstitialAd_int.setFullScreenContentCallback(new FullScreenContentCallback() {
                            // Nothing happens on dismissal; the pending action is replayed from
                            // onResume when the activity comes back.
                            @Override
                            public void onAdDismissedFullScreenContent() {



                                Log.d("TAG_int", "The ad was dismissed.");

                            }

                            // If the ad fails to show, the reference is cleared and showAdsint
                            // runs again. That call takes the no-ad path and performs the pending
                            // action at once.
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                                // The reference is cleared before the retry, so this retry happens
                                // at most once per loaded ad.
                                if (mInterstitialAd_int != null) {
                                    mInterstitialAd_int = null;
                                    showAdsint();
                                }

                                Log.d("TAG_int", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                                // Clearing the reference as soon as the ad appears means the next
                                // showAdsint call needs a newly loaded ad.
                                if (mInterstitialAd_int != null) {
                                    mInterstitialAd_int = null;
                                }

                                // Tells onResume, which runs once the ad closes, to replay the
                                // pending action.
                                mIsintshown = true;
                                Log.d("TAG_int", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                        // A failed load leaves no ad, so the next threshold crossing takes
                        // showAdsint's no-ad path.
                        if (mInterstitialAd_int != null) {
                            mInterstitialAd_int = null;
                        }

                        Log.i("TAG_int", "The int ad failed to load " + loadAdError.getMessage());
                    }
                });
    }

    /**
     * Called when the counter passes its threshold, with count_ad_int_id naming the put-off
     * action. With an interstitial ready, it shows it, plus the StartAppAd when enabled, and
     * leaves the action for onResume. Without one, it takes back this action's count, requests a
     * new ad, may show the StartAppAd, clears the code and performs the action at once; since the
     * code is cleared first, onResume finds nothing to replay.
     */
    public void showAdsint() {

        if (mInterstitialAd_int != null) {

            // For up, back and lyrics the music is paused during the ad; the next and previous
            // buttons have already paused it, and code 4 is itself a pause.
            if (count_ad_int_id == 1 || count_ad_int_id == 2 || count_ad_int_id == 3) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        // Only music the user had not paused is marked for onResume to start
                        // again.
                        if (!is_pause_clicked) {

                            is_active_ads_nav_back = true;
                        }
                    }
                }
            }

            // is_active_ads_on then keeps the no-ad path from showing a second StartAppAd if the
            // interstitial fails to show and this method runs again.
            if (is_active_ads && is_active_number == 1) {

                StartAppAd.showAd(this);
                is_active_ads_on = true;
                count_ad_int = 1;
                mIsintshown = true;
            }

            mInterstitialAd_int.show(MainActivity.this);

        } else {
            Log.d("TAG_int", "The interstitial ad wasn't ready yet.");

            // Example: a lyrics press raised the counter from 3 to 4; with no ad it drops back to
            // 3 and the lyrics open, so the next counted action tries for an ad again.
            count_ad_int -= 1;

            // Asks for a new interstitial so a later threshold crossing may find one ready.
            loadAdsint();



            // Skipped when a StartAppAd was already shown alongside the interstitial that failed;
            // a shown one resets the counter to 1, and the action below still runs at once.
            if (!is_active_ads_on) {
                if ((is_active_ads && is_active_number == 1)) {

                    StartAppAd.showAd(this);
                    count_ad_int = 1;
                }
            }

            if (count_ad_int_id == 1) {

                // Up gets a second decrement because onSupportNavigateUp adds 1 again before its
                // own check.
                count_ad_int -= 1;
                count_ad_int_id = 0;


              onSupportNavigateUp();
            } else {

                if (count_ad_int_id == 2) {

                    // Example: back raised the counter from 3 to 4; the two decrements leave 2 and
                    // the stack pops, so the next back press, at 3, pops directly and the one
                    // after tries for an ad again.
                    count_ad_int -= 1;
                    count_ad_int_id = 0;
                    navController.popBackStack();
                } else {
                    if (count_ad_int_id == 3) {

                        count_ad_int_id = 0;
                        imageViewLyrics();
                    } else {
                        // The pause already happened in the click handler, so only the code is
                        // cleared.
                        if (count_ad_int_id == 4) {

                            count_ad_int_id = 0;

                        } else {
                            if (count_ad_int_id == 5) {

                                count_ad_int_id = 0;
                                playNext(MainActivity.this);
                            } else {
                                if (count_ad_int_id == 6) {

                                    count_ad_int_id = 0;
                                    playPrev(MainActivity.this);
                                }else {
                                    // Any code above 6 starts the current selection again through
                                    // play_song_function.
                                    if (count_ad_int_id > 6){
                                        count_ad_int_id = 0;
                                        play_song_function(MainActivity.this);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops the progress loop and marks the activity paused, so start_progress_loop stays idle. The
     * banner is paused too. Playback itself continues.
     */
    @Override
    protected void onPause() {
        mIspaused_main = true;

        if (mAdView_banner != null) {
            mAdView_banner.pause();

            Log.d("TAG_Banner", "The banner ad is paused");
        }

        if (mediaPlayer != null) {
            if (mp_prepared) {
                if (mediaPlayer.isPlaying()) {
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler = null;
                    }
                }
            }
        }

        super.onPause();
    }

    /**
     * Resumes the banner and, if a song is playing, the progress loop. When an ad was shown since
     * the last resume, the counter restarts at 1, a new interstitial is requested and the put-off
     * action is performed; music that showAdsint paused for codes 1 to 3 starts again.
     */
    @Override
    protected void onResume() {

        super.onResume();

        if (mAdView_banner != null) {
            mAdView_banner.resume();

            Log.d("TAG_Banner", "The banner ad is resumed");
        }

        // Cleared before start_progress_loop below, which does nothing while this flag is set.
        mIspaused_main = false;

        if (mediaPlayer != null) {
            if (mp_prepared) {
                if (mediaPlayer.isPlaying()) {

                    start_progress_loop(MainActivity.this);
                }
            }
        }

        if (mIsintshown) {
            mIsintshown = false;
            // Allows the no-ad path to show a StartAppAd again on a later attempt.
            is_active_ads_on = false;

            // Resume the action that was postponed for the interstitial ad
            if (count_ad_int_id == 1) {

                count_ad_int = 1;
                count_ad_int_id = 0;

                loadAdsint();

                // Lowered to 0 because onSupportNavigateUp adds 1 before its check, ending at 1,
                // which is not above 4, so it navigates.
                count_ad_int -= 1;
                onSupportNavigateUp();
                if (mediaPlayer != null) {
                    if (is_active_ads_nav_back) {

                        mediaPlayer.start();
                        is_active_ads_nav_back = false;

                    }
                }

            } else {

                if (count_ad_int_id == 2) {

                    count_ad_int = 1;
                    count_ad_int_id = 0;
                    loadAdsint();

                    // Back pops directly here, so the counter stays at 0 and the fourth back press
                    // after this one tries for an ad again.
                    count_ad_int -= 1;
                    navController.popBackStack();
                    if (mediaPlayer != null) {
                        if (is_active_ads_nav_back) {

                            mediaPlayer.start();
                            is_active_ads_nav_back = false;

                        }
                    }
                } else {
                    // imageViewLyrics does not count, so the counter stays at 1.
                    if (count_ad_int_id == 3) {

                        count_ad_int = 1;
                        count_ad_int_id = 0;
                        loadAdsint();

                        imageViewLyrics();
                        if (mediaPlayer != null) {
                            if (is_active_ads_nav_back) {

                                mediaPlayer.start();
                                is_active_ads_nav_back = false;

                            }
                        }
                    } else {
                        // Nothing to replay: the music stays paused as the user asked.
                        if (count_ad_int_id == 4) {

                            count_ad_int = 1;
                            count_ad_int_id = 0;
                            loadAdsint();

                        } else {
                            // playNext and playPrev do not count, so the counter stays at 1 after
                            // the song changes.
                            if (count_ad_int_id == 5) {

                                count_ad_int = 1;
                                count_ad_int_id = 0;
                                loadAdsint();

                                playNext(MainActivity.this);
                            } else {
                                if (count_ad_int_id == 6) {
                                    count_ad_int = 1;
                                    count_ad_int_id = 0;
                                    loadAdsint();

                                    playPrev(MainActivity.this);
                                }else {
                                    if (count_ad_int_id > 6){
                                        count_ad_int = 1;
                                        count_ad_int_id = 0;
                                        loadAdsint();
                                        play_song_function(MainActivity.this);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Releases this instance's noisy receiver and media session when the activity is destroyed
     * without the exit path, as on rotation; the exit path sets both to null once released.
     */
    @Override
    protected void onDestroy() {
        if (myAudioManager != null && my_becomingnoisyreceiver != null) {
            unregisterReceiver(my_becomingnoisyreceiver);
        }

        if (mMediaSession != null) {
            mMediaSession.release();
        }

        super.onDestroy();
    }


    /**
     * Back handling. On the downloads screen, a file still preparing is abandoned first, which
     * also lifts the touch block. On home, back asks whether to exit. Elsewhere, back counts
     * toward the ad counter and pops the navigation back stack, put off with code 2 once the counter
     * passes 3.
     */
    public void myonback() {

        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event

                if (Objects.requireNonNull(navController.getCurrentDestination()).getId() == R.id.nav_downloaded) {
                    // Only a downloaded file still preparing is abandoned here; a prepared one
                    // keeps playing. There is no return, so the press then reaches the non-home
                    // branch below and also pops the stack or is put off for an ad.
                    if (mediaPlayer != null) {
                        if (!mp_prepared) {
                            if (play_song_id_list == 3) {
                                mediaPlayer.reset();
                                binding.appBarMain.mySpinnerDownloaded.setVisibility(View.GONE);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                if (mHandlerdownloaded != null) {
                                    mHandlerdownloaded.removeCallbacksAndMessages(null);
                                    mHandlerdownloaded = null;
                                }
                            }
                        }
                    }
                }


                // On home, back asks before quitting; setCancelable(false) means only the two
                // buttons close the dialog.
                if (Objects.requireNonNull(navController.getCurrentDestination()).getId() == R.id.nav_home) {
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle(R.string.exit_app_title)
                            .setCancelable(false)
                            .setMessage(R.string.exit_app)
                            .setPositiveButton(R.string.dialog_yes1, new DialogInterface.OnClickListener() {
                                // Releases the banner, interstitial, noisy receiver, progress
                                // loop, player, media session and call listener, then finishes
                                // this task's activities and ends the process with System.exit(0),
                                // which also discards every static field.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();

                                    if (mAdView_banner != null) {
                                        mAdView_banner.destroy();
                                        mAdView_banner = null;
                                    }

                                    if (mInterstitialAd_int != null) {
                                        mInterstitialAd_int = null;

                                    }

                                    if (myAudioManager != null) {
                                        unregisterReceiver(my_becomingnoisyreceiver);
                                        // Set to null so that onDestroy, if it still runs, does
                                        // not unregister the receiver a second time.
                                        my_becomingnoisyreceiver = null;
                                    }

                                    if (mediaPlayer != null) {

                                        // The progress loop is stopped before the player is
                                        // released because its runnable reads mediaPlayer.
                                        if (mHandler != null) {
                                            mHandler.removeCallbacksAndMessages(null);
                                            mHandler = null;
                                        }

                                        mediaPlayer.reset();
                                        mediaPlayer.release();
                                        mediaPlayer = null;

                                    }

                                    if (mMediaSession != null) {

                                        if (mMediaSession.isActive()) {
                                            mMediaSession.setActive(false);
                                        }

                                        mMediaSession.release();
                                        // Set to null so that onDestroy does not release the
                                        // session a second time.
                                        mMediaSession = null;
                                    }

                                    // Unregisters with the API that telephony_ok used: listen with
                                    // LISTEN_NONE on 30 and below, unregisterTelephonyCallback on
                                    // 31 and above.
                                    if (mTelephonyMgr != null ) {
                                        if (Build.VERSION.SDK_INT <= 30) {
                                            if (permission_telephony) {
                                                mTelephonyMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
                                            }
                                            mTelephonyMgr = null;

                                        }

                                        if (Build.VERSION.SDK_INT >= 31) {
                                            if (permission_telephony) {

                                                if (mTelephonyCallback != null) {
                                                    mTelephonyMgr.unregisterTelephonyCallback(mTelephonyCallback);
                                                    mTelephonyCallback = null;
                                                }

                                                mTelephonyMgr = null;
                                            }
                                        }
                                    }


                                    MainActivity.this.finishAffinity();
                                    System.exit(0);

                                }
                            })
                            .setNegativeButton(R.string.dialog_No, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                } else {

                    // Every screen other than home counts the back press toward the ad counter.
                    count_ad_int += 1;
                    Log.d("ABCCCCCC ", "count_ad_int  =  " + count_ad_int);
                    Log.d("TAG_onBackPressed", "The onBackPressed is clicked");

                    // Past 3 the pop is stored as code 2 and left to showAdsint, which pops at
                    // once when no ad is ready, or to onResume after the ad.
                    if (count_ad_int > 3) {
                        count_ad_int_id = 2; // status

                        showAdsint();

                    } else {
                        navController.popBackStack();
                    }
                }

            }

        };

        // Added with this activity as lifecycle owner, so the dispatcher drops the callback when
        // the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Handles the READ_PHONE_STATE request made from telephony_ok's dialog, code 1. permissions
     * and grantResults are parallel arrays read at the same index; on a grant, registration is
     * tried again unless a listener already exists.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];
                    if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            if (!permission_telephony) {
                                Log.i("KEYCODE_Telephony","KEYCODE_Telephonyyiyiyiyl");
                                telephony_ok(MainActivity.this);

                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Maps song_number_list 1 to 51 to the raw resources saakh1 to saakh51 by number, e.g. 17 sets
     * R.raw.saakh17. Any other value leaves resid unchanged. Callers must put the song number, not
     * a favourites position, in song_number_list before calling.
     */
    public static void myresid (){
        if (song_number_list == 1){
            resid = R.raw.saakh1;
        }else{
            if (song_number_list == 2){
                resid = R.raw.saakh2;
            }else {
                if (song_number_list == 3){
                    resid = R.raw.saakh3;
                }else {
                    if (song_number_list == 4){
                        resid = R.raw.saakh4;
                    }else {
                        if (song_number_list == 5){
                            resid = R.raw.saakh5;
                        }else {
                            if (song_number_list == 6){
                                resid = R.raw.saakh6;
                            }else {
                                if (song_number_list == 7){
                                    resid = R.raw.saakh7;
                                }else {
                                    if (song_number_list == 8){
                                        resid = R.raw.saakh8;
                                    }else {
                                        if (song_number_list == 9){
                                            resid = R.raw.saakh9;
                                        }else {
                                            if (song_number_list == 10){
                                                resid = R.raw.saakh10;
                                            }else {
                                                if (song_number_list == 11){
                                                    resid = R.raw.saakh11;
                                                }else {
                                                    if (song_number_list == 12){
                                                        resid = R.raw.saakh12;
                                                    }else {
                                                        if (song_number_list == 13){
                                                            resid = R.raw.saakh13;
                                                        }else {
                                                            if (song_number_list == 14){
                                                                resid = R.raw.saakh14;
                                                            }else {
                                                                if (song_number_list == 15){
                                                                    resid = R.raw.saakh15;
                                                                }else {
                                                                    if (song_number_list == 16){
                                                                        resid = R.raw.saakh16
;
                                                                    }else {
                                                                        if (song_number_list == 17){
                                                                            resid = R.raw.saakh17;
                                                                        }else {
                                                                            if (song_number_list == 18){
                                                                                resid = R.raw.saakh18;
                                                                            }else {
                                                                                if (song_number_list == 19){
                                                                                    resid = R.raw.saakh19;
                                                                                }else {
                                                                                    if (song_number_list == 20){
                                                                                        resid = R.raw.saakh20;
                                                                                    }else {
                                                                                        if (song_number_list == 21){
                                                                                            resid = R.raw.saakh21;
                                                                                        }else {
                                                                                            if (song_number_list == 22){
                                                                                                resid = R.raw.saakh22;
                                                                                            }else {
                                                                                                if (song_number_list == 23){
                                                                                                    resid = R.raw.saakh23;
                                                                                                }else {
                                                                                                    if (song_number_list == 24){
                                                                                                        resid = R.raw.saakh24;
                                                                                                    }else {
                                                                                                        if (song_number_list == 25){
                                                                                                            resid = R.raw.saakh25;
                                                                                                        }else {
                                                                                                            if (song_number_list == 26){
                                                                                                                resid = R.raw.saakh26;
                                                                                                            }else {
                                                                                                                if (song_number_list == 27){
                                                                                                                    resid = R.raw.saakh27;
                                                                                                                }else {
                                                                                                                    if (song_number_list == 28){
                                                                                                                        resid = R.raw.saakh28;
                                                                                                                    }else {
                                                                                                                        if (song_number_list == 29){
                                                                                                                            resid = R.raw.saakh29;
                                                                                                                        }else {
                                                                                                                            if (song_number_list == 30){
                                                                                                                                resid = R.raw.saakh30;
                                                                                                                            }else {
                                                                                                                                if (song_number_list == 31){
                                                                                                                                    resid = R.raw.saakh31;
                                                                                                                                }else {
                                                                                                                                    if (song_number_list == 32){
                                                                                                                                        resid = R.raw.saakh32;
                                                                                                                                    }else {
                                                                                                                                        if (song_number_list == 33){
                                                                                                                                            resid = R.raw.saakh33;
                                                                                                                                        }else {
                                                                                                                                            if (song_number_list == 34){
                                                                                                                                                resid = R.raw.saakh34;
                                                                                                                                            }else {
                                                                                                                                                if (song_number_list == 35){
                                                                                                                                                    resid = R.raw.saakh35;
                                                                                                                                                }else {
                                                                                                                                                    if (song_number_list == 36){
                                                                                                                                                        resid = R.raw.saakh36;
                                                                                                                                                    }else {
                                                                                                                                                        if (song_number_list == 37){
                                                                                                                                                            resid = R.raw.saakh37;
                                                                                                                                                        }else {
                                                                                                                                                            if (song_number_list == 38){
                                                                                                                                                                resid = R.raw.saakh38;
                                                                                                                                                            }else {
                                                                                                                                                                if (song_number_list == 39){
                                                                                                                                                                    resid = R.raw.saakh39;
                                                                                                                                                                }else {
                                                                                                                                                                    if (song_number_list == 40){
                                                                                                                                                                        resid = R.raw.saakh40;
                                                                                                                                                                    }else {
                                                                                                                                                                        if (song_number_list == 41){
                                                                                                                                                                            resid = R.raw.saakh41;
                                                                                                                                                                        }else {
                                                                                                                                                                            if (song_number_list == 42){
                                                                                                                                                                                resid = R.raw.saakh42;
                                                                                                                                                                            }else {
                                                                                                                                                                                if (song_number_list == 43){
                                                                                                                                                                                    resid = R.raw.saakh43;
                                                                                                                                                                                }else {
                                                                                                                                                                                    if (song_number_list == 44){
                                                                                                                                                                                        resid = R.raw.saakh44;
                                                                                                                                                                                    }else {
                                                                                                                                                                                        if (song_number_list == 45){
                                                                                                                                                                                            resid = R.raw.saakh45;
                                                                                                                                                                                        }else {
                                                                                                                                                                                            if (song_number_list == 46){
                                                                                                                                                                                                resid = R.raw.saakh46;
                                                                                                                                                                                            }else {
                                                                                                                                                                                                if (song_number_list == 47){
                                                                                                                                                                                                    resid = R.raw.saakh47;
                                                                                                                                                                                                }else {
                                                                                                                                                                                                    if (song_number_list == 48){
                                                                                                                                                                                                        resid = R.raw.saakh48;
                                                                                                                                                                                                    }else {
                                                                                                                                                                                                        if (song_number_list == 49){
                                                                                                                                                                                                            resid = R.raw.saakh49;
                                                                                                                                                                                                        }else {
                                                                                                                                                                                                            if (song_number_list == 50){
                                                                                                                                                                                                                resid = R.raw.saakh50;
                                                                                                                                                                                                            }else {
                                                                                                                                                                                                                if (song_number_list == 51){
                                                                                                                                                                                                                    resid = R.raw.saakh51;
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
