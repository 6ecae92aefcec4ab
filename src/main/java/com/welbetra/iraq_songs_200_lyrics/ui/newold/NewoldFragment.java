package com.welbetra.iraq_songs_200_lyrics.ui.newold;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welbetra.iraq_songs_200_lyrics.ApiHelper;
import com.welbetra.iraq_songs_200_lyrics.MainActivity;
import com.welbetra.iraq_songs_200_lyrics.Songinfofavorite;
import com.welbetra.iraq_songs_200_lyrics.databinding.FragmentSongsBinding;
import com.welbetra.iraq_songs_200_lyrics.ui.SongListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the songs on the song server that are not built in, and downloads a tapped one into the
 * folder that DownloadedFragment lists.
 */
public class NewoldFragment extends Fragment {

    private FragmentSongsBinding binding;

    /**
     * Static so MainActivity's search box can reach it. It is replaced each time the view is
     * created.
     */
    public static SongListAdapter myadapter_newold;
    public static TextView textView_results_newold;

    /**
     * The address of each listed song; a row's song_id is its one-based index here.
     */
    final ArrayList<String> song_urls = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSongsBinding.inflate(inflater, container, false);

        MainActivity.play_song_id_search = 3;
        textView_results_newold = binding.textNoresults;

        ArrayList<Songinfofavorite> fullsongpath = new ArrayList<>();
        myadapter_newold = new SongListAdapter(fullsongpath, textView_results_newold);
        binding.lVSongs.setAdapter(myadapter_newold);

        // The list stays empty, with the no-results text shown, when the server cannot be read.
        final TextView textView_results = textView_results_newold;
        final SongListAdapter adapter = myadapter_newold;
        JsonObjectRequest jsonObjReq_songs = new JsonObjectRequest(com.android.volley.Request.Method.GET, ApiHelper.my_f_u_j_songs, null,
                response -> {
                    try {
                        JSONArray songs = response.getJSONArray("songs");
                        for (int i = 0; i < songs.length(); i++) {
                            JSONObject song = songs.getJSONObject(i);
                            song_urls.add(song.getString("song_url"));
                            fullsongpath.add(new Songinfofavorite(song.getString("song_name"), song_urls.size(), song_urls.size()));
                        }
                    } catch (JSONException e) {
                        Log.e("TAG_newold", e.toString());
                    }
                    adapter.notifyDataSetChanged();
                    textView_results.setVisibility(fullsongpath.isEmpty() ? View.VISIBLE : View.GONE);
                },
                error -> {
                    Log.e("TAG_newold", error.toString());
                    textView_results.setVisibility(View.VISIBLE);
                });
        Volley.newRequestQueue(requireActivity()).add(jsonObjReq_songs);

        binding.lVSongs.setOnItemClickListener((parent, v, position, id) -> download_song(song_urls.get((int) id - 1)));

        return binding.getRoot();
    }

    /**
     * Hands the song to DownloadManager, to be saved in the app's music folder. MainActivity's
     * onComplete clears "dm_enqueue_data" when the download with id enqueue[1] completes.
     */
    void download_song(String song_url) {
        Uri uri = Uri.parse(song_url);
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setDestinationInExternalFilesDir(requireActivity(), Environment.DIRECTORY_MUSIC, uri.getLastPathSegment());
        DownloadManager downloadManager = (DownloadManager) requireActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        MainActivity.enqueue[1] = downloadManager.enqueue(request);

        SharedPreferences downloadReference = requireActivity().getSharedPreferences("dm_enqueue_data", Context.MODE_PRIVATE);
        downloadReference.edit().putLong("enqueue_id", MainActivity.enqueue[1]).commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
