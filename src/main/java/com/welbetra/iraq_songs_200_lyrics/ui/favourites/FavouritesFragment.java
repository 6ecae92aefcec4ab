package com.welbetra.iraq_songs_200_lyrics.ui.favourites;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welbetra.iraq_songs_200_lyrics.MainActivity;
import com.welbetra.iraq_songs_200_lyrics.Songinfofavorite;
import com.welbetra.iraq_songs_200_lyrics.databinding.FragmentSongsBinding;
import com.welbetra.iraq_songs_200_lyrics.ui.SongListAdapter;

import java.util.ArrayList;

/**
 * Lists the favourites that HomeFragment stored and plays them as list 2.
 */
public class FavouritesFragment extends Fragment {

    private FragmentSongsBinding binding;

    /**
     * Static so MainActivity's search box can reach it. It is replaced each time the view is
     * created.
     */
    public static SongListAdapter myadapter_fav;
    public static TextView textView_results_fav;

    /**
     * Favourite ids run from 1 to 51, as HomeFragment stores them.
     */
    final int to_code_mp3_number_on_click_list = 52;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSongsBinding.inflate(inflater, container, false);

        MainActivity.play_song_id_search = 2;
        textView_results_fav = binding.textNoresults;

        // Read in id order, so the favourites are listed in song order. Each row's song_id is its
        // one-based favourites position, and song_id_fav the song it plays.
        SharedPreferences settings_favorite = requireActivity().getSharedPreferences("favorite_list_db_new", Context.MODE_PRIVATE);
        ArrayList<Songinfofavorite> fullsongpath = new ArrayList<>();
        for (int i = 1; i < to_code_mp3_number_on_click_list; i++) {
            String song_name = settings_favorite.getString("favorite_song_name" + i, null);
            if (song_name != null) {
                fullsongpath.add(new Songinfofavorite(song_name, fullsongpath.size() + 1, i));
            }
        }

        MainActivity.content_name_favorite = new String[fullsongpath.size()];
        MainActivity.content_id_favorite = new int[fullsongpath.size()];
        for (int i = 0; i < fullsongpath.size(); i++) {
            MainActivity.content_name_favorite[i] = fullsongpath.get(i).song_name;
            MainActivity.content_id_favorite[i] = fullsongpath.get(i).song_id_fav;
        }
        // The arrays now match the stored favourites, so list 2 may play again.
        MainActivity.play_song_favorite_change_check = 0;

        myadapter_fav = SongListAdapter.play_list(requireActivity(), binding.lVSongs, fullsongpath, textView_results_fav, 2);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
