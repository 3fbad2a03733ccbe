// Stand-in for Google Mobile Ads' wrapper of a native ad listener (d.e.b.c.e.a.q40).
package d.e.b.c.e.a;

import d.e.b.c.a.b0.b_2;

public class q40 {

    final b_2.c_2 listener;

    public q40(b_2.c_2 listener) {
        this.listener = listener;
    }
}
