package com.welbetra.iraq_songs_200_lyrics;

/**
 * Addresses of the remote files the app reads. They point at this machine, where the stand-in
 * server in stubs/ serves them.
 */
public class ApiHelper {
    /**
     * The remote ad config: {"my_ads":[{"is_active_number":N}]}.
     */
    public static final String my_f_u_j_ads = "http://127.0.0.1:8723/ads.json";
    /**
     * The songs that are not built in: {"songs":[{"song_name":..., "song_url":...}]}.
     */
    public static final String my_f_u_j_songs = "http://127.0.0.1:8723/songs.json";
}
