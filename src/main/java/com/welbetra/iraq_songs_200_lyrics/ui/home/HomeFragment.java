/*
 * Builds the home screen's fixed list of 51 songs, fills a ListView with it, and turns row taps
 * into playback through shared static state in MainActivity. Each song has a name, an id that the
 * adapter reports as the row id, and a favourite id used to build SharedPreferences keys. When a
 * row is tapped, its song id goes into MainActivity.song_number_list and play_song_clicked decides
 * whether to play it now or show an interstitial ad first. The adapter draws each row with a
 * favourite toggle that reads and writes the "favorite_list_db_new" preferences. Its Filter
 * narrows the shown list by name and shows the no-results text when nothing matches.
 */
package com.welbetra.iraq_songs_200_lyrics.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.welbetra.iraq_songs_200_lyrics.MainActivity;
import com.welbetra.iraq_songs_200_lyrics.R;
import com.welbetra.iraq_songs_200_lyrics.Songinfofavorite;
import com.welbetra.iraq_songs_200_lyrics.databinding.FragmentHomeBinding;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.ArrayList;

public class HomeFragment extends Fragment {
    /**
     * Holds the most recently opened "favorite_list_db_new" preferences; getView and the favourite
     * click handler reassign it before they use it.
     */
    SharedPreferences settings_favorite;

    private FragmentHomeBinding binding;

    /**
     * Static, so the adapter stays reachable from outside the fragment while it exists;
     * onCreateView replaces it with a new adapter each time.
     */
    public static MyCustomAdapter myadapter;
    ListView ls;
    ArrayList<Songinfofavorite> fullsongpath;

    /**
     * Sizes the per-row favourite flags and bounds the id check in the item click listener; it is
     * one more than the 51 songs added below.
     */
    final int to_code_mp3_number_on_click_list = 52;
    /**
     * Indexed by row position in whatever list the adapter is currently showing, not by song id,
     * so after filtering an index refers to a different song.
     */
    boolean[] isButtonClickedfavorite = new boolean[to_code_mp3_number_on_click_list];
    View root;
    public static TextView textView_results_home;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        root = binding.getRoot();

        // Set to 1 every time the view is created, before any row is tapped.
        MainActivity.play_song_id_search = 1;
        textView_results_home = binding.textNoresultsHome;

        // The list is rebuilt on every onCreateView; each song here has song_id equal to
        // song_id_fav, running 1 to 51.
        fullsongpath = new ArrayList<>();
        fullsongpath.add(new Songinfofavorite("ابو العيون السود - باسم العلي", 1, 1));
        fullsongpath.add(new Songinfofavorite("الوقت الضايع - ياس خضر مع وردة البغدادية", 2, 2));
        fullsongpath.add(new Songinfofavorite("انا الدليت نار الحب - ياس خضر", 3, 3));
        fullsongpath.add(new Songinfofavorite("انا وخلي تسامرنا - وحيدة خليل", 4, 4));
        fullsongpath.add(new Songinfofavorite("اه يا ليل - ياس خضر", 5, 5));
        fullsongpath.add(new Songinfofavorite("اوكف يا زمن - باسم العلي", 6, 6));
        fullsongpath.add(new Songinfofavorite("بس تعالو - كريم منصور", 7, 7));
        fullsongpath.add(new Songinfofavorite("بلادي وان جارت علية عزيزة - محمد القبانجي", 8, 8));
        fullsongpath.add(new Songinfofavorite("بين عليه الكبر - حسين نعمه", 9, 9));
        fullsongpath.add(new Songinfofavorite("تعبنا والعمر عدا - كريم منصور", 10, 10));
        fullsongpath.add(new Songinfofavorite("جتني الصبح - سعدون جابر", 11, 11));
        fullsongpath.add(new Songinfofavorite("جلجل عليه الرمان - يوسف عمر", 12, 12));
        fullsongpath.add(new Songinfofavorite("جوز منهم - عفيفه أسكندر", 13, 13));
        fullsongpath.add(new Songinfofavorite("حبيب امك - سعدي الحلي", 14, 14));
        fullsongpath.add(new Songinfofavorite("حركت الروح - سعدي البياتي", 15, 15));
        fullsongpath.add(new Songinfofavorite("حن و انا احن - ياس خضر", 16, 16));
        fullsongpath.add(new Songinfofavorite("خالة يا خالة - باسم العلي", 17, 17));
        fullsongpath.add(new Songinfofavorite("خطار - إلهام المدفعي", 18, 18));
        fullsongpath.add(new Songinfofavorite("ردتك تمر ضيف -  فؤاد سالم", 19, 19));
        fullsongpath.add(new Songinfofavorite("ردح كضت والله - عادل عكلة", 20, 20));
        fullsongpath.add(new Songinfofavorite("سلامات - حميد منصور", 21, 21));
        fullsongpath.add(new Songinfofavorite("شبيهه الناس - ياس خضر", 22, 22));
        fullsongpath.add(new Songinfofavorite("شكد متغيره - ياس خضر", 23, 23));
        fullsongpath.add(new Songinfofavorite("صغيرون يابعد أهلنا - سعدون جابر", 24, 24));
        fullsongpath.add(new Songinfofavorite("طير الحمام - رضا الخياط", 25, 25));
        fullsongpath.add(new Songinfofavorite("عرب شمر - صلاح عبد الغفور", 26, 26));
        fullsongpath.add(new Songinfofavorite("عشرين عام - سعدون جابر", 27, 27));
        fullsongpath.add(new Songinfofavorite("عليك اسال - فاضل عواد", 28, 28));
        fullsongpath.add(new Songinfofavorite("لا هو جرح ويطيب - سعدي البياتي", 29, 29));
        fullsongpath.add(new Songinfofavorite("للناصرية - انطوانيت اسكندر", 30, 30));
        fullsongpath.add(new Songinfofavorite("لما أناخوا قبيل الصبح - محمد القبانجي", 31, 31));
        fullsongpath.add(new Songinfofavorite("لو غيمت دنياي - قحطان العطار", 32, 32));
        fullsongpath.add(new Songinfofavorite("ليله ويوم - سعدي الحلي مع غزلان", 33, 33));
        fullsongpath.add(new Songinfofavorite("ما بيه اجر النفس - ياس خضر", 34, 34));
        fullsongpath.add(new Songinfofavorite("موال اصد عنك + بين العصر والمغرب - عادل المختار", 35, 35));
        fullsongpath.add(new Songinfofavorite("موال اقول وقد ناحت بقربي حمامة + قل لي يا حلو - ناظم الغزالي", 36, 36));
        fullsongpath.add(new Songinfofavorite("موال الشمس قد قسمت نصفين - سعدي البياتي", 37, 37));
        fullsongpath.add(new Songinfofavorite("موال امس وانا بحلات النوم + تغطيت وبعدني الليلة بردان - كريم منصور", 38, 38));
        fullsongpath.add(new Songinfofavorite("موال عيرتني بالشيب + ميحانا - ناظم الغزالي", 39, 39));
        fullsongpath.add(new Songinfofavorite("موال قل للمليحة في الخمار الأسود - ناظم الغزالي", 40, 40));
        fullsongpath.add(new Songinfofavorite("نوحي - يا قلبي سل وذوب - يوسف عمر", 41, 41));
        fullsongpath.add(new Songinfofavorite("ها خويه - رياض احمد", 42, 42));
        fullsongpath.add(new Songinfofavorite("هذا مو انصاف منك - سليمة مراد", 43, 43));
        fullsongpath.add(new Songinfofavorite("هلي - جبار عكار", 44, 44));
        fullsongpath.add(new Songinfofavorite("هم رجع قلبي يحن - ياس خضر", 45, 45));
        fullsongpath.add(new Songinfofavorite("والله ومحتاجك يا خي - محمود أنور", 46, 46));
        fullsongpath.add(new Songinfofavorite("يا عشكنا -  فؤاد سالم مع شوقية العطار", 47, 47));
        fullsongpath.add(new Songinfofavorite("يم داركم - حميد منصور", 48, 48));
        fullsongpath.add(new Songinfofavorite("يمته الكاك - سعدي الحلي", 49, 49));
        fullsongpath.add(new Songinfofavorite("يمه يا يمه شجرالي - سعدي الحلي", 50, 50));
        fullsongpath.add(new Songinfofavorite("يوم الماشوفك - سعدون جابر", 51, 51));

        // Publishes the names and their count to MainActivity, in list order, so index i of
        // content_name_list is the song at position i of the unfiltered list.
        MainActivity.contents_size_list = fullsongpath.size();
        MainActivity.content_name_list = new String[MainActivity.contents_size_list];
        MainActivity.add_songs_check = 0;
        for(int i=0;i<fullsongpath.size();i++)
        {
            MainActivity.content_name_list[i] = fullsongpath.get(i).song_name;
            // Counts songs whose favourite id is above 200; every id in this list is 51 or less,
            // so add_songs_check stays 0 here.
            if(fullsongpath.get(i).song_id_fav > 200)
            {
                MainActivity.add_songs_check ++;
            }
        }


        // The adapter keeps this same list as its unfiltered source, and filtering never changes
        // it.
        myadapter = new MyCustomAdapter(fullsongpath);
        ls = root.findViewById(R.id.l_v_home);
        ls.setAdapter(myadapter);

        // The id passed here comes from getItemId, so it is the song's own id rather than the row
        // position, and it stays correct after filtering.
        ls.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView parent, View v, int position, long id)
            {
                // Only ids from 0 to 51 match an index; for a row whose song_id is 7, i reaches 7,
                // song_number_list becomes 7 and play_song_clicked runs once before the loop
                // breaks.
                for (int i = 0; i < to_code_mp3_number_on_click_list; i++) {
                    if (i == id) {
                        MainActivity.song_number_list = (int) id;
                        MainActivity.play_song_id_list = 1;
                        play_song_clicked(requireActivity());
                        break;
                    }
                }
            }
        });

        return root;
    }

    /**
     * Plays the song that song_number_list and play_song_id_list name after a tap on a row. The
     * Favourites and Downloaded screens go through it too, so every list counts taps toward the
     * interstitial the same way.
     */
    public static void play_song_clicked(Activity activity) {
        // A prepared player is paused if it is playing; an unprepared one is reset so the next
        // song can be loaded into it.
        if (MainActivity.mediaPlayer != null) {
            if (MainActivity.mp_prepared) {
                if (MainActivity.mediaPlayer.isPlaying()) {
                    MainActivity.mediaPlayer.pause();
                }
            } else {
                MainActivity.mediaPlayer.reset();
            }
        }


        // Counts taps across all screens that call this method; the counter is stored statically
        // in MainActivity.
        MainActivity.count_ad_int++;

        Log.d("TAG_Movment","The fragment is clicked");

        // every click after the third one goes through an interstitial ad
        if (MainActivity.count_ad_int <= 3) {
            // Example: starting from 0, taps one to three take this branch and play at once; the
            // fourth tap makes the count 4 and goes to the ad branch instead.
            MainActivity.play_song_function(activity);
        } else {

            // Set before the ad is shown so that code elsewhere in MainActivity that reads
            // count_ad_int_id sees 7.
            MainActivity.count_ad_int_id = 7;
            if (!MainActivity.is_active_ads) {
                // Playback is not started on this path; the song is expected to start after the
                // ad.
                if (MainActivity.mInterstitialAd_int != null) {
                    MainActivity.mInterstitialAd_int.show(activity);
                } else {
                    Log.d("TAG_int", "The interstitial ad wasn't ready yet.");
                    // No ad was loaded, so the counter goes back to where it was and the id goes
                    // back to 0, then the song plays directly; the next tap tries the ad path
                    // again.
                    MainActivity.count_ad_int--;
                    MainActivity.count_ad_int_id=0;
                    MainActivity.play_song_function(activity);
                }

            } else if (MainActivity.is_active_number == 1) {
                // On this branch the StartApp ad is shown and the two flags are set, but the song
                // is not played here.
                StartAppAd.showAd(activity);
                MainActivity.mIsintshown = true;
                MainActivity.is_active_ads_on = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding so the fragment does not hold its old view tree after the view is
        // destroyed.
        binding = null;
    }


    /**
     * Inner, non-static class, so it uses the fragment's getLayoutInflater, requireActivity,
     * getString and isButtonClickedfavorite array.
     */
    public class MyCustomAdapter extends BaseAdapter implements Filterable {
        /**
         * The list currently on screen; it starts as the same object as filterfullsongpath and
         * publishResults replaces it with each filter result.
         */
        ArrayList<Songinfofavorite> fullsongpath;
        public MyCustomAdapter(ArrayList<Songinfofavorite> filterfullsongpath)
        {
            this.filterfullsongpath=filterfullsongpath;
            this.fullsongpath=filterfullsongpath;
        }
        ArrayList<Songinfofavorite> myfiltered;

        /**
         * The unfiltered source list; every filter pass searches this list, so narrowing a search
         * never loses songs.
         */
        final ArrayList<Songinfofavorite> filterfullsongpath;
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
            // This value is the id handed to the item click listener.
            return fullsongpath.get(position).song_id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so each row's
            // favourite state is rebuilt from preferences each time it is drawn.
            View myview = getLayoutInflater().inflate(R.layout.items, parent, false);
            TextView songname = myview.findViewById(R.id.textView);
            songname.setText(fullsongpath.get(position).song_name);

            Button favorite_button = myview.findViewById(R.id.favoraite_button);
            // The flag is reset first and set back to true only when preferences show the song as
            // a favourite, so a recycled position never keeps an old state.
            isButtonClickedfavorite[position] = false;

            settings_favorite = requireActivity().getSharedPreferences("favorite_list_db_new", Context.MODE_PRIVATE);
            // load the favorites list keys
            String restoredText_favorite = settings_favorite.getString("favorite_song_name" + fullsongpath.get(position).song_id_fav, null);
            // Keys combine a prefix with song_id_fav, for example "favorite_song_name7" and
            // "favorite_song_id7"; the click handler below always writes both keys together and
            // removes both together.
            String restoredText_favorite_id = settings_favorite.getString("favorite_song_id" + fullsongpath.get(position).song_id_fav, null);

            if ((restoredText_favorite != null) && (Integer.parseInt(restoredText_favorite_id) == fullsongpath.get(position).song_id_fav)) {
                isButtonClickedfavorite[position] = true;
                favorite_button.setBackgroundResource(R.drawable.favourite_icon_on);
            }


            favorite_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    switch (v.getId()) {
                        case R.id.favoraite_button:
                            // Flips the on-screen state first and updates the icon to match; the
                            // branches below then bring the stored preferences in line with it.
                            isButtonClickedfavorite[position] = !isButtonClickedfavorite[position];
                            v.setBackgroundResource(isButtonClickedfavorite[position] ? R.drawable.favourite_icon_on : R.drawable.favourite_icon);

                            if (isButtonClickedfavorite[position]) {
                                // get the saved settings
                                settings_favorite = requireActivity().getSharedPreferences("favorite_list_db_new", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor_favorite = settings_favorite.edit();
                                editor_favorite.putString("favorite_song_name" + fullsongpath.get(position).song_id_fav, fullsongpath.get(position).song_name);
                                editor_favorite.putString("favorite_song_id" + fullsongpath.get(position).song_id_fav, String.valueOf(fullsongpath.get(position).song_id_fav));
                                // commit writes the change synchronously, so the keys are in place
                                // before the toast and before another screen reads them.
                                editor_favorite.commit();
                                Toast.makeText(getActivity(), getString(R.string.favorite_added_true), Toast.LENGTH_SHORT).show();
                            } else {
                                // get the saved settings
                                    String song_id_name = settings_favorite.getString("favorite_song_name" + fullsongpath.get(position).song_id_fav, null);
                                    // Removes both keys only when the name key exists, so
                                    // un-favouriting a song that was never stored changes nothing
                                    // on disk.
                                    if (song_id_name != null) {
                                        settings_favorite = requireActivity().getSharedPreferences("favorite_list_db_new", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor_favorite_favorite = settings_favorite.edit();
                                        editor_favorite_favorite.remove("favorite_song_name" + fullsongpath.get(position).song_id_fav);
                                        editor_favorite_favorite.remove("favorite_song_id" + fullsongpath.get(position).song_id_fav);
                                        editor_favorite_favorite.commit();
                                    }
                                    Toast.makeText(getActivity(), getString(R.string.favorite_added_false), Toast.LENGTH_SHORT).show();

                            }
                            // Set after both adding and removing a favourite, marking that the
                            // favourites have changed.
                            MainActivity.play_song_favorite_change_check = 1;
                            break;

                    }
                }
            });

            return myview;
        }

        @Override
        public Filter getFilter() {
            // Created lazily and then reused, so later calls return the same filter.
            if(filter==null)
                filter=new CustomFilter();
            return filter;
        }
        CustomFilter filter;
        class CustomFilter extends Filter
        {
            @Override
            protected FilterResults performFiltering(CharSequence constraintstring) {
                FilterResults results=new FilterResults();
                // Each pass starts from a new list rather than clearing the old one, so an earlier
                // result already published stays intact.
                myfiltered=new ArrayList<>();
                if(constraintstring != null && constraintstring.length() > 0)
                {
                    // Both the query and each name are upper-cased, so matching ignores letter
                    // case; for example "bas" and "BAS" both match a name containing "Bas".
                    constraintstring=constraintstring.toString().toUpperCase();
                    ArrayList<Songinfofavorite> filters=new ArrayList<>();

                    for(int i=0;i<filterfullsongpath.size();i++)
                    {
                        if(filterfullsongpath.get(i).song_name.toUpperCase().contains(constraintstring))
                        {
                        // Matches are new Songinfofavorite copies with the same name, id and
                        // favourite id, so row ids and preference keys stay the same for a
                        // filtered row.
                        filters.add(new Songinfofavorite(filterfullsongpath.get(i).song_name,filterfullsongpath.get(i).song_id,filterfullsongpath.get(i).song_id_fav) );

                        }
                    }

                    // The list is handed to publishResults in results.values, so a later pass
                    // that replaces myfiltered meanwhile does not change what this one shows.
                    myfiltered = filters;
                    results.values = filters;
                    results.count=myfiltered.size();
                    return results;
                }
                else
                {
                    // With a null or empty query, the full source list itself is the result, so
                    // clearing the search brings back every song in its first order.
                    myfiltered = filterfullsongpath;
                    results.values = filterfullsongpath;
                    results.count=filterfullsongpath.size();
                    return results;
                }

            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swapping the on-screen list and then calling notifyDataSetChanged makes
                // getCount, getItem, getItemId and getView read the new list.
                fullsongpath=(ArrayList<Songinfofavorite>) results.values;
                notifyDataSetChanged();
                // Shows the no-results text when the filter returned an empty list and hides it
                // otherwise.
                if(fullsongpath.size()<=0)
                    textView_results_home.setVisibility(View.VISIBLE);
                else
                    textView_results_home.setVisibility(View.GONE);

            }


        }
    }
}
