// Stand-in for Google Mobile Ads' feature flags (d.e.b.c.e.a.lr): no flag server here, so every
// flag keeps its default.
package d.e.b.c.e.a;

import android.content.Context;

public class lr {

    /** Whether start-up may be skipped for this session. */
    public static final dr<Boolean> c3 = new dr<>(false);

    public static void a(Context context) {
    }
}
