/*
 * Shows the shared static list ImageAdapter.items as a swipeable full-screen pager, opening at the
 * index passed in the "pos" extra, and offers share and delete actions for the current page from a
 * speed-dial menu. The page-change listener keeps the position field in step with the pager, and
 * every action reads the item at that index when it is tapped. Null entries in the list get an ad
 * layout instead of an image, and the menu is hidden while one is on screen. Sharing builds a
 * FileProvider content URI, optionally limited to one target package. Deleting first asks in a
 * dialog whose buttons are handled by DeleteImageListener and DismissImageDialogListener.
 */
package com.obmenex.saved;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.saved.DeleteImageListener;
import app.saved.DismissImageDialogListener;
import app.saved.adapter.ImageAdapter;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.facebook.ads.NativeAdLayout;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;
import com.obmenex.BaseActivity;
import com.obmenex.R;
import com.obmenex.utils.PreferenceManage;

import java.io.File;

public class PreviewImageActivity extends BaseActivity {

    public ImagePagerAdapter adapter;

    public ViewPager viewPager;
    public SpeedDialView speedDial;
    /**
     * Starts as the "img_path" extra, but every menu action overwrites it with the path of the
     * item at position before using it.
     */
    public String imagePath = "";
    /**
     * Index into ImageAdapter.items of the page on screen; set from the "pos" extra (default 0)
     * and then updated on each page selection.
     */
    public int position = 0;
    public LinearLayout backLayout;


    public static void shareImage(PreviewImageActivity activity, String filePath, String packageName) {

        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            File file = new File(filePath);
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity.getApplicationContext(), activity.getApplicationContext().getPackageName() + ".provider", file));
            if (packageName != null)
            {
                intent.setPackage(packageName);
            }
            activity.startActivity(Intent.createChooser(intent, "Share Image!"));

        } catch (Exception e) {
            e.printStackTrace();

        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);


        logEvent("Act_PreViewImage_Open");

        new PreferenceManage();
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("img_path");
        String filename = intent.getStringExtra("fname");
        int ifavorite = intent.getIntExtra("ftype", 0);
        position = intent.getIntExtra("pos", 0);
       // moreActionBtn and the speedDial field refer to the same view; both names are used below.
       SpeedDialView moreActionBtn = this.speedDial = (SpeedDialView) findViewById(R.id.speedDial);
        viewPager = findViewById(R.id.viewPager_img);

        adapter = new ImagePagerAdapter(this);
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the index is applied against the adapter's page count; false
        // jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(position, false);

        backLayout = (LinearLayout) findViewById(R.id.ly_back_preview);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Five action items are added, each with the same background and white tint; their ids are
        // the ones matched in the selection listener below.
        SpeedDialActionItem.Builder shareItem = new SpeedDialActionItem.Builder(R.id.fab_action_share, R.drawable.ic_share_white);
        shareItem.setLabel("Share");
        shareItem.setFabBackgroundColor(Color.parseColor("#075E54"));
        shareItem.setFabImageTintColor(Color.WHITE);
        speedDial.addActionItem(shareItem.create());
        SpeedDialActionItem.Builder facebookItem = new SpeedDialActionItem.Builder(R.id.fab_action_share_facebook, R.drawable.facebook);
        facebookItem.setLabel("Facebook");
        facebookItem.setFabBackgroundColor(Color.parseColor("#075E54"));
        facebookItem.setFabImageTintColor(Color.WHITE);
        speedDial.addActionItem(facebookItem.create());
        SpeedDialActionItem.Builder instagramItem = new SpeedDialActionItem.Builder(R.id.fab_action_share_insta, R.drawable.instagram);
        instagramItem.setLabel("Instagram");
        instagramItem.setFabBackgroundColor(Color.parseColor("#075E54"));
        instagramItem.setFabImageTintColor(Color.WHITE);
        speedDial.addActionItem(instagramItem.create());
        SpeedDialActionItem.Builder whatsAppItem = new SpeedDialActionItem.Builder(R.id.fab_action_share_whatsapp, R.drawable.whatsapp);
        whatsAppItem.setLabel("WhatsApp");
        whatsAppItem.setFabBackgroundColor(Color.parseColor("#075E54"));
        whatsAppItem.setFabImageTintColor(Color.WHITE);
        speedDial.addActionItem(whatsAppItem.create());
        SpeedDialActionItem.Builder deleteItem = new SpeedDialActionItem.Builder(R.id.fab_action_delete, R.drawable.ic_delete_forever);
        deleteItem.setLabel("Delete");
        deleteItem.setFabBackgroundColor(Color.parseColor("#075E54"));
        deleteItem.setFabImageTintColor(Color.WHITE);
        speedDial.addActionItem(deleteItem.create());

        moreActionBtn.show();
        moreActionBtn.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem actionItem) {

                // Each branch reads the path fresh from the current position, so it acts on the
                // page showing now rather than the one the activity opened with. It closes the
                // menu and returns true to mark the tap as handled; an unknown id returns false.
                if (actionItem.getId() == R.id.fab_action_share) {
                    imagePath = ImageAdapter.items.get(position).path;
                    shareImage(PreviewImageActivity.this, imagePath,null);
                    speedDial.close();
                    return true;
                }
                else if (actionItem.getId() == R.id.fab_action_share_insta) {
                    imagePath = ImageAdapter.items.get(position).path;
                    shareImage(PreviewImageActivity.this, imagePath,"com.instagram.android");
                    speedDial.close();
                    return true;
                }
                else if (actionItem.getId() == R.id.fab_action_share_whatsapp) {
                    imagePath = ImageAdapter.items.get(position).path;
                    shareImage(PreviewImageActivity.this, imagePath,"com.whatsapp");
                    speedDial.close();
                    return true;
                }
                else if (actionItem.getId() == R.id.fab_action_share_facebook) {
                    imagePath = ImageAdapter.items.get(position).path;
                    shareImage(PreviewImageActivity.this, imagePath,"com.facebook.katana");
                    speedDial.close();
                    return true;
                }
                else if (actionItem.getId() == R.id.fab_action_delete) {
                    imagePath = ImageAdapter.items.get(position).path;
                    // The activity is passed twice, once as the dialog context and once as the
                    // Activity handed to DeleteImageListener.
                    PreviewImageActivity.showDeleteDlg(PreviewImageActivity.this, imagePath, PreviewImageActivity.this);

                    speedDial.close();
                    return true;
                }
                return false;
            }
        });

        moreActionBtn.setOnChangeListener(new SpeedDialView.OnChangeListener() {
            @Override
            public boolean onMainActionSelected() {
                return false;
            }

            @Override
            public void onToggleChanged(boolean isOpen) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int newposition) {
                // The parameter is named newposition so that this assignment updates the field; in
                // onPageScrolled the parameter called position shadows the field.
                position=newposition;
                // a null entry is an ad page, which has no actions
                if (ImageAdapter.items.get(position) == null) {
                    // Ad pages have no file, so the share and delete actions are hidden there and
                    // shown again on the next image page.
                    speedDial.hide(null);
                }else
                {
                    speedDial.show();
                }
            }
        });


        // Installs a VM policy built from a fresh builder, replacing whatever VM policy was in
        // force for the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();


    }


    /**
     * Pages are read directly from ImageAdapter.items on every call, so changes to that list show
     * up the next time the pager asks for its count or a page.
     */
    public class ImagePagerAdapter extends PagerAdapter  {
        public Activity activity;
        public LayoutInflater inflater;
        public ImagePagerAdapter(Activity act){
            activity = act;
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE (-2), so that every page is recreated when the data changes
            return POSITION_NONE;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager)container).removeView((View) object);
        }
        @Override
        public int getCount() {
            // An absent or empty list finishes the activity and reports zero pages, so the preview
            // closes once nothing is left to show.
            if(ImageAdapter.items != null && ImageAdapter.items.size() > 0)
                return ImageAdapter.items.size();
            else {
                finish();
                return 0;
            }
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // inflating the item layout
            if (ImageAdapter.items.get(position) == null) {
                // A null entry gets the ad layout; the returned view is also the page key checked
                // by isViewFromObject.
                View itemView = inflater.inflate(R.layout.view_pager_whats_ad, container, false);
                NativeAdLayout nativeAdLayout = (NativeAdLayout) itemView.findViewById(R.id.mycontainer);
                ((ViewPager)container).addView(itemView,0);

                return itemView;
            }
            View itemView = inflater.inflate(R.layout.view_imageview_pager, container, false);
            GestureImageView imageView = (GestureImageView) itemView.findViewById(R.id.img_preview);
            // Double-tap zooms to 2x and pinch zoom is capped at 10x.
            imageView.getController().getSettings().setZoomEnabled(true);
            imageView.getController().getSettings().setDoubleTapEnabled(true);
            imageView.getController().getSettings().setDoubleTapZoom(2f);
            imageView.getController().getSettings().setMaxZoom(10.0f);



            // The file path is used as the cache signature, so Glide reuses a cached bitmap for
            // the same path.
            RequestBuilder<Bitmap> requestBuilder=Glide.with(activity).asBitmap().signature(new ObjectKey(ImageAdapter.items.get(position).path));
            BitmapTransitionOptions options = new BitmapTransitionOptions();
            options.crossFade();
            requestBuilder.transition( options).

                    load(ImageAdapter.items.get(position).path).into(imageView);
            ((ViewPager)container).addView(itemView, 0);



            return itemView;
        }
    }



    @Override
    public void onBackPressed() {


        super.onBackPressed();
    }

    /**
     * Not cancelable, so back or an outside tap does not close it; only OK (DeleteImageListener
     * with the path and activity) or the negative button (DismissImageDialogListener) do.
     */
    public static void showDeleteDlg(PreviewImageActivity context, String path, Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Delete");
        builder.setMessage("Are you sure delete this record?");
        builder.setPositiveButton("OK", new DeleteImageListener(context, path, activity));
        builder.setNegativeButton(android.R.string.no, new DismissImageDialogListener(context));
        builder.setCancelable(false);
        builder.create().show();
    }




    @Override
    public void onStart() {

        super.onStart();
        // ShowAds from BaseActivity runs on every start, not only the first.
        ShowAds();
    }




}
