/*
 * Binds the shared photo list into grid cells. Each cell gets a center-cropped Glide bitmap of its
 * file and a play icon when the item is flagged as a video. Tapping a cell not flagged as a video
 * opens the preview screen with a shared-element transition from the tapped image. The list is a
 * static field, so every instance shows whichever list was assigned last. A null entry gets an
 * ad-container cell instead of a media cell.
 */
package app.fragment.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.facebook.ads.NativeAdLayout;
import com.obmenex.R;
import com.obmenex.whats.WhatsImagePreview;

import app.saved.model.MediaItem;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static and initially empty, so the grid has no cells until a caller assigns a list.
     */
    public static ArrayList<MediaItem> items = new ArrayList<>();
    public Activity activity;
    public LayoutInflater inflater;

    public ImageAdapter(Activity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        holder.setIsRecyclable(true);
        if (holder instanceof ImageHolder) {
            final ImageHolder holder2 = (ImageHolder) holder;
            // The file path is the cache signature. Because the memory cache is skipped, each bind
            // reloads the image through Glide's disk cache or from the file.
            RequestBuilder<Bitmap> request = Glide.with(activity).asBitmap().signature(new ObjectKey(items.get(position).path))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
            BitmapTransitionOptions transition = new BitmapTransitionOptions();
            transition.crossFade();
            request.transition(transition).priority(Priority.HIGH).format(DecodeFormat.PREFER_ARGB_8888)
                    .load(items.get(position).path).centerCrop().into(holder2.imageView);

            // A flag of 0 hides the icon; any other value shows it.
            if (items.get(position).isVideo != 0) {
                holder2.playIcon.setVisibility(View.VISIBLE);
            } else {
                holder2.playIcon.setVisibility(View.GONE);
            }
            holder2.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A flag of 0 opens the preview; a flag of 1 makes the tap do nothing.
                    if (items.get(position).isVideo != 1) {
                        Intent i = new Intent(activity, WhatsImagePreview.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("img_path", items.get(position).path);
                        i.putExtra("ftype", 0);
                        i.putExtra("fname", items.get(position).fileName);
                        // Gives the preview screen the path, a type of 0, the file name and the
                        // grid index.
                        i.putExtra("pos", position);
                        // The tapped image's transition name lets the preview animate out of this
                        // cell.
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, holder2.imageView, holder2.imageView.getTransitionName());
                        activity.startActivity(i, options.toBundle());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 cells.
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 0 is what getItemViewType returns for a null entry.
        if (viewType == 0) {
            View adHome = inflater.inflate(R.layout.myadcontainer, parent, false);
            return new ImageAdHolder(adHome);
        } else {
            View view = inflater.inflate(R.layout.view_saved_adapter_item, parent, false);
            return new ImageHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the only way to get the ad cell type.
        if (items.get(position) == null) {
            return 0;
        }
        return 1;
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView, playIcon;

        public ImageHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.img_saved);
            playIcon = (ImageView) v.findViewById(R.id.img_video_play);
        }
    }

    public class ImageAdHolder extends RecyclerView.ViewHolder {

        public ImageAdHolder(View v) {
            super(v);
            // The layout is looked up but not kept, and onBindViewHolder does nothing for ad
            // cells.
            NativeAdLayout adLayout = (NativeAdLayout) v.findViewById(R.id.mycontainer);
        }
    }
}
