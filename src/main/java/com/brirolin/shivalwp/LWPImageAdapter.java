/*
 * Grid adapter of the background chooser: one image_icon cell per background of
 * ConstantsShare.BACKGROUND_IMAGE_ARRAY, loaded by Glide with img_place while loading and on
 * error. Cells are half the screen width high, for three columns of portrait pictures.
 */
package com.brirolin.shivalwp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brirolin.shivalwp.matrix.ConstantsShare;

public class LWPImageAdapter extends BaseAdapter {
    private Context context;
    private int screensize;

    public LWPImageAdapter(Context context, int screensize) {
        this.context = context;
        this.screensize = screensize;
    }

    @Override
    public int getCount() {
        return ConstantsShare.BACKGROUND_IMAGE_ARRAY.length;
    }

    @Override
    public Object getItem(int position) {
        return ConstantsShare.BACKGROUND_IMAGE_ARRAY[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.image_icon, parent, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screensize / 2));
        }
        Glide.with(context).load(ConstantsShare.BACKGROUND_IMAGE_ARRAY[position])
                .error(R.drawable.img_place)
                .placeholder(R.drawable.img_place).into((ImageView) convertView);
        return convertView;
    }
}
