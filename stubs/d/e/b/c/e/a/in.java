// Stand-in for Google Mobile Ads' client (d.e.b.c.e.a.in) that loader builders are made through.
package d.e.b.c.e.a;

public class in {
}
