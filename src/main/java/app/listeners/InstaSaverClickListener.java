/*
 * Click listener that launches InstaSaverActivity from the ChooseActivity it was built with,
 * adding FLAG_ACTIVITY_NEW_TASK; the view argument is ignored.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.obmenex.ChooseActivity;
import com.obmenex.insta.InstaSaverActivity;

public final class InstaSaverClickListener implements View.OnClickListener {
    public final ChooseActivity activity;
    
    public InstaSaverClickListener(final ChooseActivity activity) {
        this.activity = activity;
    }
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, InstaSaverActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
}
