/*
 * Application subclass that, at process start, sets up the mobile ads settings, Firebase and
 * Audience Network, then opens the private preferences file "all_video_download". It keeps that
 * file and one editor in static fields. The read and write helpers go through those statics, so
 * they work only after onCreate has run; before it, both fields are null. Writes share the single
 * editor and are applied asynchronously.
 */
package com.obmenex.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.firebase.FirebaseApp;

import d.e.b.c.e.a.dr;
import d.e.b.c.e.a.i10;
import d.e.b.c.e.a.lr;
import d.e.b.c.e.a.mn;
import d.e.b.c.e.a.n10;
import d.e.b.c.e.a.yp;
import d.e.b.c.e.a.zp;

import java.util.Objects;

public class PreferenceManage extends Application {

    /**
     * Static, so every caller reaches the same file and editor; both are assigned in onCreate
     * after the SDK setup.
     */
    public static SharedPreferences.Editor editor;
    public static SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);

        // Mobile ads initialization
        zp settingManager = zp.a();
        synchronized (settingManager.c) {
            if (!settingManager.e && !settingManager.f) {
                settingManager.e = true;
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    if (i10.a == null) {
                        i10.a = new i10();
                    }
                    i10.a.a(this, null);
                    settingManager.c(this);
                    settingManager.d_4.k2(new n10());
                    settingManager.d_4.b();
                    settingManager.d_4.g2(null, ObjectWrapper.wrap(null));
                    Objects.requireNonNull(settingManager.g);
                    Objects.requireNonNull(settingManager.g);
                    lr.a(this);
                    dr<Boolean> flag = lr.c3;
                    if (!mn.a.d.a(flag).booleanValue() && !settingManager.b().endsWith("0")) {
                        d.e.b.c.a.w.a_2.E2("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settingManager.h = new yp(settingManager);
                    }
                } catch (RemoteException e) {
                    // Only RemoteException is caught here. Any other exception from the block
                    // leaves onCreate before Firebase, Audience Network and the preferences are
                    // set up.
                    d.e.b.c.a.w.a_2.Q2("MobileAdsSettingManager initialization failed", e);
                }
            }
        }
        FirebaseApp.initializeApp(this);
        AudienceNetworkAds.initialize(this);

        preferences = getSharedPreferences("all_video_download", Context.MODE_PRIVATE);
        // One editor is kept and reused. Each write method puts a value and calls apply, which
        // commits every pending change on that editor.
        editor = preferences.edit();
        // Replaces the VM policy with one that detects nothing
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    /**
     * Returns the given default when the key is missing. Like the other helpers, it needs onCreate
     * to have set preferences.
     */
    public long readLong(String str, long j) {
        return preferences.getLong(str, j);
    }

    public String readString(String str, String str2) {
        return preferences.getString(str, str2);
    }

    /**
     * apply updates the in-memory values at once, so a following readLong already sees the new
     * value; the disk write happens in the background.
     */
    public void writeLong(String str, long j) {
        editor.putLong(str, j).apply();
    }

    public void writeString(String str, String str2) {
        editor.putString(str, str2).apply();
    }
}
