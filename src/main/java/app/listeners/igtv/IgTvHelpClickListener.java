/*
 * Click listener that opens InstaHelpActivity with the extra help_act set to "IgTvSaveAct";
 * ChooseActivity's InstaHelpClickListener opens the same screen without it.
 */
package app.listeners.igtv;

import android.content.Intent;
import android.view.View;

import com.obmenex.IgTv.IgTvSaveActivity;
import com.obmenex.InstaHelpActivity;

public class IgTvHelpClickListener implements View.OnClickListener {

    public final IgTvSaveActivity activity;
    public IgTvHelpClickListener(IgTvSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, InstaHelpActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("help_act","IgTvSaveAct"));

    }
}
