/*
 * Click listener that opens the ActivityFBVideo screen, using the ChooseActivity it holds both as
 * the Intent's context and to start it.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.obmenex.ChooseActivity;
import com.obmenex.fb.ActivityFBVideo;

public final class FbVideoClickListener implements View.OnClickListener {
    public final ChooseActivity activity;
    
    public FbVideoClickListener(final ChooseActivity activity) {
        this.activity = activity;
    }
            @Override
            public void onClick(View v) {
                // The clicked view is not read, so one instance can serve any button.
                activity.startActivity(new Intent(activity, ActivityFBVideo.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
}
