// Stand-in for Google Mobile Ads' VideoOptions (d.e.b.c.a.s) and its builder (s.a_2): how video in
// native ads plays.
package d.e.b.c.a;

public class s {

    private final boolean startMuted;

    public s(a_2 builder) {
        startMuted = builder.a;
    }

    public static class a_2 {

        /** Start muted. */
        public boolean a;
    }
}
