// Stand-in for Google Mobile Ads' LoadAdError under its short name (d.e.b.c.a.l), the one that
// banner and native listeners get; BaseActivity names the same class LoadAdError.
package d.e.b.c.a;

import com.google.android.gms.ads.LoadAdError;

public class l extends LoadAdError {

    public l(int code, String message) {
        super(code, message);
    }
}
