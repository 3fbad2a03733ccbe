package com.obmenex.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.facebook.ads.AudienceNetworkAds;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;


/**
 * Application subclass that fills the static preferences and editor in onCreate. readLong,
 * readString, writeLong and writeString throw NullPointerException if they run before that.
 */
public class PreferenceManage extends Application {

    public static SharedPreferences.Editor editor;
    public static SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);

        MobileAds.initialize(this);
        FirebaseApp.initializeApp(this);
        AudienceNetworkAds.initialize(this);

        // One private preferences file shared by every reader. It is assigned only after every SDK
        // call above has returned, so an exception there leaves it null.
        preferences = getSharedPreferences("all_video_download", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Replaces the VM policy with one that detects nothing
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    public long readLong(String str, long j) {
        return preferences.getLong(str, j);
    }

    public String readString(String str, String str2) {
        return preferences.getString(str, str2);
    }

    /**
     * apply() updates memory at once and writes to disk asynchronously, so reads see the new value
     * straight away.
     */
    public void writeLong(String str, long j) {
        editor.putLong(str, j).apply();
    }

    public void writeString(String str, String str2) {
        editor.putString(str, str2).apply();
    }
}
