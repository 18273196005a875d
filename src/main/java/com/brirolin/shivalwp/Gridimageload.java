/*
 * Full-screen picker that lists background images in a grid, stores the chosen one in the default
 * shared preferences, and then closes. onCreate requests a banner ad that is placed in its
 * container only once it arrives, wires the views through init, and sets the grid's adapter and
 * click handler. A tap writes the picture index along with fixed lighting and offset values that
 * WaterTouchRenderer reads. The renderer's change listener then reloads the background when the
 * picture key changes. BgAdapter offers the same selection behaviour for a RecyclerView.
 */
package com.brirolin.shivalwp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.brirolin.shivalwp.matrix.ConstantsShare;

public class Gridimageload extends AppCompatActivity implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
    ImageView back;
    GridView gridViewBg;
    SharedPreferences preferences;
    Button bbclose;
    int screensize;
    Activity parentActivity;
    /**
     * Holds the last grid position tapped; because it is static, it outlives this activity
     * instance.
     */
    public static int countvalue;
   Ad adfacebook;
    LinearLayout adContainer;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_screens);
        adView = new AdView(this, getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        adContainer = findViewById(R.id.banner_container);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Clearing first keeps the container holding only the ad view if this callback
                // runs more than once; on errors the container is left untouched.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();
        parentActivity =  this;
        init();

        Display display = getWindowManager().getDefaultDisplay();
        screensize = display.getWidth();

        // With a non-empty image array, this replaces the adapter set in init with one built from
        // the display width read just above.
        if (ConstantsShare.BACKGROUND_IMAGE_ARRAY.length != 0) {
            gridViewBg.setAdapter(new LWPImageAdapter(getApplicationContext(),screensize));
        }
        gridViewBg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // All five values are written in one apply, so a listener told about picture
                // already sees picture_position stored. Tapping position 3, for example, stores
                // picture_position 3 and picture "img3".
                preferences.edit()
                        .putInt("picture_position", position)
                        .putString("picture", "img" + position)
                        .putInt("specular",60)
                        .putInt("shadows",50)
                        .apply();
                // Both orientation offsets, bgpos0 and bgpos1, which
                // WaterTouchRenderer.loadParameters picks between, are reset to 50 by separate
                // writes.
                preferences.edit().putInt("bgpos0",50).apply();
                preferences.edit().putInt("bgpos1",50).apply();
                Toast.makeText(getApplicationContext(), "Background changed successfully", Toast.LENGTH_SHORT).show();
                // finish only requests the close, so the assignment after it still runs.
                finish();
                countvalue=position;
            }
        });
    }

    /**
     * Binds the back button and the grid, and gives the grid an adapter built with whatever value
     * screensize holds at this point.
     */
    private void init() {
        back = findViewById(R.id.btn_back_bg);
        gridViewBg = findViewById(R.id.recycleview_bg);
        gridViewBg.setAdapter(new LWPImageAdapter(getApplicationContext(),screensize));
        back.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_bg:
                finish();
                break;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }
    /**
     * RecyclerView adapter over an array of drawable resource ids. As an inner class it writes
     * through the activity's preferences and finishes the activity on a tap, like the grid
     * handler, but it does not set countvalue.
     */
    public class BgAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private int[] mDataset;
        private Activity context;

        public BgAdapter(Activity mContext, int[] imageList) {
            mDataset =imageList;
            context = mContext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent
                    .getContext()).inflate(R.layout.image_icon,
                    parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Glide loads the resource id at the holder's adapter position and shows img_place
            // while loading or when loading fails.
            Glide.with(context).load(mDataset[holder.getAdapterPosition()])
                    .error(R.drawable.img_place)
                    .placeholder(R.drawable.img_place).into(holder.imgBg);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read again at click time, so a row that has moved since
                    // binding stores its current index.
                    preferences.edit()
                            .putInt("picture_position", holder.getAdapterPosition())
                            .putString("picture", "img" + holder.getAdapterPosition())
                            .putInt("specular",60)
                            .putInt("shadows",50)
                            .apply();
                    preferences.edit().putInt("bgpos0",50).apply();
                    preferences.edit().putInt("bgpos1",50).apply();
                    Toast.makeText(context, "Background changed successfully", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDataset.length;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onPause() {
        // Registration is paired with onResume, so no callbacks arrive while the activity is
        // paused; the callback itself does nothing.
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        preferences.registerOnSharedPreferenceChangeListener(this);
        super.onResume();
    }
}
