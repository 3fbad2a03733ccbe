/*
 * Click listener that starts InstaHelpActivity from the held ChooseActivity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.obmenex.ChooseActivity;
import com.obmenex.InstaHelpActivity;

public final class InstaHelpClickListener implements View.OnClickListener {
    public final ChooseActivity activity;
    
    public InstaHelpClickListener(final ChooseActivity activity) {
        this.activity = activity;
    }
            @Override
            public void onClick(View v) {
                // No help_act extra is put here, unlike IgTvHelpClickListener, which passes
                // help_act set to IgTvSaveAct to the same screen.
                activity.startActivity(new Intent(activity, InstaHelpActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
}
