/*
 * Click listener that forwards every click to the held ChooseActivity's RateApp method, ignoring
 * which view was clicked.
 */
package app.listeners;

import android.view.View;

import com.obmenex.ChooseActivity;

public final class RateAppClickListener implements View.OnClickListener {
    public final ChooseActivity activity;
    
    public RateAppClickListener(final ChooseActivity activity) {
        this.activity = activity;
    }
            @Override
            public void onClick(View v) {
                activity.RateApp();
            }
}
