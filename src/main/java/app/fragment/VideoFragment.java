/*
 * Scans the statuses folder in the background and shows its .mp4 files through VideoAdapter, whose
 * cells offer play, share and download. onCreateView shows only the progress panel and starts
 * LoadVideosTask. The task replaces the fragment's list, and its main-thread step shows either the
 * grid or the empty panel. The grid and both panels are static fields, so each onCreateView
 * overwrites them, and the task updates whichever views were stored last.
 */
package app.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fragment.adapter.VideoAdapter;
import app.saved.model.MediaItem;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.obmenex.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the .mp4 status files in a 2-column grid. It loads the same folder as
 * ImageFragment with another filter.
 */
public class VideoFragment extends Fragment {
    /**
     * Static, like recyclerView and emptyLayout, so onPostExecute acts on the views from the
     * latest onCreateView of any VideoFragment.
     */
    public static LinearLayout progressLayout;
    public ArrayList<MediaItem> items;
    public VideoAdapter adapter;
    public static RecyclerView recyclerView;
    public static LinearLayout emptyLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout resource and view ids as ImageFragment.
        View v = inflater.inflate(R.layout.fragment_image, container, false);
        emptyLayout = (LinearLayout) v.findViewById(R.id.ly_empty);
        progressLayout = (LinearLayout) v.findViewById(R.id.ly_progress);
        progressLayout.setVisibility(View.VISIBLE);
        items = new ArrayList<MediaItem>();
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_saved);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new VideoAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        // Started after the adapter is attached because onPostExecute writes into it.
        new LoadVideosTask().execute();
        return v;
    }

    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        /**
         * Built on the worker thread and published to the fragment only once the loop ends.
         */
        public ArrayList<MediaItem> items;

        public LoadVideosTask() {
            items = new ArrayList<MediaItem>();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // If the folder is missing or cannot be listed, the fragment's list stays empty and
            // the empty panel shows.
            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/WhatsApp/Media/.Statuses");
            if (folder.isDirectory()) {
                File[] files = folder.listFiles();
                if (files != null) {
                    for (File file : files) {
                        MediaItem item = new MediaItem();
                        item.path = file.getAbsolutePath();
                        String ext = file.getName().toString();
                        // A name without a dot has no suffix, so it is neither a photo nor a video.
                        if (ext.lastIndexOf(".") < 0) {
                            continue;
                        }
                        // This suffix keeps its case, so ".jpg" sets the flag to 0, while ".JPG"
                        // and ".mp4" set it to 1.
                        ext = ext.substring(ext.lastIndexOf("."));
                        if (ext.matches(".jpg")) {
                            item.isVideo = 0;
                        } else {
                            item.isVideo = 1;
                        }
                        item.fileName = file.getName();
                        ext = file.getName().toString();
                        ext = ext.substring(ext.lastIndexOf("."));
                        // Lower-casing here lets a name such as "clip.MP4" pass the filter below.
                        ext = ext.toLowerCase();
                        // Keeps only videos, which are .mp4 here. For example, ".nomedia" gives
                        // lastIndexOf 0, so the whole name becomes the suffix and the file is
                        // left out.
                        if (ext.matches(".mp4")) {
                            items.add(item);
                        }
                    }

                    // Written from the background thread; onPostExecute reads it only after
                    // doInBackground has returned.
                    VideoFragment.this.items = items;
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty scan falls through to the empty panel, and both branches hide the progress
            // panel.
            if (VideoFragment.this.items != null && VideoFragment.this.items.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                // Replaces the adapter's own list, so the grid shows exactly this scan's results.
                adapter.items = VideoFragment.this.items;
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            }
        }
    }
}
