/*
 * Looks up the icon and name views of one inflated row once, so Imageload_Activity can bind each
 * entry's logo and name without searching the row again.
 */
package com.brirolin.shivalwp.matrix;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolin.shivalwp.R;

/**
 * Adapter view holder to load apps name and icon
 */
public class MyViewHolder extends RecyclerView.ViewHolder {

    ImageView appIcon;
    TextView applicationName;

    public MyViewHolder(View v) {
        super(v);
        appIcon = v.findViewById(R.id.img_ads_logo);
        applicationName = v.findViewById(R.id.tv_ads_name);
    }
}
