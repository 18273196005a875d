/*
 * Checks the more-apps flow from both ends: rows built from hand-made Parse_activity.ServiceData
 * entries, whether a request is queued through Actionsadapter depending on the network, and
 * Parse_activity's JSON handling called directly by reflection. Each test builds a MainActivity,
 * whose onCreate already makes a Parse_activity, then reads the rv_more_apps list or
 * Actionsadapter's requestQueue field. Replies are given as strings, so no server is involved.
 */
package com.brirolin.shivalwp.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolin.shivalwp.Adapterview;
import com.brirolin.shivalwp.MainActivity;
import com.brirolin.shivalwp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

/** The main screen's "more apps" list, from Parse_activity's entries to a row's tap. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    @Test
    public void rowsShowNameInGothicAndIconAndOpenTheStore() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // ServiceData is an inner class, so an outer Parse_activity is needed to make one.
        Parse_activity.ServiceData entry = new Parse_activity(main, "moreapps").new ServiceData();
        entry.setApplicationName("Rain Drops");
        entry.setPackageName("com.example.raindrops");
        // With an empty logo address, the row is expected to keep the img_app_load picture.
        entry.setAppLogo("");
        ArrayList<Parse_activity.ServiceData> entries = new ArrayList<Parse_activity.ServiceData>();
        entries.add(entry);
        main.onGridClickInterface(entries);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_more_apps);
        // RecyclerView makes no rows until it is measured and laid out; 720 by 1280 leaves room
        // for the single row.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Runs posted layout and image work before the row is read.
        shadowOf(Looper.getMainLooper()).idle();

        View row = list.getChildAt(0);
        TextView name = (TextView) row.findViewById(R.id.tv_ads_name);
        assertEquals("Rain Drops", name.getText().toString());
        assertTrue(name instanceof Adapterview);
        // A typeface other than the default shows that the row's Adapterview applied its own font.
        assertNotEquals(Typeface.DEFAULT, name.getTypeface());
        assertEquals(R.drawable.img_app_load, shadowOf(((ImageView) row.findViewById(R.id.img_ads_logo)).getDrawable()).getCreatedFromResId());
        row.performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.raindrops", store.getDataString());
    }

    @Test
    public void requestIsQueuedOnlyWithANetworkAndFailsQuietlyWithoutAnAddress() {
        ConnectivityManager connectivity = (ConnectivityManager) Actionsadapter.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the queue is expected to stay unmade, since Actionsadapter
        // builds it only on the first add.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.setupActivity(MainActivity.class);
        assertNull(ReflectionHelpers.getField(Actionsadapter.getInstance(), "requestQueue"));

        // Once the saved network is restored, a request is queued; it is expected to fail quietly,
        // so after a second of looper time the list still has no adapter.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertNotNull(ReflectionHelpers.getField(Actionsadapter.getInstance(), "requestQueue"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(((RecyclerView) main.findViewById(R.id.rv_more_apps)).getAdapter());
    }

    @Test
    public void onlyAWholeReplyWithErrFlagZeroBecomesRows() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_more_apps);
        // Each of the first three replies must leave the list without an adapter: errFlag 1, an
        // entry without app_icon, and text that is not JSON.
        reply(main, "{\"errFlag\":1,\"result\":[]}");
        reply(main, "{\"errFlag\":0,\"result\":[{\"app_name\":\"A\",\"app_packagename\":\"a\"}]}");
        reply(main, "not json");
        assertNull(list.getAdapter());
        reply(main, "{\"errFlag\":0,\"result\":[{\"app_name\":\"A\",\"app_packagename\":\"a\",\"app_icon\":\"\"},"
                + "{\"app_name\":\"B\",\"app_packagename\":\"b\",\"app_icon\":\"\"}]}");
        // Two complete entries give two rows.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** A reply to the request, as Volley hands it to Parse_activity. */
    private static void reply(MainActivity main, String json) {
        // Calls parsingJsonData by reflection on a fresh Parse_activity bound to the same
        // activity, so a valid reply reaches main.onGridClickInterface.
        ReflectionHelpers.callInstanceMethod(new Parse_activity(main, "moreapps"), "parsingJsonData",
                ReflectionHelpers.ClassParameter.from(String.class, json));
    }
}
