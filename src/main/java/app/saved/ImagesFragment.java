/*
 * Shows the saved pictures in a three-column grid. onCreateView binds the views, shows the
 * progress layout, attaches a fresh ImageAdapter and starts LoadImagesTask. The task lists the
 * "Pictures" folder under StorageDirs.basePath on a background thread and builds one MediaItem per
 * file. onPostExecute then hands the list to the adapter or shows the empty layout. onResume
 * re-notifies the adapter because the preview screen removes entries from the adapter's static
 * list while this grid is hidden.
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
import app.saved.adapter.ImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ImagesFragment extends Fragment {

    public MyGridLayoutManager layoutManager;

    public RecyclerView recyclerView;
    public ImageAdapter adapter;
    public LinearLayout progressLayout, emptyLayout;

    public ArrayList<MediaItem> items;

    public File directory;

    public ImagesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_image, container, false);


        emptyLayout = rootView.findViewById(R.id.ly_empty);
        progressLayout = rootView.findViewById(R.id.ly_progress);
        recyclerView = rootView.findViewById(R.id.recycler_saved);
        // The progress layout stays visible until onPostExecute chooses between the grid and the
        // empty layout.
        progressLayout.setVisibility(View.VISIBLE);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        // The task appends to this list, so it is created anew for each view. This also restores a
        // list after an empty folder set it to null.
        items = new ArrayList<>();

        layoutManager = new MyGridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The ImageAdapter constructor replaces the static item list with an empty one, so the
        // grid shows nothing until setItems runs.
        adapter = new ImageAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        // Started last, because onPostExecute uses the views and the adapter assigned above.
        new ImagesFragment.LoadImagesTask().execute();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The preview deletes from the list this grid shares (ImageAdapter.items): rebind on return.
        adapter.notifyDataSetChanged();
    }


    public class LoadImagesTask extends AsyncTask<Void, Integer, Void> {

        /*onPostExecute() runs on the UI thread*/

        @Override
        public Void doInBackground(Void... params) {

            /*doInBackground() run on background thread*/

            directory = new File(StorageDirs.basePath + "Pictures");
            // listFiles() returns null when the folder is missing or unreadable; that case and an
            // empty folder both reach the else branch.
            File[] files = directory.listFiles();

            /*Check files are not null*/
            if ( files != null && files.length > 0) {

                /*loop through the files*/
                for (int i = 0; i < files.length; i++) {

                    /*add to list*/

                    MediaItem mediaItem = new MediaItem();
                    mediaItem.fileName = files[i].getName();
                    mediaItem.path = files[i].getAbsolutePath();
                    String fsName = files[i].getAbsolutePath().toString();
                    // Takes the text from the last dot onward; Math.max turns a missing dot (-1)
                    // into 0, which gives the whole path. For example, "/d/a.png" gives ".png".
                    String fName = fsName.substring(Math.max(fsName.lastIndexOf("."), 0));
                    // A value of 0 is set only for ".jpg" or ".png", compared case-sensitively.
                    // Any other ending, ".jpeg" included, gives 1, which makes ImageAdapter show a
                    // play icon and ignore taps.
                    mediaItem.isVideo = fName.matches(".jpg") || fName.matches(".png") ? 0 : 1;

                    items.add(mediaItem);
                }

               /*Reverse the list*/
                Collections.reverse(items);
            } else {
                /*no files: clear the items*/
                items = null;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            /*Check whether the items are not empty*/
            if (items != null && items.size() > 0) {

                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                /*Set the arraylist to adapter*/
                adapter.setItems(items);
                // setItems makes this list the adapter's static list. The delete listener and the
                // preview therefore change the same object that this fragment holds.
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
