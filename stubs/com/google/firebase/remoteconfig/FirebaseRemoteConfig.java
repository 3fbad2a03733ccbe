// Stand-in for Firebase Remote Config and its server: the "server" holds the values a test
// publishes; fetchAndActivate makes them the active ones, and fails, as when offline, while none
// are published.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final Map<String, String> published = new HashMap<>();
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    /** The config of the default FirebaseApp, which must be initialized. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * For tests only, the server side: replaces the published values (each kept as its text, as
     * the real server does). An empty map leaves nothing published.
     */
    public static void publish(Map<String, ?> values) {
        synchronized (published) {
            published.clear();
            for (Map.Entry<String, ?> e : values.entrySet()) {
                published.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * A finished task, so listeners added with an Activity run on the main thread: true after the
     * published values became the active ones, or an IOException while none are published.
     */
    public Task<Boolean> fetchAndActivate() {
        synchronized (published) {
            if (published.isEmpty()) {
                return Tasks.forException(new IOException("The config server cannot be reached."));
            }
            synchronized (active) {
                active.clear();
                active.putAll(published);
            }
        }
        return Tasks.forResult(true);
    }

    /** The active value, or 0 when there is none or it is not a number. */
    public long getLong(String key) {
        String value = getString(key);
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The active value, or "" when there is none. */
    public String getString(String key) {
        synchronized (active) {
            String value = active.get(key);
            return value == null ? "" : value;
        }
    }

    /** Whether the active value is "true" (any case) or "1"; false when there is none. */
    public boolean getBoolean(String key) {
        String value = getString(key).trim();
        return value.equalsIgnoreCase("true") || value.equals("1");
    }
}
