package com.welbetra.iraq_songs_200_lyrics.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.welbetra.iraq_songs_200_lyrics.MainActivity;
import com.welbetra.iraq_songs_200_lyrics.Songinfofavorite;
import com.welbetra.iraq_songs_200_lyrics.ui.home.HomeFragment;

import java.util.ArrayList;

/**
 * The list of the Favourites, Songs and Downloaded screens: one song name a row, filtered by name
 * the way HomeFragment's list is. getItemId gives the row's song_id, the one-based position in the
 * full list, so a tap in a filtered list still picks the right song.
 */
public class SongListAdapter extends BaseAdapter implements Filterable {
    /**
     * The full list, kept for searching; fullsongpath is the displayed one that a filter replaces.
     */
    final ArrayList<Songinfofavorite> filterfullsongpath;
    ArrayList<Songinfofavorite> fullsongpath;
    /**
     * The screen's no-results text, shown when a filter leaves no row.
     */
    final TextView textView_results;
    Filter filter;

    public SongListAdapter(ArrayList<Songinfofavorite> filterfullsongpath, TextView textView_results) {
        this.filterfullsongpath = filterfullsongpath;
        this.fullsongpath = filterfullsongpath;
        this.textView_results = textView_results;
    }

    /**
     * Shows the songs in the list, or the screen's no-results text when there are none. A tap
     * plays the row's song from list play_song_id_list (2 favourites, 3 downloaded), counted
     * toward the interstitial as a tap on home is.
     */
    public static SongListAdapter play_list(Activity activity, ListView list, ArrayList<Songinfofavorite> songs,
                                            TextView textView_results, int play_song_id_list) {
        SongListAdapter adapter = new SongListAdapter(songs, textView_results);
        list.setAdapter(adapter);
        textView_results.setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
        list.setOnItemClickListener((parent, v, position, id) -> {
            MainActivity.song_number_list = (int) id;
            MainActivity.play_song_id_list = play_song_id_list;
            HomeFragment.play_song_clicked(activity);
        });
        return adapter;
    }

    @Override
    public int getCount() {
        return fullsongpath.size();
    }

    @Override
    public Object getItem(int position) {
        return fullsongpath.get(position).song_name;
    }

    @Override
    public long getItemId(int position) {
        return fullsongpath.get(position).song_id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View myview = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) myview.findViewById(android.R.id.text1)).setText(fullsongpath.get(position).song_name);
        return myview;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraintstring) {
                    ArrayList<Songinfofavorite> filters = filterfullsongpath;
                    if (constraintstring != null && constraintstring.length() > 0) {
                        String query = constraintstring.toString().toUpperCase();
                        filters = new ArrayList<>();
                        for (Songinfofavorite song : filterfullsongpath) {
                            if (song.song_name.toUpperCase().contains(query)) {
                                filters.add(song);
                            }
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = filters;
                    results.count = filters.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    fullsongpath = (ArrayList<Songinfofavorite>) results.values;
                    notifyDataSetChanged();
                    textView_results.setVisibility(fullsongpath.isEmpty() ? View.VISIBLE : View.GONE);
                }
            };
        }
        return filter;
    }
}
