/*
 * Callback object for a c_2 download request that drives ActivityFBVideo's download views. Its c
 * moves the progress bar. Its b makes the saved file known to the media scanner and shows a done
 * toast. Its a, which receives an error code and message, only hides the progress layout and shows
 * the header again, with no toast.
 */
package app.listeners.fb;

import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import com.obmenex.fb.ActivityFBVideo;

import d.g.a.c_2;
import d.g.a.h;

public class FbDownloadListener implements h {
    public final ActivityFBVideo activity;

    public FbDownloadListener(ActivityFBVideo activity) {
        this.activity = activity;
    }

    @Override
    public void b(c_2 downloadRequest) {
        // The path is taken from the destination URI that FbDownloadClickListener put on the
        // request. The null MIME types let the scanner infer the type from the .mp4 extension, and
        // the null callback asks for no result.
        MediaScannerConnection.scanFile(activity.getApplicationContext(),
                new String[]{downloadRequest.n.getPath()}, null,
                null);
        Toast.makeText(activity, "Download Done.", Toast.LENGTH_SHORT).show();

        activity.downloadProgressLayout.setVisibility(View.GONE);
        activity.headerLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void a(c_2 downloadRequest, int errorCode, String errorMessage) {

        activity.downloadProgressLayout.setVisibility(View.GONE);
        activity.headerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void c(c_2 downloadRequest, long totalBytes, long downloadedBytes, int progress) {

        activity.downloadProgress.setProgress(progress);

    }
}
