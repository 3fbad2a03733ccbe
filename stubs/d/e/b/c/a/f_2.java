// Stand-in for Google Mobile Ads' AdRequest (d.e.b.c.a.f_2) and its builder (f_2.a_2): the request
// a banner load sends; it carries nothing here.
package d.e.b.c.a;

public class f_2 {

    public f_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
