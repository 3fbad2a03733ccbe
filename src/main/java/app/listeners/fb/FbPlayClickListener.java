/*
 * Click listener that opens VideoPlayer for the URL it was built with, passing it in the
 * "video_fb_url" extra, the same key IgTvPlayClickListener uses for its URL.
 */
package app.listeners.fb;

import android.content.Intent;
import android.view.View;

import com.obmenex.fb.ActivityFBVideo;
import com.obmenex.videoAct.VideoPlayer;

public class FbPlayClickListener implements View.OnClickListener {
    public final ActivityFBVideo activity;
    public final String url;
    public FbPlayClickListener(ActivityFBVideo activity, String url) {
        this.activity = activity;
        this.url =url;
    }

    @Override
    public void onClick(View v) {

        activity.startActivity(new Intent(activity, VideoPlayer.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("video_fb_url", url));

    }
}
