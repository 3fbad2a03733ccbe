/*
 * Downloads the video at the stored URL into a Videos folder under StorageDirs.basePath, or only
 * calls getpermission() when checkPermission() returns true. It builds a c_2 request carrying the
 * destination and an FbDownloadListener, shows the progress layout in place of the header, and
 * passes the request to activity.attacher; the listener later restores those views.
 */
package app.listeners.fb;

import android.net.Uri;
import android.view.View;

import com.obmenex.fb.ActivityFBVideo;

import java.io.File;
import java.util.Calendar;

import app.media.StorageDirs;
import d.g.a.a_2;
import d.g.a.c_2;

public class FbDownloadClickListener implements View.OnClickListener {

    public final ActivityFBVideo activity;
    public final String url;


    public FbDownloadClickListener(ActivityFBVideo activity, String url) {
        this.activity = activity;
        this.url = url;

    }

    @Override
    public void onClick(View v) {

        if (activity.checkPermission()) {
            activity.getpermission();
        } else {
                String rawUri = url;
            String downloadpath1 = StorageDirs.basePath;

            // No separator is added here, so basePath must end with one.
            String downloadpath = downloadpath1 + "Videos";
            File direct = new File(downloadpath);
            if (!direct.exists()) {
                direct.mkdir();
            }

            String destUri = "file://" + downloadpath + "/FB_" + Calendar.getInstance().getTimeInMillis() + ".mp4";


            Uri downloadUri = Uri.parse(rawUri);
            Uri destinationUri = Uri.parse(destUri);

            //Set up the FileDownloadRequest.
            c_2 downloadRequest = new c_2(downloadUri);
            downloadRequest.o = new a_2();
            downloadRequest.n = destinationUri;
            downloadRequest.s = 3;
            downloadRequest.q = new FbDownloadListener(activity);


            activity.downloadProgressLayout.setVisibility(View.VISIBLE);
            activity.headerLayout.setVisibility(View.GONE);

            // Cleared so that a value left by an earlier download does not show before the
            // listener's c sets a new one.
            activity.downloadProgress.setProgress(0);
            activity.attacher.a(downloadRequest);

        }
    }
}
