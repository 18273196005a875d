/*
 * Fills a RecyclerView with one row per ServiceData entry, showing its icon loaded by Glide and
 * its name, and opens the app's store page when a row is tapped. Rows are inflated from
 * activity_moreapps and bound through MyViewHolder. The list given to the constructor is the one
 * displayed, and its size is the item count.
 */
package com.brirolin.shivalwp.matrix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.brirolin.shivalwp.R;

import java.util.ArrayList;

/**
 * Adapter to load more_apps data
 */
public class Imageload_Activity extends RecyclerView.Adapter<MyViewHolder> {
    private Activity context;
    private ArrayList<Parse_activity.ServiceData> mDataset;

    public Imageload_Activity(Activity mContext,
                              ArrayList<Parse_activity.ServiceData> imageList) {
        this.mDataset = imageList;
        this.context = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_moreapps, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,
                                 final int position) {
        // The holder's own position is used in place of the position argument, and the click
        // listener captures it at bind time.
        final int adapterPosition = holder.getAdapterPosition();
        Parse_activity.ServiceData data = mDataset.get(adapterPosition);
        // The same drawable serves as the placeholder while loading and as the fallback when the
        // icon fails to load.
        Glide.with(context).load(data.getAppLogo()).error(R.drawable.img_app_load).placeholder(R.drawable.img_app_load).into(holder.appIcon);
        holder.applicationName.setText(data.getApplicationName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // Start PlayStore application
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mDataset.get(adapterPosition).getPackageName())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
