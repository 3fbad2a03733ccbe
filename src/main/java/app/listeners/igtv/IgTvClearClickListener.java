/*
 * Clears the IgTvSaveActivity's urlInput field and sets its hint to "Paste Url..." again.
 */
package app.listeners.igtv;

import android.view.View;

import com.obmenex.IgTv.IgTvSaveActivity;

public class IgTvClearClickListener implements View.OnClickListener {

    public final IgTvSaveActivity activity;
    public IgTvClearClickListener(IgTvSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Emptying the text is what lets the hint show in the field.
        activity.urlInput.setText("");
        activity.urlInput.setHint("Paste Url...");
    }
}
