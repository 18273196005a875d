/*
 * Main screen: opens the system's live-wallpaper preview for Preference_activity, opens the
 * background chooser, and lists the "more apps" entries that Parse_activity fetches.
 */
package com.brirolin.shivalwp;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirolin.shivalwp.matrix.Imageload_Activity;
import com.brirolin.shivalwp.matrix.Parse_activity;

import java.util.ArrayList;

/**
 * Receives the Parse_activity callback so that fetched entries fill the list; until the callback
 * fires, the list has no adapter, which MoreAppsTest relies on.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, Parse_activity.GetServiceInterface {
    RecyclerView moreApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_set_wallpaper).setOnClickListener(this);
        findViewById(R.id.btn_backgrounds).setOnClickListener(this);
        moreApps = findViewById(R.id.rv_more_apps);
        // RecyclerView lays out no rows without a layout manager; a LinearLayoutManager gives a
        // vertical list.
        moreApps.setLayoutManager(new LinearLayoutManager(this));
        // The object is not stored: its result comes back through onGridClickInterface, and
        // MoreAppsTest expects no request to be queued when there is no active network.
        new Parse_activity(this, "moreapps");
    }

    @Override
    public void onClick(View v) {
        // Views other than the two buttons fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_set_wallpaper:
                // Opens the system preview of this app's wallpaper service named by the extra,
                // rather than the general wallpaper chooser.
                startActivity(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                        .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, Preference_activity.class)));
                break;
            case R.id.btn_backgrounds:
                startActivity(new Intent(this, Gridimageload.class));
                break;
        }
    }

    @Override
    public void onGridClickInterface(ArrayList<Parse_activity.ServiceData> arrayListService) {
        // Each callback replaces the earlier adapter, so only the latest list is shown.
        moreApps.setAdapter(new Imageload_Activity(this, arrayListService));
    }
}
