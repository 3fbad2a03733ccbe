/*
 * Closes the dialog when its button is pressed; the adapter passed to the constructor is ignored.
 */
package app.saved.adapter;

import android.content.DialogInterface;

public class DismissVideoDialogListener implements DialogInterface.OnClickListener {

    public DismissVideoDialogListener(VideoAdapter videoAdapter) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
