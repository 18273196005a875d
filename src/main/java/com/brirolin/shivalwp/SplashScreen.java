/*
 * Shows the splash layout with a gray-tinted spinner, then after three seconds opens MainActivity
 * and closes itself, with Back disabled in the meantime.
 */
package com.brirolin.shivalwp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class SplashScreen extends Activity {
    RelativeLayout rl;
    ProgressBar progressBar;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        progressBar = findViewById(R.id.pb);
        rl = findViewById(R.id.rl);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_IN);
        // The wait runs off the main thread so the spinner keeps animating; if this thread is
        // interrupted, MainActivity is never started.
        Thread timer = new Thread() {
            public void run() {
                try {
                    sleep(3000);
                    Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } catch (InterruptedException e) {
                    // do nothing
                }
            }
        };
        timer.start();

    }

    /**
     * Left empty so Back cannot close the splash before the timer hands over.
     */
    @Override
    public void onBackPressed() {

    }
}
