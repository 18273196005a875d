/*
 * Row holder that looks up the img_bg_row image view once, so that BgAdapter's binding can reuse
 * it.
 */
package com.brirolin.shivalwp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public class MyViewHolder extends RecyclerView.ViewHolder {

    ImageView imgBg;

    public MyViewHolder(View v) {
        super(v);
        imgBg = v.findViewById(R.id.img_bg_row);
    }
}
