// Written by hand as Android's view binding generator would write it for activity_main.xml.
package com.welbetra.iraq_songs_200_lyrics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.welbetra.iraq_songs_200_lyrics.R;

/**
 * Holds the views of activity_main: the DrawerLayout root, the nested app bar binding and the
 * navigation drawer.
 */
public final class ActivityMainBinding {
    @NonNull
    private final DrawerLayout rootView;
    @NonNull
    public final AppBarMainBinding appBarMain;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final NavigationView navView;

    private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull AppBarMainBinding appBarMain,
                                @NonNull DrawerLayout drawerLayout, @NonNull NavigationView navView) {
        this.rootView = rootView;
        this.appBarMain = appBarMain;
        this.drawerLayout = drawerLayout;
        this.navView = navView;
    }

    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflated root gets no LayoutParams from its layout attributes
        // until someone adds it to a parent.
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // The root itself is the drawer, so rootView and drawerLayout are one object; a root of
        // any other type makes this cast throw ClassCastException.
        DrawerLayout drawerLayout = (DrawerLayout) rootView;
        // AppBarMainBinding.bind looks up its own children under the app_bar_main view, so the
        // whole tree down to the player panel is bound from this one root.
        return new ActivityMainBinding(drawerLayout, AppBarMainBinding.bind(rootView.findViewById(R.id.app_bar_main)),
                drawerLayout, rootView.findViewById(R.id.nav_view));
    }
}
