// Stand-in for one of Google Mobile Ads' feature flags (d.e.b.c.e.a.dr): its default value.
package d.e.b.c.e.a;

public class dr<T> {

    final T defaultValue;

    public dr(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
