/*
 * Carries where to fetch, where to write, how to retry and which listener to tell. It orders
 * itself so that d_2's queue hands out higher priorities first and, among equal ones, the lower id
 * first.
 */
package d.g.a;

import android.net.Uri;

/**
 * One file to download: source m (http or https) to destination n (file:// Uri or plain path).
 */
public class c_2 implements Comparable<c_2> {
    final Uri m;
    public Uri n;
    public a_2 o;
    public h q;
    /** Priority: 1 low, 2 normal, 3 high; higher ones leave the queue first. */
    public int s = 2;
    /** Id given when queued, counting from 1 in each queue. */
    public int l;

    public c_2(Uri uri) {
        m = uri;
    }

    /**
     * Example: s 3 with id 5 comes before s 2 with id 1, and at equal s, id 2 comes before id 7.
     */
    @Override
    public int compareTo(c_2 other) {
        // Higher priority first, then in the order queued.
        return s != other.s ? Integer.compare(other.s, s) : Integer.compare(l, other.l);
    }
}
