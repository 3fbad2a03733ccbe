/*
 * Click listener that opens WhatsTabActivity or, while checkPermission() returns true, calls
 * getpermission() and stays on the current screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.obmenex.ChooseActivity;
import com.obmenex.whats.WhatsTabActivity;

public final class WhatsTabClickListener implements View.OnClickListener {
    public final ChooseActivity activity;
    
    public WhatsTabClickListener(final ChooseActivity activity) {
        this.activity = activity;
    }
            @Override
            public void onClick(View v) {
                if (activity.checkPermission()) {
                    // The value 0 differs from the 1 set by SavedTabClickListener, and it is
                    // stored before getpermission() runs.
                    ChooseActivity.act_num = 0;
                    activity.getpermission();
                } else {
                    activity.startActivity(new Intent(activity, WhatsTabActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
}
