/*
 * Click listener that starts IgTvSaveActivity from the held ChooseActivity with
 * FLAG_ACTIVITY_NEW_TASK and no extras; the clicked view is not read.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.obmenex.ChooseActivity;
import com.obmenex.IgTv.IgTvSaveActivity;

public final class IgTvClickListener implements View.OnClickListener {
    public final ChooseActivity activity;
    
    public IgTvClickListener(final ChooseActivity activity) {
        this.activity = activity;
    }
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, IgTvSaveActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
}
