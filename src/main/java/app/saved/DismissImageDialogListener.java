/*
 * Closes the dialog when its button is pressed; the preview activity passed to the constructor is
 * ignored.
 */
package app.saved;

import android.content.DialogInterface;

import com.obmenex.saved.PreviewImageActivity;

public class DismissImageDialogListener implements DialogInterface.OnClickListener {
    public DismissImageDialogListener(PreviewImageActivity previewActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
