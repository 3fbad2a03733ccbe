// Stand-in for Google Mobile Ads' video options as sent with a request (d.e.b.c.e.a.sq).
package d.e.b.c.e.a;

import d.e.b.c.a.s;

public class sq {

    public sq(s videoOptions) {
    }
}
