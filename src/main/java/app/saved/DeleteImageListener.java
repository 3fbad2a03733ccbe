/*
 * Deletes a saved image once the user confirms the dialog. The file at the stored path is deleted
 * first. Only if that succeeds is the entry at the preview activity's position removed from
 * ImageAdapter's shared static list, the preview's adapter notified, a toast shown and a media
 * scan started for the removed path. If the file no longer exists, nothing changes and no toast
 * appears.
 */
package app.saved;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.widget.Toast;

import com.obmenex.saved.PreviewImageActivity;

import app.media.MediaScanner;
import app.saved.adapter.ImageAdapter;

import java.io.File;

public class DeleteImageListener implements DialogInterface.OnClickListener {

    public final String path;
    public final Activity activity;
    public final PreviewImageActivity previewActivity;

    public DeleteImageListener(PreviewImageActivity previewActivity,String path, Activity activity) {
        this.path = path;
        this.activity = activity;
        this.previewActivity = previewActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        File file = new File(path);
        if (file.exists()) {

            // The list entry is removed only after delete() returns true, so a failed delete
            // leaves both the folder and the grid as they were.
            if (file.delete()){

                /*Delete item from arraylist*/
                ImageAdapter.items.remove(previewActivity.position);
                previewActivity.adapter.notifyDataSetChanged();
                //showing message to user that file has deleted
                Toast.makeText(activity, "File Deleted", Toast.LENGTH_SHORT).show();
                //initialize media scanner to refresh the file list in phone
                MediaScanner mediaScanner = new MediaScanner(file.getAbsolutePath());
                mediaScanner.connection = new MediaScannerConnection(previewActivity.getApplicationContext(), mediaScanner);
                mediaScanner.connection.connect();

            }else {

                Toast.makeText(activity, "File Not Deleted..!", Toast.LENGTH_SHORT).show();

            }
        }
    }
}
