/*
 * Starts ShareImage and Eraser under Robolectric on a red picture passed as a file Uri string
 * under "imageToShare-uri". The share test follows the button to a chooser that wraps a send
 * intent for the same Uri. The eraser test draws one stroke with touch events and checks the
 * view's bitmap. It then saves and checks the file and the finished, RESULT_OK activity.
 */
package com.tortarel.stickerphotoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tortarel.stickerphotoeditor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.tortarel.stickerphotoeditor.activity.MainActivityTest.picture;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavedPictureScreensTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The file Uri string under this key is the extra both screens read.
     */
    private Intent savedPicture() throws Exception {
        File file = picture(tmp.getRoot(), "saved.jpg", Color.RED);
        return new Intent().putExtra("imageToShare-uri", Uri.fromFile(file).toString());
    }

    @Test
    public void shareImageSendsThePictureToAnotherApp() throws Exception {
        Intent intent = savedPicture();
        ShareImage share = Robolectric.buildActivity(ShareImage.class, intent).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.sharedImage)).getDrawable());
        share.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent under EXTRA_INTENT, and its stream must be the
        // picture's own Uri.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(intent.getStringExtra("imageToShare-uri"), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void eraserStrokeClearsItsPixelsAndSaveWritesTheResult() throws Exception {
        Intent intent = savedPicture();
        Eraser eraser = Robolectric.buildActivity(Eraser.class, intent).setup().get();
        // The drawing view is the first child of the container.
        View paint = ((FrameLayout) eraser.findViewById(R.id.eraser_container)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // One horizontal stroke from (50, 50) to (100, 50).
        paint.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 50, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 50, 0));
        Bitmap erased = eraser.paintView.getBitmap2();
        // (75, 50) lies on the stroke and turns white; (75, 150), 100 pixels below, keeps the red.
        assertEquals(Color.WHITE, erased.getPixel(75, 50));
        assertEquals(Color.RED, erased.getPixel(75, 150));

        eraser.findViewById(R.id.save_eraser).performClick();
        // Save is expected to overwrite the original, so the same path is decoded.
        Bitmap saved = BitmapFactory.decodeFile(Uri.parse(intent.getStringExtra("imageToShare-uri")).getPath());
        // Only the green channel is compared, with margins: white has green 255 and red has green
        // 0, so each check holds even if saving shifts values slightly.
        assertTrue(Color.green(saved.getPixel(75, 50)) > 200);
        assertTrue(Color.green(saved.getPixel(75, 150)) < 50);
        assertTrue(eraser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
    }
}
