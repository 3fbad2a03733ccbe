// Stand-in for Google Mobile Ads' ad request builder (d.e.b.c.e.a.up).
package d.e.b.c.e.a;

import java.util.HashSet;
import java.util.Set;

public class up {

    /** Ids of the devices that get test ads. */
    public final Set<String> d = new HashSet<>();
}
