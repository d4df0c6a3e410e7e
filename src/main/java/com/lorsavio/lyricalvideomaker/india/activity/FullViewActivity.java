/*
 * Shows a swipeable full-screen pager over a list of files passed in the starting Intent, with
 * share, WhatsApp, close and one action button. The "isStatus" extra chooses the action. A value
 * of 0 means download, which copies the current file into saveDirectory under its name minus the
 * first 12 characters. Any other value means delete, which removes the file from disk and from the
 * pager. Every button acts on the position field, which follows page changes, and the action icon
 * reflects whether a copy already exists in saveDirectory.
 */
package com.lorsavio.lyricalvideomaker.india.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.lorsavio.lyricalvideomaker.india.adapter.FullViewPagerAdapter;
import com.lorsavio.lyricalvideomaker.india.support.AppUtils;
import com.ak.galaxywallpaperhd1.R;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FullViewActivity extends AppCompatActivity {
    /**
     * 0 selects download mode; any other value from the "isStatus" extra selects delete mode.
     */
    private int statusFlag = 0;
    private ImageView closeButton;
    private ImageView shareButton;
    private ImageView whatsappButton;
    private ImageView actionButton;
    private AdView adView;
    private LinearLayout adContainer;
    FullViewPagerAdapter adapter;
    /**
     * Context for toasts, dialogs and sharing, set in onCreate and again in onResume.
     */
    private FullViewActivity activity;
    private ArrayList<File> files;
    private ViewPager viewPager;
    /**
     * Computed when the activity object is created, from the value of AppUtils.saveFolderPath at
     * that moment.
     */
    public String saveDirectory = AppUtils.saveFolderPath + "/";
    /**
     * Current file's name with its first 12 characters removed, which is the name saveFile gives
     * the copy. It is used to test whether the file is already saved.
     */
    String currentFileName = "";
    /**
     * Index into files of the page being shown, starting from the "Position" extra.
     */
    private int position = 0;

    private void findViews() {
        viewPager = findViewById(R.id.vp_view);
        closeButton = findViewById(R.id.im_close);
        shareButton = findViewById(R.id.imShare);
        whatsappButton = findViewById(R.id.imWhatsappShare);
        actionButton = findViewById(R.id.imDelete);
        adView = findViewById(R.id.adView);
        adContainer = findViewById(R.id.fb_container);
    }

    /**
     * Saves only when saveDirectory has no copy under the stripped name yet.
     */
    private void onDownloadClicked(View view) {
        if (!new File(saveDirectory + currentFileName).exists())
            saveFile();
        else
            Toast.makeText(activity, "Already Downloaded", Toast.LENGTH_SHORT).show();
    }

    private void showDeleteConfirm(View view) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        // Deletion runs only on Yes; No just cancels the dialog.
        builder.setPositiveButton("Yes", (d, b) -> deleteCurrentFile(d, b));
        builder.setNegativeButton("No", (d, b) -> d.cancel());
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.setTitle("Are you sure to delete it?");
        alert.setIcon(R.drawable.logo);
        alert.show();
    }

    private void onShareClicked(View view) {
        // A name containing ".mp4" is shared as a video; anything else is shared as an image.
        if (files.get(position).getName().contains(".mp4")) {
            AppUtils.shareVideo(activity, files.get(position).getPath());
        } else {
            AppUtils.shareImage(activity, files.get(position).getPath());
        }
    }

    private void onWhatsappShareClicked(View view) {

        if (files.get(position).getName().contains(".mp4")) {
            // The boolean tells shareToWhatsApp whether the path is a video.
            AppUtils.shareToWhatsApp(activity, files.get(position).getPath(), true);
        } else {
            AppUtils.shareToWhatsApp(activity, files.get(position).getPath(), false);
        }
    }

    private void onCloseClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    /**
     * The list and pager change only if File.delete() reports success; otherwise nothing changes
     * and no message appears.
     */
    private void deleteCurrentFile(DialogInterface dialogInterface, int i) {
        if (files.get(position).delete()) {
            removeFileAt(position);
        }
    }

    /**
     * Closes the screen once the last file is removed, leaving the pager nothing to show.
     */
    public void removeFileAt(int i) {
        files.remove(i);
        adapter.notifyDataSetChanged();
        AppUtils.showToast(activity, "File Deleted.");
        if (files.isEmpty()) {
            onBackPressed();
        }
    }

    /**
     * The local currentFileName here is the full name, unlike the field of the same name. The file
     * is copied into saveDirectory under that full name and then renamed. For example,
     * "ABCDEFGHIJKLclip.mp4" is copied as is and renamed to "clip.mp4".
     */
    public void saveFile() {
        String path = files.get(position).getPath();
        String currentFileName = path.substring(path.lastIndexOf("/") + 1);
        File sourceLocation = new File(path);
        File targetLocation = new File(this.saveDirectory);
        File file;

        try {

            // On failure the method stops here with a "Failed.." toast, and nothing is renamed or
            // scanned.
            org.apache.commons.io.FileUtils.copyFileToDirectory(sourceLocation, targetLocation);
        } catch (IOException e) {
            e.printStackTrace();
            AppUtils.showToast(activity, "Failed..");
            return;
        }

        // the saved copy drops the first 12 characters of the name
        String savedFileName = currentFileName.substring(12);
        file = new File(this.saveDirectory + savedFileName);
        File from = new File(this.saveDirectory, currentFileName);
        File to = new File(this.saveDirectory, savedFileName);
        from.renameTo(to);
        String mimeType = "";
        // The MIME type for the media scanner depends on whether the source name ends with ".mp4".
        if (files.get(position).getName().endsWith(".mp4")) {
            mimeType = "video/*";
        } else {
            mimeType = "image/*";
        }
        // Asks the media scanner to index the renamed copy so gallery apps can find it; both
        // callbacks do nothing.
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, new String[]{mimeType}, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onScanCompleted(String path, Uri uri) {

            }

            @Override
            public void onMediaScannerConnected() {
            }
        });

        // Only the icon changes. The click listener stays the same, so another tap reaches
        // onDownloadClicked and shows "Already Downloaded".
        actionButton.setImageResource(R.drawable.ic_saved);
        Toast.makeText(activity, "Saved!", Toast.LENGTH_LONG).show();

    }

    /**
     * Needs files, position and the views to be set already, so onCreate calls it after findViews
     * and after reading the extras.
     */
    public void setupViewPager() {
        adapter = new FullViewPagerAdapter(this, files, this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        // Registered after setCurrentItem, so the initial page does not trigger onPageSelected;
        // onCreate sets the initial icon itself.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                position = page;
                // Keeps currentFileName in step with the page, so onDownloadClicked checks the
                // right copy.
                currentFileName = files.get(position).getName().substring(12);

                // In download mode the icon shows whether a stripped-name copy exists; in delete
                // mode it is always the delete icon.
                if (new File(saveDirectory + files.get(position).getName().substring(12)).exists()) {

                    if (statusFlag == 0) {
                        actionButton.setImageResource(R.drawable.ic_saved);

                    } else {
                        actionButton.setImageResource(R.drawable.ic_delete_black_24dp);

                    }
                } else {

                    if (statusFlag == 0) {
                        actionButton.setImageResource(R.drawable.ic_download_wa);

                    } else {
                        actionButton.setImageResource(R.drawable.ic_delete_black_24dp);
                    }

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int page, float offset, int offsetPixels) {
            }


        });

        // The click handler is fixed here for the activity's lifetime; pages only change the icon.
        if (statusFlag == 0) {
            actionButton.setImageResource(R.drawable.ic_download_wa);
            actionButton.setOnClickListener(this::onDownloadClicked);

        } else {
            actionButton.setImageResource(R.drawable.ic_delete_black_24dp);
            actionButton.setOnClickListener(this::showDeleteConfirm);
        }
        shareButton.setOnClickListener(this::onShareClicked);
        whatsappButton.setOnClickListener(this::onWhatsappShareClicked);
        closeButton.setOnClickListener(this::onCloseClicked);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_view);
        setTransparentStatusBar(this);
        findViews();
        this.activity = this;


        AppUtils.loadBannerAds(this, adContainer, adView);


        if (getIntent().getExtras() != null) {

            // "ImageDataFile" carries the serialized ArrayList of File, and "Position" gives the
            // start page, defaulting to 0.
            this.files = (ArrayList) getIntent().getSerializableExtra("ImageDataFile");
            this.position = getIntent().getIntExtra("Position", 0);

        }

        statusFlag = getIntent().getExtras().getInt("isStatus");

        // Must be set before the saved-copy check below.
        currentFileName = files.get(position).getName().substring(12);
        setupViewPager();
        // Changes the icon only when a copy exists; otherwise the icon set in setupViewPager
        // stays.
        if (new File(saveDirectory + currentFileName).exists()) {

            if (statusFlag == 0) {
                actionButton.setImageResource(R.drawable.ic_saved);

            } else {
                actionButton.setImageResource(R.drawable.ic_delete_black_24dp);

            }
        }

        this.findViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar home arrow behaves like the back key.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();

        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.activity = this;
    }

    /**
     * On Lollipop and later, makes the system bars transparent over the splashscreen drawable used
     * as the window background.
     */
    public void setTransparentStatusBar(Activity activity) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            drawable = activity.getResources().getDrawable(R.drawable.splashscreen);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(drawable);
        }
    }
}
