/*
 * Binds the video list into cells that each show a Glide thumbnail of the file and four action
 * areas. Play opens the player screen with the file path, share offers the file through a chooser,
 * download copies it into the Videos folder under StorageDirs.basePath, and the fourth area is
 * hidden. Files reach other apps through a FileProvider whose authority is the package name plus
 * ".provider". Each instance owns its list; the owning fragment replaces it and calls
 * notifyDataSetChanged. A null entry gets an ad-container cell.
 */
package app.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.media.StorageDirs;
import app.saved.model.MediaItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.facebook.ads.NativeAdLayout;
import com.obmenex.R;
import com.obmenex.videoAct.VideoPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced as a whole by the fragment rather than appended to.
     */
    public ArrayList<MediaItem> items;
    public Activity activity;
    public LayoutInflater inflater;

    public VideoAdapter(Activity activity) {
        items = new ArrayList<MediaItem>();
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoHolder) {
            VideoHolder holder2 = (VideoHolder) holder;
            // Glide takes a still frame from the local video file. The path is the cache
            // signature, and skipping the memory cache sends each bind through the disk cache or
            // the file.
            RequestBuilder<Bitmap> request = Glide.with(activity).asBitmap().signature(new ObjectKey(items.get(position).path))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
            BitmapTransitionOptions transition = new BitmapTransitionOptions();
            // The thumbnail cross-fades in over 100 ms.
            transition.crossFade(100);
            request.transition(transition).priority(Priority.HIGH).format(DecodeFormat.PREFER_ARGB_8888)
                    .load(items.get(position).path).centerCrop().into(holder2.thumbnail);

            // Each listener looks up its item when clicked, using the position captured when the
            // cell was bound.
            holder2.playLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the file path is passed to the player.
                    activity.startActivity(new Intent(activity, VideoPlayer.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("video_fb_url", items.get(position).path));
                }
            });

            holder2.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    share(items.get(position).path);
                }
            });
            holder2.whatsShareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share_to_whatsapp(items.get(position).path);
                }
            });
            holder2.downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    download(items.get(position).path, items.get(position).fileName);
                }
            });
            // The area is hidden on every bind, so its listener above cannot be reached by a tap.
            holder2.whatsShareLayout.setVisibility(View.GONE);
        } else if (holder instanceof VideoAdHolder) {
            // Ad cells get no data here.
            VideoAdHolder holder2 = (VideoAdHolder) holder;
        }
    }

    @Override
    public int getItemCount() {
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 0 comes from getItemViewType for a null entry and gets the ad layout; every
        // other item gets the video cell.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.myadcontainer, parent, false);
            return new VideoAdHolder(view);
        } else {
            View view = inflater.inflate(R.layout.view_whats_video, parent, false);
            return new VideoHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) == null) {
            return 0;
        }
        return 1;
    }

    /**
     * An empty path skips the copy. A failed copy is logged and deleted, and shows no toast.
     */
    public void download(String path, String filename) {
        // A finished copy and an empty path both reach the toast below; only a caught exception
        // returns early.
        if (!path.equals("")) {
            StorageDirs dirs = new StorageDirs();
            // basePath ends with a separator, so "a.mp4" lands in WIF_Downloader/Videos/a.mp4. If
            // the Videos folder does not exist (StorageDirs.createDirectories makes it), opening
            // the output throws FileNotFoundException.
            String destPath = dirs.basePath + "Videos" + "/" + filename;
            FileChannel src = null;
            FileChannel dest = null;
            try {
                File file = new File(destPath);
                // The destination is opened before the source, so a missing source still leaves an
                // empty destination file, which the catch deletes.
                dest = new FileOutputStream(file).getChannel();
                src = new FileInputStream(path).getChannel();
                // Asks for the whole source, src.size() bytes from offset 0, in a single call.
                src.transferTo(0, src.size(), dest);
                src.close();
                dest.close();
            } catch (FileNotFoundException fe) {
                fe.printStackTrace();
                // Removes the empty or partial copy so no broken file stays in Videos.
                new File(destPath).delete();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                new File(destPath).delete();
                return;
            }
        }
        Toast.makeText(activity, "Video has been downloaded.", Toast.LENGTH_SHORT).show();
    }
    public void share(String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        File file = new File(path);
        // getUriForFile throws for a file outside the provider's configured paths. Nothing here
        // catches that, unlike the method below.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(share, "Share Image!"));
    }

    public void share_to_whatsapp(String path) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            File file = new File(path);
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // Setting the package limits the chooser to that one app.
            share.setPackage("com.whatsapp");
            activity.startActivity(Intent.createChooser(share, "Share Video...!"));
        } catch (Exception ex) {
            // Failures from getUriForFile or startActivity are only printed.
            ex.printStackTrace();
        }
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public LinearLayout playLayout, shareLayout, whatsShareLayout, downloadLayout;

        public VideoHolder(View v) {
            super(v);
            thumbnail = (ImageView) v.findViewById(R.id.img_video_thumb);
            playLayout = (LinearLayout) v.findViewById(R.id.ly_play);
            shareLayout = (LinearLayout) v.findViewById(R.id.ly_share);
            whatsShareLayout = (LinearLayout) v.findViewById(R.id.ly_whats_share);
            downloadLayout = (LinearLayout) v.findViewById(R.id.ly_download);
        }
    }

    public class VideoAdHolder extends RecyclerView.ViewHolder {
        public NativeAdLayout adLayout;

        public VideoAdHolder(View v) {
            super(v);
            // The ad layout is only stored; nothing in this adapter fills it.
            adLayout = (NativeAdLayout) v.findViewById(R.id.mycontainer);
        }
    }
}
