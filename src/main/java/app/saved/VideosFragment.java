/*
 * Shows the saved videos in a two-column grid, following the same steps as the picture grid.
 * onCreateView binds the views, shows the progress layout, attaches a new VideoAdapter and starts
 * LoadVideosTask. The task reads the "Videos" folder under StorageDirs.basePath in the background,
 * builds MediaItems and reverses their order. onPostExecute then gives the adapter the list, or
 * shows the empty layout when the folder is missing or empty. Unlike the picture grid, there is no
 * onResume refresh; deletions happen inside this grid's own adapter.
 */
package app.saved;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.obmenex.R;
import com.obmenex.utils.MyGridLayoutManager;

import app.media.StorageDirs;
import app.saved.model.MediaItem;
import app.saved.adapter.VideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class VideosFragment extends Fragment {

    public RecyclerView recyclerView;
    public VideoAdapter adapter;
    public LinearLayout progressLayout, emptyLayout;

    /**
     * Reset in onCreateView, so a repeated load starts from an empty list, also after an empty
     * folder left it null.
     */
    public ArrayList<MediaItem> items = new ArrayList<>();

    public File directory;

    public VideosFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuses the picture fragment's layout, which has the same empty, progress and recycler
        // view ids.
        View rootView = inflater.inflate(R.layout.fragment_image, container, false);


        emptyLayout = rootView.findViewById(R.id.ly_empty);
        progressLayout = rootView.findViewById(R.id.ly_progress);
        recyclerView = rootView.findViewById(R.id.recycler_saved);
        progressLayout.setVisibility(View.VISIBLE);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        items = new ArrayList<>();


        // Two columns here, against three in the picture grid.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter starts with its own empty instance list, so nothing shows before the task
        // finishes.
        adapter = new VideoAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        // Started after every view and the adapter are assigned, because onPostExecute uses all of
        // them.
        new VideosFragment.LoadVideosTask().execute();
        return rootView;

    }


    public class LoadVideosTask extends AsyncTask<Void, Integer, Void> {

        /*onPostExecute() runs on the UI thread*/

        @Override
        public Void doInBackground(Void... params) {

            /*doInBackground() run on background thread*/

            directory = new File(StorageDirs.basePath + "Videos");
            // The result is null if the folder does not exist or cannot be read; that case ends in
            // the empty layout.
            File[] files = directory.listFiles();

            /*Check files are not null*/
            if (files != null && files.length > 0) {

                /*loop through the files*/
                for (int i = 0; i < files.length; i++) {

                    /*add to list*/

                    MediaItem mediaItem = new MediaItem();
                    mediaItem.fileName = files[i].getName();
                    mediaItem.path = files[i].getAbsolutePath();
                    String fsName = files[i].getAbsolutePath().toString();
                    // The extension starts at the last dot; without a dot, Math.max(-1, 0) yields
                    // the whole path. For example, "/v/clip.mp4" gives ".mp4" and so isVideo 1.
                    String fName = fsName.substring(Math.max(fsName.lastIndexOf("."), 0));
                    mediaItem.isVideo = fName.matches(".jpg") || fName.matches(".png") ? 0 : 1;

                    items.add(mediaItem);
                }

               /*Reverse the list*/
                Collections.reverse(items);
            } else {
                /*no files: clear the items*/
                items = null;
            }
            // items is written here on the background thread; AsyncTask runs onPostExecute
            // afterwards on the UI thread, which is when it is read.
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            /*Check whether the items are not empty*/
            if (items != null && items.size() > 0) {

                // Reached only with at least one file; a null list and an empty list both take the
                // else branch.
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                /*Set the arraylist to adapter*/
                adapter.items = items;
                // After this assignment, adapter.items is the same object as this fragment's list,
                // so DeleteVideoListener's removals show in both.
                adapter.notifyDataSetChanged();

            } else {

                /*show empty layout if items are empty*/
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            }
        }

    }
}
