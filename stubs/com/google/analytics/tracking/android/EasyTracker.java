/*
 * Stand-in for the analytics library's EasyTracker (no registry here serves it): it builds each
 * hit from the caller's values and the tracking id in res/values/analytics.xml, then records and
 * logs it instead of sending it anywhere.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EasyTracker {
    private static EasyTracker instance;

    private final Context context;
    private final Map<String, String> fields = new HashMap<String, String>();
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    private EasyTracker(Context context) {
        this.context = context;
        int id = context.getResources().getIdentifier("ga_trackingId", "string", context.getPackageName());
        if (id != 0) {
            fields.put("&tid", context.getString(id));
        }
    }

    /** One tracker for the running application. */
    public static synchronized EasyTracker getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new tracker with no hits is made whenever the application context changes, so each
        // Robolectric test starts empty, unlike the library, which keeps one instance for the
        // process.
        if (instance == null || instance.context != app) {
            instance = new EasyTracker(app);
        }
        return instance;
    }

    public void activityStart(Activity activity) {
        set("&cd", activity.getClass().getCanonicalName());
        send(MapBuilder.createAppView().build());
    }

    public void activityStop(Activity activity) {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&cd", activity.getClass().getCanonicalName());
        hit.put("&sc", "end");
        send(hit);
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(fields);
        hit.putAll(params);
        hits.add(hit);
        Log.i("EasyTracker", hit.toString());
    }

    /** The hits recorded so far, oldest first. */
    public synchronized List<Map<String, String>> hits() {
        return new ArrayList<Map<String, String>>(hits);
    }
}
