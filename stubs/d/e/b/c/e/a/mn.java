// Stand-in for Google Mobile Ads' flag reader (d.e.b.c.e.a.mn): reads each flag's default.
package d.e.b.c.e.a;

public class mn {

    public static final mn a = new mn();

    public final Flags d = new Flags();

    public static class Flags {

        public <T> T a(dr<T> flag) {
            return flag.defaultValue;
        }
    }
}
