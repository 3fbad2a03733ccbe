/*
 * Text view whose constructor loads Roboto_Regular.ttf from the app assets and sets it as the
 * typeface, so each instance loads the file again. onDraw only calls through to the superclass.
 */
package com.obmenex.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FontTextView extends AppCompatTextView {
    public FontTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto_Regular.ttf"));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
