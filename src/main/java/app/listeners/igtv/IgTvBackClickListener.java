/*
 * Click listener that makes a button act like the system back key by calling the
 * IgTvSaveActivity's onBackPressed().
 */
package app.listeners.igtv;

import android.view.View;

import com.obmenex.IgTv.IgTvSaveActivity;

public class IgTvBackClickListener implements View.OnClickListener {

    public final IgTvSaveActivity activity;
    public IgTvBackClickListener(IgTvSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
