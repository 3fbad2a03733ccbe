// Stand-in for Google Mobile Ads' AdSize (d.e.b.c.a.g): a banner's size in dp.
package d.e.b.c.a;

public class g {

    /** The standard 320x50 banner. */
    public static final g a = new g(320, 50);

    private final int width;
    private final int height;

    public g(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
