/*
 * Carries out MainActivity's actions by starting activities for results: the camera with the
 * caller's request code writing to a timestamped album file, the gallery picker with 20, the photo
 * editor with 1, and EditActivity with 0 after an interstitial. Public fields keep state across
 * these round trips, namely the camera output, the editor's result, the pager's path and which
 * flow the ad belongs to; the AdMob close handler reads the last three. validateCreativeSDK must
 * run before openAvairy, and mInterstitialAd_admob must be assigned before
 * load_show_admobInterstitial.
 */
package com.tortarel.stickerphotoeditor.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.photoeditor.EditorActivity;
import com.tortarel.stickerphotoeditor.R;
import com.tortarel.stickerphotoeditor.activity.EditActivity;
import com.tortarel.stickerphotoeditor.support.FroyoAlbumDirFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * MainActivity's work: the album's pictures, the camera, the gallery, the photo editor, the
 * about dialog, the e-mail and the AdMob interstitial.
 */
public class MainPresenter {

    private final Activity activity;
    private Intent editorIntent;
    /**
     * Holds the file Uri string of the camera's output, not a bare path.
     */
    public String mCurrentPhotoPath;
    public Uri editedImageUriFromAvairy;
    public String imagePath_fromviewpager;
    public boolean adShownForEditPage;
    public InterstitialAd mInterstitialAd_admob;

    public MainPresenter(Activity activity) {
        this.activity = activity;
    }

    // Runs before MainActivity sets CommonMethod.mAlbumStorageDirFactory, so it makes its own.
    private File albumDir() {
        return new FroyoAlbumDirFactory().getAlbumStorageDir(activity.getString(R.string.app_name));
    }

    public ArrayList<String> getImagesPath() {
        ArrayList<String> paths = new ArrayList<String>();
        // listFiles returns null when the folder is missing or unreadable, and that gives an empty
        // list. Sorting Files orders them by path, so IMG_ names with timestamps of equal length
        // come oldest first.
        File[] files = albumDir().listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    public void requestTakePhotoPermissions() {
        // Both permissions are requested together under code 1; the camera flow writes into the
        // album.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    public void dispatchTakePictureIntent(int requestCode) {
        File dir = albumDir();
        // The folder has to exist before the camera app can write the EXTRA_OUTPUT file into it.
        dir.mkdirs();
        Uri photoUri = Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
        mCurrentPhotoPath = photoUri.toString();
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        activity.startActivityForResult(takePictureIntent, requestCode);
    }

    public void openGallery(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The chosen picture comes back as a content Uri in the result data under code 20.
        activity.startActivityForResult(intent, 20);
    }

    // The editor stand-in in stubs/ needs no client keys: readying it is making its intent.
    public void validateCreativeSDK() {
        editorIntent = new Intent(activity, EditorActivity.class);
    }

    public void openAvairy(Uri imageUri) {
        // editorIntent is null until validateCreativeSDK has run, and then this line throws.
        editorIntent.setData(imageUri);
        activity.startActivityForResult(editorIntent, 1);
    }

    public void dialog_about() {
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, the dialog shows an empty version.
            version = "";
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.about_version, version))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void gmailshare() {
        // ACTION_SENDTO with a mailto Uri limits the choice to e-mail apps; the recipient address
        // comes from resources.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.mail_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(intent);
    }

    /**
     * Shows the interstitial when it is loaded, else loads it. When a shown one closes, the tap
     * goes on to EditActivity: with the pager's picture after image_editpage (adShownForEditPage), else
     * with the editor's result.
     */
    public void load_show_admobInterstitial() {
        // A call on an ad that is not yet loaded only installs the listener and starts loading;
        // the ad appears on a later call that finds isLoaded true, and that path leaves the
        // listener as it is.
        if (mInterstitialAd_admob.isLoaded()) {
            mInterstitialAd_admob.show();
            return;
        }
        mInterstitialAd_admob.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // For example, when adShownForEditPage is false and editedImageUriFromAvairy is
                // null, imageUri is null and nothing starts.
                String imageUri = adShownForEditPage ? imagePath_fromviewpager
                        : editedImageUriFromAvairy != null ? editedImageUriFromAvairy.toString() : null;
                if (imageUri != null) {
                    Intent intent = new Intent(activity, EditActivity.class);
                    intent.putExtra("imageToShare-uri", imageUri);
                    activity.startActivityForResult(intent, 0);
                }
            }
        });
        mInterstitialAd_admob.loadAd(new AdRequest.Builder().build());
    }
}
