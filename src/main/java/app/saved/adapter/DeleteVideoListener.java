/*
 * Deletes a saved video after the user confirms the dialog. On a successful delete it removes the
 * entry at the stored position from the adapter's list, notifies the adapter, shows a toast and
 * starts a media scan for the removed path. A missing file changes nothing.
 */
package app.saved.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.widget.Toast;

import app.media.MediaScanner;

import java.io.File;

public class DeleteVideoListener implements DialogInterface.OnClickListener {

    public final String path;
    /**
     * This is the adapter position at bind time. It stays correct because each removal calls
     * notifyDataSetChanged, which rebinds rows with fresh positions.
     */
    public final int position;
    public final Activity activity;
    public final VideoAdapter adapter;

    public DeleteVideoListener(VideoAdapter adapter, String path, int position, Activity activity) {
        this.path = path;
        this.position = position;
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        File file = new File(path);
        if (file.exists()) {

            if (file.delete()){

                /*Delete item from arraylist*/

                adapter.items.remove(position);
                // A full refresh rebinds every row, so the click listeners pick up shifted
                // positions after the removal.
                adapter.notifyDataSetChanged();

                //showing message to user that file has deleted
                Toast.makeText(activity, "File Deleted", Toast.LENGTH_SHORT).show();
                //initialize media scanner to refresh the file list in phone
                MediaScanner mediaScanner = new MediaScanner(file.getAbsolutePath());
                // The adapter's activity serves as the context for the scanner connection.
                mediaScanner.connection = new MediaScannerConnection(adapter.context, mediaScanner);
                mediaScanner.connection.connect();

            }else {

                Toast.makeText(activity, "File Not Deleted..!", Toast.LENGTH_SHORT).show();

            }
        }
    }
}
