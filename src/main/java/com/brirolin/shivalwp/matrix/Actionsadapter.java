/*
 * The application: keeps itself as the instance that Parse_activity reaches, and one Volley
 * request queue, made on first use, for its requests.
 */
package com.brirolin.shivalwp.matrix;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class Actionsadapter extends Application {
    private static Actionsadapter instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized Actionsadapter getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}
