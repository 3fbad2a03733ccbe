// Stand-in for Firebase's FirebaseApp: the default app the Firebase stand-ins belong to. (The
// served firebase-common needs the google-services values, which this app does not have.)
package com.google.firebase;

import android.content.Context;

import d.e.d.v.p;

public class FirebaseApp {

    private static FirebaseApp instance;

    private p remoteConfig;

    private FirebaseApp() {
    }

    /** Makes the default app on the first call; later calls answer the same one. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }

    /** The default app; throws IllegalStateException before initializeApp. */
    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process."
                    + " Call FirebaseApp.initializeApp(Context) first.");
        }
        return instance;
    }

    /** The app's component of that type: here only Remote Config's (d.e.d.v.p). */
    public synchronized <T> T get(Class<T> type) {
        if (remoteConfig == null) {
            remoteConfig = new p();
        }
        // Any other type throws ClassCastException here, while Firebase's get returns the
        // component registered for that type.
        return type.cast(remoteConfig);
    }
}
