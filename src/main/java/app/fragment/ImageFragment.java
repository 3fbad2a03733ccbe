/*
 * Lists the .jpg files in the statuses folder under external storage as a three-column grid.
 * onCreateView builds the views with only the progress panel showing, then starts LoadImagesTask.
 * The task's background step scans the folder and, when the folder can be listed, replaces the
 * fragment's list with its own. Its main-thread step then shows either the grid, fed with that
 * list, or the empty panel.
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

import app.fragment.adapter.ImageAdapter;
import app.saved.model.MediaItem;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.obmenex.R;

import java.io.File;
import java.util.ArrayList;

public class ImageFragment extends Fragment {
    /**
     * Starts empty in onCreateView, so a folder that is missing or cannot be listed leads to the
     * empty panel.
     */
    public ArrayList<MediaItem> items;
    public ImageAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout, progressLayout;
    public GridLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image, container, false);

        items = new ArrayList<MediaItem>();
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_saved);
        emptyLayout = (LinearLayout) v.findViewById(R.id.ly_empty);
        progressLayout = (LinearLayout) v.findViewById(R.id.ly_progress);
        // Only the progress panel is visible until onPostExecute chooses between the grid and the
        // empty panel.
        progressLayout.setVisibility(View.VISIBLE);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new GridLayoutManager(this.getContext(), 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // ImageAdapter keeps its list in a static field, which onPostExecute overwrites for every
        // adapter instance.
        adapter = new ImageAdapter(this.getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        // Started last because onPostExecute uses the grid, both panels and the adapter set up
        // above.
        new LoadImagesTask().execute();
        return v;
    }

    public class LoadImagesTask extends AsyncTask<Void, Void, Void> {

        /**
         * Filled on the worker thread and handed to the fragment only after the whole folder is
         * scanned.
         */
        public ArrayList<MediaItem> items;

        public LoadImagesTask() {
            items = new ArrayList<MediaItem>();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // File resolves the child against the storage root, so the child's leading slash does
            // not make it an absolute path.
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
                        // The suffix keeps its dot, so "a.b.JPG" gives ".JPG" and then ".jpg".
                        ext = ext.substring(ext.lastIndexOf("."));
                        ext = ext.toLowerCase();
                        // matches treats ".jpg" as a regex over the whole suffix. The dot matches
                        // any character; the suffix is lower-cased, so ".JPG" is a photo too.
                        if (ext.matches(".jpg")) {
                            item.isVideo = 0;
                        } else {
                            item.isVideo = 1;
                        }
                        item.fileName = file.getName();
                        // Every suffix starts with a dot, so the pattern's wildcard only ever
                        // meets a dot and only ".jpg" suffixes are added.
                        ext = file.getName().toString();
                        ext = ext.substring(ext.lastIndexOf("."));
                        ext = ext.toLowerCase();
                        if (ext.matches(".jpg")) {
                            items.add(item);
                        }
                    }

                    ImageFragment.this.items = items;
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty scan shows the empty panel, and both branches hide the progress panel.
            if (ImageFragment.this.items != null && ImageFragment.this.items.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                // Sets the static list that every ImageAdapter reads, then redraws the grid.
                adapter.items = ImageFragment.this.items;
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            }
        }
    }
}
