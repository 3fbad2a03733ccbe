// Stand-in for Google Mobile Ads' ad request (d.e.b.c.e.a.vp): test devices only matter to the real
// ad server, so it keeps nothing.
package d.e.b.c.e.a;

public class vp {

    public vp(up builder) {
    }
}
