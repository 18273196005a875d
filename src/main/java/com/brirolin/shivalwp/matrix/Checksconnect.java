/*
 * Tells whether the application's active network is connected.
 */
package com.brirolin.shivalwp.matrix;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Checksconnect {

    /**
     * Reads the instance set in Actionsadapter.onCreate, so it needs that to have run; having no
     * active network, as in airplane mode, gives false.
     */
    public static boolean isNewtworkOK() {
        ConnectivityManager manager = (ConnectivityManager) Actionsadapter.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
