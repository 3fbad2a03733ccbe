/*
 * Holds the download root under external storage and creates its Videos and Pictures folders when
 * they are missing. basePath ends with a separator, so callers append a folder name directly.
 */
package app.media;

import android.os.Environment;

import java.io.File;

public class StorageDirs {
    public static String basePath = Environment.getExternalStorageDirectory() + File.separator + "WIF_Downloader" + File.separator;

    public void createDirectories() {
        if (!new File(StorageDirs.basePath + "Videos").exists())
            new File(StorageDirs.basePath + "Videos").mkdirs();

        if (!new File(StorageDirs.basePath + "Pictures").exists())
            new File(StorageDirs.basePath + "Pictures").mkdirs();
    }
}
