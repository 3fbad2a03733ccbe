/*
 * Shows a three-step help walkthrough for the screen named by the "help_act" extra: a ViewPager of
 * asset images with dot tabs, a caption per page, and previous and next buttons. onCreate picks
 * the captions, then getArrayData builds the matching image names and hands the list to
 * ImagePagerAdapter, which inflates each page and loads its image with Glide. Captions and images
 * share positions, so page n shows help[n], and the next button on the last page closes the
 * screen. scaleDown is a separate helper that resizes a bitmap to fit a square bound.
 */
package com.obmenex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class InstaHelpActivity extends BaseActivity {

    public String act_nm = "";
    public ViewPager pager;
    public ImageView img_previous, img_next,img_bg;
    public ArrayList<String> arrayList;
    public TabLayout tabLayout;
    public ImagePagerAdapter adapter;
    public TextView textView_info;
    /**
     * One caption per page, in the same order as the image names added by getArrayData.
     */
    public String[] help;
    /**
     * Static, so shared by every instance; written when the image list arrives.
     */
    public static int pager_pos = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta_help);

        arrayList = new ArrayList<>();
        img_bg = findViewById(R.id.img_bg_pic);
        // The background drawable object itself serves as the cache signature; the cross-fade
        // lasts 100 ms.
        RequestBuilder<Drawable> bgRequest = Glide.with(this).asDrawable().signature(new ObjectKey(getResources().getDrawable(R.drawable.bg_insta))).
                diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false);
        DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
        transitionOptions.crossFade(100);
        bgRequest.transition(transitionOptions).priority(Priority.NORMAL).format(DecodeFormat.PREFER_ARGB_8888).
                load(getResources().getDrawable(R.drawable.bg_insta)).
                into(img_bg);

        // Matched case-insensitively; a value other than the three names leaves help unset and
        // getArrayData adds no images.
        act_nm = getIntent().getStringExtra("help_act");
        if (act_nm.equalsIgnoreCase("InstaAct")) {
            help = new String[]{"Open Instagram", "Click on copy link", "Click Paste Button"};
        } else if (act_nm.equalsIgnoreCase("FbVideoAct")) {
            help = new String[]{"Open Facebook", "Click on copy link", "Click Paste Button"};
        } else if (act_nm.equalsIgnoreCase("IgTvSaveAct")) {
            help = new String[]{"Open Instagram & on IGTV", "Click on copy link", "Click Paste Button"};
        }
        textView_info = findViewById(R.id.tv_info);
        pager = findViewById(R.id.photos_viewpager);
        img_previous = findViewById(R.id.img_previous);
        img_next = findViewById(R.id.img_next);
        tabLayout = findViewById(R.id.pager_dots);
        // Starts with an empty list, so the pager has no pages until getArrayData delivers.
        adapter = new ImagePagerAdapter(getApplicationContext());
        pager.setAdapter(adapter);

        new getArrayData().execute();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example with three pages: 0 hides previous and shows next, 1 shows both, and 2
                // puts the done picture on the next button.
                textView_info.setText(help[position]);
                if (position == 0) {
                    img_previous.setVisibility(View.INVISIBLE);
                    img_next.setImageDrawable(getResources().getDrawable(R.drawable.btn_hp_next));
                } else if (position == arrayList.size() - 1) {
                    img_next.setImageDrawable(getResources().getDrawable(R.drawable.btn_hp_done));
                    img_previous.setVisibility(View.VISIBLE);
                } else {
                    img_previous.setVisibility(View.VISIBLE);
                    img_next.setImageDrawable(getResources().getDrawable(R.drawable.btn_hp_next));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        img_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager.getCurrentItem() != 0) {
                    pager.setCurrentItem(pager.getCurrentItem() - 1, true);
                }
            }
        });

        img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last page, for example current 2 with size 3, the button acts as back and
                // leaves the screen; elsewhere it advances with animation.
                if (pager.getCurrentItem() + 1 == arrayList.size()) {
                    onBackPressed();
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                }
            }
        });
    }

    /**
     * Static, so it reaches nothing of the activity; it holds only the context passed in, which
     * onCreate supplies as the application context.
     */
    public static class ImagePagerAdapter extends PagerAdapter {

        public LayoutInflater layoutInflater;
        public Context context;
        public ArrayList<String> imagePaths;

        public ImagePagerAdapter(Context context) {
            this.context = context;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imagePaths = new ArrayList<>();
        }

        @Override
        public int getCount() {
            // Zero when the list is null or empty.
            return (imagePaths != null && imagePaths.size() > 0) ? imagePaths.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the inflated root, cast to LinearLayout here and in destroyItem,
            // so the item layout's root must be one.
            return view == (LinearLayout) object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated without attaching, then added to the container explicitly, as the pager
            // expects from instantiateItem.
            View view = layoutInflater.inflate(R.layout.viewpager_item, container, false);
            ImageView imageView = view.findViewById(R.id.img_viewpager);
            // Each name is resolved under the app's assets folder, and the same URI keys Glide's
            // cache.
            RequestBuilder<Bitmap> pageRequest = Glide.with(context).asBitmap()
                    .signature(new ObjectKey(Uri.parse("file:///android_asset/" + imagePaths.get(position)))).diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false);
            BitmapTransitionOptions bitmapTransition = new BitmapTransitionOptions();
            bitmapTransition.crossFade(100);
            pageRequest.transition(bitmapTransition).priority(Priority.NORMAL).format(DecodeFormat.PREFER_ARGB_8888)
                    .load(Uri.parse("file:///android_asset/" + imagePaths.get(position)))
                    .into(imageView);
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: item position unknown, so pages are rebuilt on every data change
            return POSITION_NONE;
        }

        /**
         * Stores the given list by reference, so the activity's arrayList and the adapter hold the
         * same entries.
         */
        public void setDataNotify(ArrayList<String> imagePaths) {
            this.imagePaths = imagePaths;
            notifyDataSetChanged();
        }
    }

    /**
     * Builds the asset names for the chosen screen on a background thread and passes them to the
     * adapter when done.
     */
    public class getArrayData extends AsyncTask<Void, Void, ArrayList<String>> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A new list on each run; doInBackground fills this same object, and onPostExecute
            // passes it on.
            arrayList = new ArrayList<>();
        }

        @Override
        public ArrayList<String> doInBackground(Void... voids) {
            if (act_nm.equalsIgnoreCase("InstaAct")) {
                arrayList.add("help_insta_1.webp");
                arrayList.add("help_insta_2.webp");
                arrayList.add("help_insta_3.webp");
            } else if (act_nm.equalsIgnoreCase("FbVideoAct")) {
                arrayList.add("help_fb_1.webp");
                arrayList.add("help_fb_2.webp");
                arrayList.add("help_fb_3.webp");
            } else if (act_nm.equalsIgnoreCase("IgTvSaveAct")) {
                arrayList.add("help_ig_1.webp");
                arrayList.add("help_ig_2.webp");
                arrayList.add("help_ig_3.webp");
            }
            return arrayList;
        }

        @Override
        public void onPostExecute(ArrayList<String> arrayList) {
            super.onPostExecute(arrayList);
            adapter.setDataNotify(arrayList);
            // Called after the data is set so the dots match the page count; true lets them
            // refresh on later data changes.
            tabLayout.setupWithViewPager(pager, true);
            pager_pos = pager.getCurrentItem();

            // Sets the first page's caption and hides previous here, as the page-change listener
            // handles only later selections.
            if (pager.getCurrentItem() == 0) {
                textView_info.setText(help[0]);
                img_previous.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Scales by the smaller of the two ratios so both sides fit maxImageSize with the aspect kept.
     * Example: 2000x1000 with 500 gives ratio 0.25 and 500x250; a 100x50 image gives ratio 5, so
     * small images are enlarged. filter is passed straight to createScaledBitmap.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        float ratio = Math.min(
                maxImageSize / realImage.getWidth(),
                maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());

        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width,
                height, filter);
        return newBitmap;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
