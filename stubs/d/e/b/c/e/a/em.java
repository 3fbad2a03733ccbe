// Stand-in for Google Mobile Ads' wrapper of an AdListener (d.e.b.c.e.a.em).
package d.e.b.c.e.a;

import d.e.b.c.a.c_2;

public class em {

    final c_2 listener;

    public em(c_2 listener) {
        this.listener = listener;
    }
}
