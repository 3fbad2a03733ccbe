/*
 * Click listener that calls the held ChooseActivity's ShareApp method on any click; the view
 * passed in is not used.
 */
package app.listeners;

import android.view.View;

import com.obmenex.ChooseActivity;

public final class ShareAppClickListener implements View.OnClickListener {
    public final ChooseActivity activity;
    
    public ShareAppClickListener(final ChooseActivity activity) {
        this.activity = activity;
    }
            @Override
            public void onClick(View v) {
                activity.ShareApp();
            }
}
