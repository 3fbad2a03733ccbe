// Stand-in for Google Mobile Ads' internal log and checks (d.e.b.c.a.w.a_2).
package d.e.b.c.a.w;

import android.util.Log;

public class a_2 {

    private static final String TAG = "Ads";

    /** The reference, or a NullPointerException with the message when it is null. */
    public static <T> T h(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static void E2(String message) {
        Log.i(TAG, message);
    }

    public static void I2(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void Q2(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
