// Stand-in for Google Mobile Ads' empty loader builder (d.e.b.c.e.a.gq), used when building failed:
// it has no listeners.
package d.e.b.c.e.a;

public class gq extends bo {
}
