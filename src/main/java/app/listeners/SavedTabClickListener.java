/*
 * Saved-items click listener: if checkPermission() returns true it calls getpermission() instead
 * of navigating; otherwise it opens SavedTabActivity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.obmenex.ChooseActivity;
import com.obmenex.saved.SavedTabActivity;

public final class SavedTabClickListener implements View.OnClickListener {
    public final ChooseActivity activity;
    
    public SavedTabClickListener(final ChooseActivity activity) {
        this.activity = activity;
    }
            @Override
            public void onClick(View v) {
                if (activity.checkPermission()) {
                    // Set to 1 here and to 0 in WhatsTabClickListener, so act_num records which
                    // button called getpermission().
                    ChooseActivity.act_num = 1;
                    activity.getpermission();
                } else {
                    activity.startActivity(new Intent(activity, SavedTabActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
}
