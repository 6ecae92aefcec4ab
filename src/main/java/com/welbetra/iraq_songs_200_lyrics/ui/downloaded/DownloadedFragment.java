/*
 * Builds the downloaded-songs screen from the files in the app's external music folder. Each
 * onCreateView rescans the folder, sorts the files, and refills MainActivity's
 * content_name_already and content_path_already arrays in step with the rows, so a row's id minus
 * one is that file's index in both arrays. SongListAdapter.play_list shows the rows and, on a tap,
 * records the id and list 3 for playing.
 */
package com.welbetra.iraq_songs_200_lyrics.ui.downloaded;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welbetra.iraq_songs_200_lyrics.MainActivity;
import com.welbetra.iraq_songs_200_lyrics.Songinfofavorite;
import com.welbetra.iraq_songs_200_lyrics.databinding.FragmentSongsBinding;
import com.welbetra.iraq_songs_200_lyrics.ui.SongListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the songs that the Songs screen downloaded, the files of the app's music folder, and
 * plays them as list 3.
 */
public class DownloadedFragment extends Fragment {

    private FragmentSongsBinding binding;

    /**
     * Static so MainActivity's search box can reach it. It is replaced each time the view is
     * created.
     */
    public static SongListAdapter myadapter_download;
    public static TextView textView_results_download;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSongsBinding.inflate(inflater, container, false);

        // Written each time the view is created, so the screen built last is the one
        // play_song_id_search names; this screen writes 4.
        MainActivity.play_song_id_search = 4;
        textView_results_download = binding.textNoresults;

        // NewoldFragment downloads into this folder.
        File[] files = requireActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC).listFiles(File::isFile);
        // listFiles returns null when the folder cannot be read; an empty array then gives an
        // empty list, and play_list shows the no-results text.
        if (files == null) {
            files = new File[0];
        }
        // File compares by path, so rows come in name order, a.mp3 before b.mp3; a new download
        // sorted between two files shifts the ids of those after it on the next rescan.
        Arrays.sort(files);

        ArrayList<Songinfofavorite> fullsongpath = new ArrayList<>();
        MainActivity.content_name_already = new String[files.length];
        MainActivity.content_path_already = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            // Only the last extension is cut, and a name starting with its only dot keeps it:
            // song.x.mp3 shows as song.x, .mp3 stays .mp3.
            int dot = name.lastIndexOf('.');
            MainActivity.content_name_already[i] = dot > 0 ? name.substring(0, dot) : name;
            MainActivity.content_path_already[i] = files[i].getAbsolutePath();
            // Both ids are i + 1, so the third sorted file is row id 3 and index 2 of the two
            // arrays.
            fullsongpath.add(new Songinfofavorite(MainActivity.content_name_already[i], i + 1, i + 1));
        }

        myadapter_download = SongListAdapter.play_list(requireActivity(), binding.lVSongs, fullsongpath, textView_results_download, 3);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the binding is dropped here; the static adapter and TextView keep pointing at the
        // old views until the next onCreateView replaces them.
        binding = null;
    }
}
