/*
 * Binds saved videos into grid cells; a null entry becomes an ad cell. Each video cell loads a
 * thumbnail through Glide and wires three buttons. Play opens VideoPlayer with the file path.
 * Share sends a FileProvider content URI through a chooser. Delete asks for confirmation and hands
 * the path and position to DeleteVideoListener, which removes the entry from this adapter's list.
 * VideosFragment replaces items with its loaded list.
 */
package app.saved.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.facebook.ads.NativeAdLayout;
import com.obmenex.R;
import com.obmenex.videoAct.VideoPlayer;

import app.saved.model.MediaItem;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter {

    public LayoutInflater inflater;

    /**
     * VideosFragment replaces this whole list; DeleteVideoListener removes from it by position.
     */
    public ArrayList<MediaItem> items=new ArrayList<>();
    public Activity context;
    /**
     * View type for ad cells; getItemViewType returns 0 for null entries.
     */
    private final int ad = 0;

    public VideoAdapter(Activity context) {

        this.context = context;

        /*Inflater */
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getItemCount() {
        // Null and empty lists both report 0 rows.
        return items!=null && items.size()>0 ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        /*Cast holder to particular ViewHolder*/
        holder.setIsRecyclable(true);
        if (holder instanceof VideoViewHolder) {
            // Glide takes a still frame from the local video file for the thumbnail. Unlike the
            // image grid, the memory cache stays on.
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;


            /*Show video thumbnail*/
            Glide.with(context)
                    .asDrawable()
                    .load(items.get(position).path)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .skipMemoryCache(false)
                    .transition(new DrawableTransitionOptions().crossFade(100))
                    .priority(Priority.HIGH)
                    .centerCrop()
                    .into(videoViewHolder.thumbnail);


            // position is the value at bind time; deletions call notifyDataSetChanged, which
            // rebinds every listener with current positions.
            videoViewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The extra named "video_fb_url" carries the local file path here.
                    context.startActivity(new Intent(context, VideoPlayer.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("video_fb_url",items.get(position).path));

                }
            });

            videoViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //creating new intent object
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    String videoPath = items.get(position).path;
                    //setting action and type of intent
                    shareIntent.setType("video/*");

                    //added extra data to intent which user want to share
                    File file = new File(videoPath);
                    // The authority is the package name plus ".provider". FileProvider throws
                    // IllegalArgumentException when no provider with that authority covers the
                    // file's folder.
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    //starting activity
                    context.startActivity(Intent.createChooser(shareIntent, "Share Image!"));
                }
            });



            videoViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //creating new alert dialog object and passing activity as parameter
                    AlertDialog.Builder builder;
                    // The path is read when the button is clicked, from the list as it is at that
                    // moment.
                    String path = items.get(position).path;

                        builder = new AlertDialog.Builder(context);
                        builder.setTitle("Delete");
                        builder.setMessage("Are you sure delete this record?");
                        // The listener is given this adapter, so it can remove the entry and
                        // refresh the grid.
                        builder.setPositiveButton("OK", new DeleteVideoListener(VideoAdapter.this, path, position, context));
                        builder.setNegativeButton(android.R.string.no, new DismissVideoDialogListener(VideoAdapter.this));
                        // Back and outside taps cannot close the dialog; only OK or the negative
                        // button can.
                        builder.setCancelable(false);
                    //displaying alert to user
                    builder.create().show();
                }
            });

        }else if(holder instanceof VideoAdapter.AdViewHolder){
            AdViewHolder adViewHolder = (AdViewHolder) holder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return  items.get(position) == null ? 0 :1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the ad container; type 1 inflates the video cell with its three buttons.
        if (viewType == ad) {
            View view = inflater.inflate(R.layout.myadcontainer, parent, false);
            return new VideoAdapter.AdViewHolder(view);
        }else {
            View itemView = inflater.inflate(R.layout.view_saved_video_adapter, parent, false);
            return new VideoViewHolder(itemView);
        }

    }

    /**
     * Holds the thumbnail and the play, delete and share buttons of one video cell.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public LinearLayout deleteButton, shareButton, playButton;

        public VideoViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.img_video_thumb);
            playButton = itemView.findViewById(R.id.ly_play);
            deleteButton = itemView.findViewById(R.id.ly_delete);
            shareButton = itemView.findViewById(R.id.ly_share);
        }
    }


    public class AdViewHolder extends RecyclerView.ViewHolder {
        public NativeAdLayout adContainer;
        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = (itemView.findViewById(R.id.mycontainer));

        }
    }


}
