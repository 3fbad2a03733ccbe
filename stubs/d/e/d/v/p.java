// Stand-in for Firebase Remote Config's component (d.e.d.v.p), which FirebaseApp hands out: it holds
// the default config.
package d.e.d.v;

public class p {

    private final j config = new j();

    /** The default config. */
    public j c() {
        return config;
    }
}
