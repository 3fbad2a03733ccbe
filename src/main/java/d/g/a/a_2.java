package d.g.a;

/**
 * The default retry policy: one more try after a failed one, a second later.
 */
public class a_2 {
    /** Tries allowed after the first one. */
    final int a = 1;
    /** Wait before each retry, in ms. */
    final long b = 1000;
}
