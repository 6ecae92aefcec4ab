package com.welbetra.iraq_songs_200_lyrics;

/**
 * One row of a song list: its name, the id that a tap plays, and the id its favourite is stored
 * under.
 */
public class Songinfofavorite {
    public String song_name;
    public int song_id;
    public int song_id_fav;

    public Songinfofavorite(String song_name, int song_id, int song_id_fav) {
        this.song_name = song_name;
        this.song_id = song_id;
        this.song_id_fav = song_id_fav;
    }
}
