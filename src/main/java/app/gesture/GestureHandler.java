/*
 * Turns touch gestures into callbacks. Single and double taps pass straight through. A scroll
 * becomes an up, down, left or right swipe based on its movement from the down event. The larger
 * axis wins, and the move must exceed distance from the down point and 10 in the latest scroll
 * step. Vertical direction is judged against lastY, which onDown sets and each reported swipe
 * updates.
 */
package app.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureHandler extends GestureDetector.SimpleOnGestureListener {

    /**
     * The two-argument constructor sets this to 10; the no-argument one leaves it at 0.
     */
    public float distance;
    /**
     * The Y of the last down event or the last reported swipe.
     */
    public float lastY;
    public GestureCallback callback;
    public GestureHandler innerListener;

    public GestureHandler(Context context, GestureCallback cb) {
        distance = 10f;
        GestureHandler listener = new GestureHandler();
        listener.distance = 10f;
        innerListener = listener;
        new GestureDetector(context, innerListener, null);
        callback = cb;
    }

    public GestureHandler() {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        lastY = e.getY();
        return super.onDown(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        callback.onDoubleTapped();
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        float diffY = currentEvent.getY() - downEvent.getY();
        float diffX = currentEvent.getX() - downEvent.getX();
        try {
            // Ties go to the horizontal branch: with diffX 20 and diffY 20 the vertical test
            // fails. For example, a drag of 40 right and 5 down whose last step moved 12 in X is
            // reported as direction 2.
            if (Math.abs(diffX) < Math.abs(diffY)) {
                // UP or DOWN
                if (Math.abs(diffY) > distance && Math.abs(distanceY) > 10) {
                    // Compares against the Y of the previous swipe, or of the down event for the
                    // first one. The amount is always 0.0F.
                    if (currentEvent.getY() > lastY) {
                        // TOP -> BOTTOM MOVEMENT
                        callback.onSwiped(3, 0.0F);
                    } else {
                        // BOTTOM -> TOP MOVEMENT
                        callback.onSwiped(1, 0.0F);
                    }

                    // Because lastY moves to each reported swipe, reversing during one drag flips
                    // the vertical direction.
                    lastY = currentEvent.getY();
                    // Returning true marks the scroll as handled; scrolls that are not swipes get
                    // the default result.
                    return true;
                }

            } else if (Math.abs(diffX) > distance && Math.abs(distanceX) > 10) {
                // LEFT or RIGHT
                if (diffX > 0) {
                    // LEFT -> RIGHT
                    callback.onSwiped(2, 0.0F);
                } else {
                    // RIGHT -> LEFT
                    callback.onSwiped(4, 0.0F);
                }

                lastY = currentEvent.getY();
                return true;
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return super.onScroll(downEvent, currentEvent, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        callback.onSingleTapped();
        return super.onSingleTapConfirmed(e);
    }

    public interface GestureCallback {
        // direction: 1 up, 2 right, 3 down, 4 left
        void onSwiped(int direction, float amount);

        void onSingleTapped();

        void onDoubleTapped();
    }

}
