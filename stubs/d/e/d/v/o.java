// Stand-in for Firebase Remote Config's settings (d.e.d.v.o) and their builder (o.b_2).
package d.e.d.v;

public class o {

    final long minimumFetchIntervalInSeconds;

    /** The second argument is unused (the compiler's access marker in the original). */
    public o(b_2 builder, Object unused) {
        minimumFetchIntervalInSeconds = builder.a;
    }

    public static class b_2 {

        /** The minimum time between two fetches, in seconds. */
        public long a = d.e.d.v.q.l.a;
    }
}
