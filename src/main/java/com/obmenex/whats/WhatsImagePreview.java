/*
 * Shows the entries of the static list ImageAdapter.items as full-screen pages, opening at the
 * index passed in the "pos" extra. A null entry becomes a native-ad page, and any other entry
 * becomes a zoomable image loaded by Glide from its path. The field position ties the parts
 * together: onPageSelected updates it, and every speed-dial action reads ImageAdapter.items at
 * that index. The action then shares the file through a FileProvider URI or copies it into
 * StorageDirs.basePath + "Pictures/". The pager and the actions index the same static list, so its
 * contents decide both what is shown and what is acted on.
 */
package com.obmenex.whats;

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
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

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
import app.fragment.adapter.ImageAdapter;
import app.media.StorageDirs;
import com.obmenex.utils.PreferenceManage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class WhatsImagePreview extends BaseActivity {
    public LinearLayout backLayout;
    /**
     * The values read from the intent are only starting values; each speed-dial action reloads
     * both from ImageAdapter.items at position before using them.
     */
    public String imagePath = "",fileName="";
    public SpeedDialView speedDial;
    /**
     * Index into ImageAdapter.items of the page on screen, set from the "pos" extra and then kept
     * current by onPageSelected.
     */
    public int position=0;
    public ViewPager viewPager;

    public static void shareImage(WhatsImagePreview whatsImagePreview, String filePath, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        File file = new File(filePath);
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(whatsImagePreview.getApplicationContext(), whatsImagePreview.getApplicationContext().getPackageName() + ".provider", file));
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        whatsImagePreview.startActivity(Intent.createChooser(intent, "Share Image!"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_image_preview);
        new PreferenceManage();

        imagePath = getIntent().getStringExtra("img_path");
        fileName = getIntent().getStringExtra("fname");
        getIntent().getIntExtra("ftype", 0);
        position = getIntent().getIntExtra("pos", 0);

        viewPager = (ViewPager) findViewById(R.id.viewPager_img);
        speedDial = findViewById(R.id.speedDial);

        ImagePagerAdapter adapter = new ImagePagerAdapter(WhatsImagePreview.this);
        viewPager.setAdapter(adapter);
        // Runs before the page-change listener is attached below, so onPageSelected does not fire
        // for the opening page; position already holds the same index from the extra. The false
        // argument jumps straight to that page without a scroll animation.
        viewPager.setCurrentItem(position,false);

        // All five actions get the same background and white tint; the ids given to the builders
        // are what the switch in onActionSelected matches on.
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

        SpeedDialActionItem.Builder whatsappItem = new SpeedDialActionItem.Builder(R.id.fab_action_share_whatsapp, R.drawable.whatsapp);
        whatsappItem.setLabel("WhatsApp");
        whatsappItem.setFabBackgroundColor(Color.parseColor("#075E54"));
        whatsappItem.setFabImageTintColor(Color.WHITE);
        speedDial.addActionItem(whatsappItem.create());

        SpeedDialActionItem.Builder shareItem = new SpeedDialActionItem.Builder(R.id.fab_action_share, R.drawable.ic_share_white);
        shareItem.setLabel("Share");
        shareItem.setFabBackgroundColor(Color.parseColor("#075E54"));
        shareItem.setFabImageTintColor(Color.WHITE);
        speedDial.addActionItem(shareItem.create());

        SpeedDialActionItem.Builder downloadItem = new SpeedDialActionItem.Builder(R.id.fab_action_save, R.drawable.ic_file_download);
        downloadItem.setLabel("Download");
        downloadItem.setFabBackgroundColor(Color.parseColor("#075E54"));
        downloadItem.setFabImageTintColor(Color.WHITE);
        speedDial.addActionItem(downloadItem.create());

        speedDial.show();

        speedDial.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem actionItem) {
                // Cases that break end at speedDial.close() and return true; the first case closes
                // the menu and returns false itself, and an unrecognised id returns false without
                // closing it.
                switch (actionItem.getId()) {

                    case R.id.fab_action_share_facebook:
                        // The path comes from the list entry at position, not from the "img_path"
                        // extra, so the share follows whichever page the user has swiped to.
                        imagePath = ImageAdapter.items.get(position).path;
                        shareImage(WhatsImagePreview.this, imagePath, "com.facebook.katana");
                        speedDial.close();
                        return false;

                    case R.id.fab_action_share_insta:
                        imagePath = ImageAdapter.items.get(position).path;
                        shareImage(WhatsImagePreview.this, imagePath, "com.instagram.android");
                        break;

                    case R.id.fab_action_share_whatsapp:
                        imagePath = ImageAdapter.items.get(position).path;
                        shareImage(WhatsImagePreview.this, imagePath, "com.whatsapp");
                        break;

                    case R.id.fab_action_share:
                        imagePath = ImageAdapter.items.get(position).path;
                        shareImage(WhatsImagePreview.this, imagePath,null);
                        break;

                    case R.id.fab_action_save:
                        imagePath = ImageAdapter.items.get(position).path;
                        fileName = ImageAdapter.items.get(position).fileName;
                        // An empty path skips the copy but still reaches the toast below.
                        if (!imagePath.equals("")) {
                            // The copy goes to basePath + "Pictures/" under the source file name.
                            // FileOutputStream truncates, so an existing file of that name is
                            // overwritten. A failed copy is logged and deleted, and shows no toast.
                            final File file = new File(StorageDirs.basePath + "Pictures" + "/" + fileName);
                            try {
                                FileOutputStream outputStream = new FileOutputStream(file);
                                FileChannel outChannel = outputStream.getChannel();
                                FileInputStream openFileInput = new FileInputStream(imagePath);
                                FileChannel inChannel = openFileInput.getChannel();
                                // Copies the source channel's bytes, from offset 0 through its
                                // size, into the destination file's channel.
                                inChannel.transferTo(0, inChannel.size(), outChannel);
                                openFileInput.close();
                                outputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Leaving the switch here skips the toast but still reaches
                                // speedDial.close() and the true return.
                                file.delete();
                                break;
                            }
                        }

                        // Reached after a successful copy or when the path was empty.
                        Toast.makeText(getApplicationContext(), "Selected Images has been downloaded.", Toast.LENGTH_SHORT).show();
                        break;


                    default:
                        return false;
                }
               speedDial.close();
                return true;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageSelected(int i) {
                // Keeps position in step with the page on screen so the speed-dial actions target
                // this item.
                position = i;
                // A null entry is an ad page with no file behind it, so the action menu is hidden
                // there and shown again on any image page.
                if(ImageAdapter.items.get(i) ==null)
                {
                    speedDial.hide();
                }
                else
                {
                    speedDial.show();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        backLayout = (LinearLayout) findViewById(R.id.ly_back_preview);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A VmPolicy built with no options enables no checks, so this replaces whatever VM policy
        // was in effect with one that detects nothing.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Creates one page per entry of ImageAdapter.items, reading the static list directly on each
     * call, and uses each page's view itself as its key object.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        public Activity activity;
        public LayoutInflater inflater;

        public ImagePagerAdapter(Activity activity) {
            this.activity = activity;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null or empty list gives a count of 0, so the pager instantiates no pages.
            return ImageAdapter.items !=null && ImageAdapter.items.size()>0?ImageAdapter.items.size():0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches because instantiateItem returns the inflated page view as its key.
            return view == object;

        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A null entry marks an ad page
            if(ImageAdapter.items.get(position) ==null)
            {
                // Inflated with attachToRoot false and then added to the container explicitly, so
                // the same view can be returned as the page key.
                View mainLayout = inflater.inflate(R.layout.view_pager_whats_ad, container, false);

                NativeAdLayout mycontainer = (NativeAdLayout) mainLayout.findViewById(R.id.mycontainer);

                ((ViewPager) container).addView(mainLayout, 0);

                return mainLayout;
            }

            View mainLayout = inflater.inflate(R.layout.view_imageview_pager, container, false);

            GestureImageView img_preview = (GestureImageView) mainLayout.findViewById(R.id.img_preview);

            // Pinch zoom is allowed up to 10x, and a double tap zooms to 2x.
            img_preview.getController().getSettings().setZoomEnabled(true);
            img_preview.getController().getSettings().setDoubleTapEnabled(true);
            img_preview.getController().getSettings().setDoubleTapZoom(2f);
            img_preview.getController().getSettings().setMaxZoom(10f);

            // Both the signature and the loaded model are the entry's path, so the cached bitmap
            // is keyed to that path.
            RequestBuilder<Bitmap> request = Glide.with(activity).asBitmap().signature(new ObjectKey(ImageAdapter.items.get(position).path));
            BitmapTransitionOptions transitionOptions = new BitmapTransitionOptions();
            // crossFade makes the decoded bitmap fade in instead of appearing at once.
            transitionOptions.crossFade();
            request.transition(transitionOptions).load(ImageAdapter.items.get(position).path).into(img_preview);

            ((ViewPager) container).addView(mainLayout, 0);

            return mainLayout;
        }

        /**
         * Removes the view that instantiateItem returned as the key for this position.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        // ShowAds comes from BaseActivity and runs on every onStart, not just the first.
        ShowAds();
    }

}
