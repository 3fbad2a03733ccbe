/*
 * Feeds synthetic touch streams through a real GestureDetector wrapped around GestureHandler and
 * checks the swipe directions it reports. Each move step gives one report (1 up, 2 right, 3 down,
 * 4 left), and a short drag gives none. drag() builds each stream and returns what the callback
 * recorded.
 */
package app.gesture;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureHandlerTest {

    /**
     * Filled only by onSwiped, with taps ignored; drag() clears it so each drag is judged on its
     * own.
     */
    private final List<Integer> swipes = new ArrayList<>();

    /**
     * Created once per test instance, so every drag in a test goes through the same handler, and
     * later drags show that earlier ones leave no effect on direction.
     */
    private final GestureDetector detector = new GestureDetector(RuntimeEnvironment.getApplication(),
            new GestureHandler(RuntimeEnvironment.getApplication(), new GestureHandler.GestureCallback() {
                @Override
                public void onSwiped(int direction, float amount) {
                    swipes.add(direction);
                }

                @Override
                public void onSingleTapped() {
                }

                @Override
                public void onDoubleTapped() {
                }
            }));

    /** Drags from (x, y) by (dx, dy) in three steps and returns the directions reported. */
    private List<Integer> drag(float x, float y, float dx, float dy) {
        swipes.clear();
        long t = SystemClock.uptimeMillis();
        detector.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 3; i++) {
            // For drag(100, 400, 0, -150) the moves land at y 350, 300 and 250, 50 px and 20 ms
            // apart, and the test expects a report from each.
            detector.onTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    x + dx * i / 3, y + dy * i / 3, 0));
        }
        detector.onTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // A copy, since the next drag clears swipes.
        return new ArrayList<>(swipes);
    }

    @Test
    public void swipeDirectionFollowsTheDrag() {
        // Every step of an upward drag reports up, the first one included.
        assertEquals(List.of(1, 1, 1), drag(100, 400, 0, -150));
        assertEquals(List.of(3, 3, 3), drag(100, 100, 0, 150));
        // A new upward drag that starts below where the last one ended still reports up.
        assertEquals(List.of(1, 1, 1), drag(100, 500, 0, -150));
        // A 10 px vertical drift during 150 px of horizontal travel still reports right.
        assertEquals(List.of(2, 2, 2), drag(100, 100, 150, 10));
        assertEquals(List.of(4, 4, 4), drag(300, 100, -150, 10));
        // Travel within the threshold is no swipe.
        assertEquals(List.of(), drag(100, 100, 0, 9));
    }
}
