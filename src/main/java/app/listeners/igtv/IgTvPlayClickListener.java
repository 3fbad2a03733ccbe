/*
 * Click listener that starts VideoPlayer with the URL it was constructed with under the
 * "video_fb_url" extra, the key FbPlayClickListener also uses, so both screens reach the player
 * the same way.
 */
package app.listeners.igtv;

import android.content.Intent;
import android.view.View;

import com.obmenex.IgTv.IgTvSaveActivity;
import com.obmenex.videoAct.VideoPlayer;

public class IgTvPlayClickListener implements View.OnClickListener {

    public final IgTvSaveActivity activity;
    public final String url;

    public IgTvPlayClickListener(IgTvSaveActivity activity, String url) {
        this.activity = activity;
        this.url = url;

    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, VideoPlayer.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("video_fb_url", url));
    }
}
