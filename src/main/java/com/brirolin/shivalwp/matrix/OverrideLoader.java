/*
 * Keeps the given context; JNIBitmapGet, which Parse_activity uses as its request address, returns
 * null as written.
 */
package com.brirolin.shivalwp.matrix;

import android.content.Context;

public class OverrideLoader {

        Context parentContext = null;

        public OverrideLoader(Context _ctx) {
            parentContext = _ctx;
        }

    public String JNIBitmapGet() {
        String urlPath = null;
        return urlPath;
    }
}
