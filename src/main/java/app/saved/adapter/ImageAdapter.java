/*
 * Binds saved media into grid cells. A null entry becomes an ad cell, and any other entry becomes
 * a thumbnail loaded by Glide. Tapping a thumbnail opens PreviewImageActivity with a
 * shared-element transition, but only when isVideo is 0. The list is static, so every instance and
 * the delete listener share one list. The constructor empties it, setItems replaces it, and
 * DeleteImageListener removes from it.
 */
package app.saved.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.facebook.ads.NativeAdLayout;
import com.obmenex.R;
import com.obmenex.saved.PreviewImageActivity;

import app.saved.model.MediaItem;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity context;
    public LayoutInflater inflater;

    /**
     * Static: building a new adapter or calling setItems changes the list seen by every user of
     * this class.
     */
    public static ArrayList<MediaItem> items;
    /**
     * View type for ad cells; getItemViewType returns 0 for null entries.
     */
    private final int ad = 0;

    public ImageAdapter(Activity context) {

        this.context = context;
        // Any list left by a previous adapter or by setItems is dropped here.
        items = new ArrayList<MediaItem>();
        /*Inflater */
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getItemCount() {
        // A null or empty list both count as 0 rows, so the grid can bind before setItems.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    public void setItems(ArrayList<MediaItem> mItems) {
        // Does not notify; the caller must call notifyDataSetChanged afterwards, as ImagesFragment
        // does.
        items = mItems;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        /*Cast holder to a particular viewholder*/
        holder.setIsRecyclable(true);
        if (holder instanceof ImageViewHolder) {
            final ImageViewHolder imageHolder = (ImageViewHolder) holder;
            // The ObjectKey signature ties cached results to the file path. skipMemoryCache(true)
            // means each bind reads from the disk cache or the file instead of memory.
            Glide.with(context)
                    .asBitmap()
                    .signature(new ObjectKey(items.get(position).path))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .skipMemoryCache(true)
                    .transition(new BitmapTransitionOptions().crossFade())
                    .priority(Priority.HIGH).format(DecodeFormat.PREFER_ARGB_8888)
                    .load(items.get(position).path)
                    .centerCrop()
                    .into(imageHolder.thumbnail);


            // Any isVideo value other than 0 shows the play overlay.
            if (items.get(position).isVideo == 0) {
                ((ImageViewHolder) holder).playIcon.setVisibility(View.GONE);
            } else {
                ((ImageViewHolder) holder).playIcon.setVisibility(View.VISIBLE);
            }
            imageHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on entries with isVideo 1 do nothing.
                    if (!(items.get(position).isVideo == 1)) {
                        // The extras carry the path, type 0, the name and the position at bind
                        // time. A later removal is followed by a full notify, which rebinds this
                        // listener.
                        Intent intent = new Intent(context, PreviewImageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("img_path", items.get(position).path).putExtra("ftype", 0).putExtra("fname", items.get(position).fileName).putExtra("pos",position);
                        Activity activity = context;
                        ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(activity, imageHolder.thumbnail, imageHolder.thumbnail.getTransitionName());
                        context.startActivity(intent, option.toBundle());
                    }

                }
            });

        } else if (holder instanceof ImageAdapter.AdViewHolder) {

            AdViewHolder adViewHolder = (AdViewHolder) holder;
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the ad container; any other type inflates a media cell.
        if (viewType == ad) {
            View view = inflater.inflate(R.layout.myadcontainer, parent, false);
            return new ImageAdapter.AdViewHolder(view);
        }
        View itemView = inflater.inflate(R.layout.view_saved_adapter_item, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        /* null entries are ad slots */
        if (items.get(position) == null) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Holds the thumbnail and the play-icon overlay of one media cell.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail, playIcon;

        public ImageViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.img_saved);
            playIcon = itemView.findViewById(R.id.img_video_play);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public NativeAdLayout adContainer;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.mycontainer);
        }
    }

}
