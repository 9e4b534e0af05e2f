/*
 * Loads and saves the picture for EditActivity. scaleImage decodes a photo in two passes and turns
 * it upright, getScreenShot draws a view into a bitmap, and saveBitmapToDeviceMemory writes a JPEG
 * into the album and records savedImageUri. The two interstitials load independently, and
 * showFbInterstitial prefers the Facebook one. When the AdMob ad closes with FLAG_OPEN_SHARE_PAGE
 * set, its listener opens ShareImage with savedImageUri, so the save and the flag must come before
 * the ad is shown. MAX_IMAGE_DIMENSION must be set before scaleImage runs.
 */
package com.tortarel.stickerphotoeditor.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tortarel.stickerphotoeditor.R;
import com.tortarel.stickerphotoeditor.activity.CommonMethod;
import com.tortarel.stickerphotoeditor.activity.ShareImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** EditActivity's work: the picture's loading and saving, and the interstitials. */
public class EditImagePresenter {

    private final Activity activity;
    /**
     * Upper bound in pixels on the longer side after sampling; the test sets 100.
     */
    public int MAX_IMAGE_DIMENSION;
    /**
     * Null until a save succeeds; the AdMob close handler reads it.
     */
    public Uri savedImageUri;
    public InterstitialAd mInterstitialAd_admob;
    /**
     * Set by the caller before it shows the AdMob ad; the close handler clears it when it opens
     * ShareImage.
     */
    public boolean FLAG_OPEN_SHARE_PAGE = false;
    private com.facebook.ads.InterstitialAd fb_interstitial;
    /**
     * True from onAdLoaded until the next show, so each loaded Facebook ad is shown at most once.
     */
    private boolean fbAdIsLoaded = false;

    public EditImagePresenter(Activity activity) {
        this.activity = activity;
    }

    /** The picture decoded no larger than MAX_IMAGE_DIMENSION, turned upright by its EXIF orientation. */
    public Bitmap scaleImage(Context context, Uri photoUri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass uses up its stream, so a second stream is opened for the real
        // decode.
        InputStream in = context.getContentResolver().openInputStream(photoUri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int sampleSize = 1;
        // Powers of two until the longer side fits. For 400×200 with a limit of 100: 400 > 100,
        // 200 > 100, then 400/4 = 100 is not above it, so the size is 4 and the result is 100×50.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_IMAGE_DIMENSION) {
            sampleSize *= 2;
        }
        // A fresh Options object has inJustDecodeBounds off, so this decode produces pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        in = context.getContentResolver().openInputStream(photoUri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();

        int degrees = 0;
        try {
            // ExifInterface takes a file path, so only file Uris yield an orientation. A missing
            // tag reads as normal, and flips or any other value leave degrees at 0.
            switch (new ExifInterface(photoUri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (IOException e) {
            // a picture with no file behind it (a content Uri) keeps its orientation
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A 90-degree turn swaps the sides, so the 100×50 sample comes back as 50×100; the true
        // flag filters the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public Bitmap getScreenShot(View view) {
        // Uses the view's laid-out size; a view with zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the picture as a new file in the album; savedImageUri names it. */
    public void saveBitmapToDeviceMemory(Bitmap bitmap) {
        // The album is the app name's folder under whatever root the shared factory returns.
        File dir = CommonMethod.mAlbumStorageDirFactory.getAlbumStorageDir(activity.getString(R.string.app_name));
        dir.mkdirs();
        // The name is IMG_ plus a millisecond timestamp, so sorting by path, as MainPresenter
        // does, lists saves in time order.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // This is set only after compress returns without an exception, so a failed write
            // leaves any earlier Uri in place.
            savedImageUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadFbInterstitial() {
        fb_interstitial = new com.facebook.ads.InterstitialAd(activity, activity.getString(R.string.facebook_interstitial));
        fb_interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only this callback changes the flag; after an error it stays false, so
                // showFbInterstitial falls back to AdMob.
                fbAdIsLoaded = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        fb_interstitial.loadAd();
    }

    /** When a shown interstitial closes after saveImage set FLAG_OPEN_SHARE_PAGE, ShareImage opens. */
    public void load_admobInterstitial() {
        mInterstitialAd_admob = new InterstitialAd(activity);
        mInterstitialAd_admob.setAdUnitId(activity.getString(R.string.Admob_interstitial));
        mInterstitialAd_admob.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (FLAG_OPEN_SHARE_PAGE) {
                    // The flag is cleared first, so a later ad close that follows no new save does
                    // not reopen sharing.
                    FLAG_OPEN_SHARE_PAGE = false;
                    Intent intent = new Intent(activity, ShareImage.class);
                    intent.putExtra("imageToShare-uri", savedImageUri.toString());
                    // Request code 2, the value the tests expect for the share screen.
                    activity.startActivityForResult(intent, 2);
                }
            }
        });
        mInterstitialAd_admob.loadAd(new AdRequest.Builder().build());
    }

    /** The Facebook interstitial when it is loaded, else the AdMob one. */
    public void showFbInterstitial() {
        // When neither ad is ready nothing is shown, so the AdMob close handler does not run and
        // ShareImage is not opened through it.
        if (fbAdIsLoaded) {
            fb_interstitial.show();
            fbAdIsLoaded = false;
        } else if (mInterstitialAd_admob != null && mInterstitialAd_admob.isLoaded()) {
            mInterstitialAd_admob.show();
        }
    }

    public void destroyAds() {
        if (fb_interstitial != null) {
            fb_interstitial.destroy();
        }
        // Only the reference is dropped; the null check in showFbInterstitial makes AdMob showing
        // a no-op afterwards.
        mInterstitialAd_admob = null;
    }
}
