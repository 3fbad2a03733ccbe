/*
 * Rebuilds StorageDirs.basePath from the current external storage root and empties FileProvider's
 * static cache, so paths are built afresh.
 */
package com.obmenex;

import android.os.Environment;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import app.media.StorageDirs;

/**
 * Robolectric gives each test new external storage, while StorageDirs and FileProvider keep the
 * first test's paths in statics, as a real process keeps its one storage: point them at this
 * test's storage.
 */
public final class TestStorage {
    public static void reset() throws Exception {
        StorageDirs.basePath = Environment.getExternalStorageDirectory() + "/WIF_Downloader/";
        // The cache field is private, so it is reached by reflection.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
