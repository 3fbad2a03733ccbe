// Stand-in for Google Mobile Ads' client holder (d.e.b.c.e.a.kn): the client that makes loaders.
package d.e.b.c.e.a;

public class kn {

    public static final kn a = new kn();

    public final in c = new in();
}
