// Stand-in for Google Mobile Ads' adapter creator (d.e.b.c.e.a.n10): there are no adapters here.
package d.e.b.c.e.a;

public class n10 {
}
