// Stand-in for the BoxedVertical seekbar library (abak.tr.com.boxedverticalseekbar): a vertical
// bar holding a value in 0..max, drawn as a box filled from the bottom in proportion.
package abak.tr.com.boxedverticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BoxedVertical extends View {

    /** 255 until setMax, the scale of the player's brightness values. */
    private int max = 255;
    private int value = 0;
    private final Paint boxPaint = new Paint();
    private final Paint fillPaint = new Paint();

    public BoxedVertical(Context context) {
        this(context, null);
    }

    public BoxedVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setColor(Color.DKGRAY);
        fillPaint.setColor(Color.WHITE);
    }

    /** Also brings the value down to the new max. */
    public void setMax(int max) {
        this.max = Math.max(max, 0);
        setValue(value);
    }

    public int getValue() {
        return value;
    }

    /** Keeps the value within 0..max. */
    public void setValue(int value) {
        this.value = Math.min(Math.max(value, 0), max);
        invalidate();
    }

    /**
     * The stub has no touch handling, so dragging never changes the value, unlike the library's
     * bar, which the user drags.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, boxPaint);
        if (max > 0) {
            float top = height - (float) height * value / max;
            canvas.drawRect(0, top, width, height, fillPaint);
        }
    }
}
