// Stand-in for Google Mobile Ads' AdLoader (d.e.b.c.a.e_2): the loader that a builder made, with
// what it needs to turn a request into a load.
package d.e.b.c.a;

import android.content.Context;

import d.e.b.c.e.a.fq;
import d.e.b.c.e.a.lm;

public class e_2 {

    public final lm a;
    public final Context b;
    public final fq c;

    public e_2(Context context, fq loader, lm requestFactory) {
        a = requestFactory;
        b = context;
        c = loader;
    }
}
