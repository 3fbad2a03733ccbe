/*
 * Log helpers that are active only while the static flag a is true; when it is false, b and a
 * write nothing and return 0.
 */
package d.g.a.k;

import android.util.Log;

public final class a_2 {
    public static boolean a = false;

    public static int b(String msg) {
        return a ? Log.v("ThinDownloadManager", msg) : 0;
    }

    public static int a(String tag, String msg) {
        return a ? Log.d(tag, msg) : 0;
    }
}
