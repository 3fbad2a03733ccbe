/*
 * Keeps one d_2 in a and queues each request through it, building a new d_2 with new workers
 * whenever a is null.
 */
package d.g.a;

/**
 * The download manager the screens hold; the work is done by its queue a.
 */
public class j {
    /** Released and set to null by ActivityFBVideo's cancel button. */
    public d_2 a = new d_2();

    /** Queues the request and returns its id (also set in request.l). */
    public int a(c_2 request) {
        // After a cancel the next download gets a fresh queue.
        if (a == null) {
            a = new d_2();
        }
        return a.b(request);
    }
}
