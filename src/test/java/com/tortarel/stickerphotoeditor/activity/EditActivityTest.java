/*
 * Drives EditActivity under Robolectric. Each test builds it on a picture made by
 * MainActivityTest.picture, presses views through tap and dialogButton, and synthesizes finger
 * input with event, pinch and send. It then checks the sticker view (top), the photo view
 * (bottom), their image matrices, the files in the album and the activities started. tap and
 * dialogButton idle the main looper after each click, so posted work finishes before any
 * assertion. Pixel checks rely on gray(), which tells the photo's color apart from the sticker's.
 */
package com.tortarel.stickerphotoeditor.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tortarel.stickerphotoeditor.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.tortarel.stickerphotoeditor.activity.MainActivityTest.picture;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * The photo's fill color.
     */
    private static final int GRAY = 0xFF808080;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File photo;
    private EditActivity edit;
    private ImageView top, bottom;
    /**
     * Event clock; event() adds 10 ms per call, so timestamps always increase.
     */
    private long time;

    @Before
    public void setUp() throws Exception {
        photo = picture(tmp.getRoot(), "photo.png", GRAY);
        // The extra holds a bare file path here, not a Uri string.
        edit = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("imageToShare-uri", photo.getPath())).setup().get();
        idleMainLooper();
        top = edit.findViewById(R.id.top);
        bottom = edit.findViewById(R.id.bottom);
    }

    private void tap(int id) {
        edit.findViewById(id).performClick();
        idleMainLooper();
    }

    private void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idleMainLooper();
    }

    private ShadowActivity.IntentForResult next(Class<?> screen) {
        // Takes the next activity started for a result; if none was started the assertion below
        // throws a NullPointerException.
        ShadowActivity.IntentForResult next = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    private String[] album() {
        String[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                edit.getString(R.string.app_name)).list();
        // A missing album folder counts as empty.
        return files == null ? new String[0] : files;
    }

    private static boolean gray(int pixel) {
        // Channels must pair within 20, so (128,128,128) passes and red 200 with green 100 fails.
        return Math.abs(Color.red(pixel) - Color.green(pixel)) < 20 && Math.abs(Color.green(pixel) - Color.blue(pixel)) < 20;
    }

    // puts sticker 5 on the photo; answers a point inside its triangle, where it lies on the screen
    private float[] putSticker() {
        tap(R.id.imgButton5);
        float[] point = {10, 80};
        // mapPoints rewrites (10, 80) in place, from the sticker bitmap's coordinates into view
        // coordinates.
        top.getImageMatrix().mapPoints(point);
        return point;
    }

    private static int pixel(Bitmap picture, float[] point) {
        return picture.getPixel((int) point[0], (int) point[1]);
    }

    private Bitmap sticker() {
        // A removed sticker reads as null here; a view with no drawable at all would make this
        // throw instead.
        return ((BitmapDrawable) top.getDrawable()).getBitmap();
    }

    private float matrix(ImageView view, int index) {
        // Index constants such as Matrix.MTRANS_X pick one of the nine values.
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[index];
    }

    private MotionEvent event(int action, float... xy) {
        // xy holds x,y pairs, and pointer i gets id i, so ids match indexes.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time is 0, pressure and size are 1, and there is no meta or button state.
        return MotionEvent.obtain(0, time += 10, action, n, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    private void send(boolean onSticker, MotionEvent event) {
        // Sticker gestures go to the top view's listener; photo gestures go through the activity's
        // onTouchEvent.
        if (onSticker) top.dispatchTouchEvent(event);
        else edit.onTouchEvent(event);
    }

    // two fingers on a line, moved so that the distance between them takes each span in turn
    private void pinch(boolean onSticker, float... spans) {
        // Encodes pointer index 1 in the action, so POINTER_DOWN and POINTER_UP refer to the
        // second finger.
        int pointer1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        send(onSticker, event(MotionEvent.ACTION_DOWN, 100, 300));
        // The second finger lands at the first span, so the first MOVE changes nothing and later
        // moves step through the remaining spans.
        send(onSticker, event(MotionEvent.ACTION_POINTER_DOWN | pointer1, 100, 300, 100 + spans[0], 300));
        for (float span : spans) send(onSticker, event(MotionEvent.ACTION_MOVE, 100, 300, 100 + span, 300));
        send(onSticker, event(MotionEvent.ACTION_POINTER_UP | pointer1, 100, 300, 100 + spans[spans.length - 1], 300));
        send(onSticker, event(MotionEvent.ACTION_UP, 100, 300));
    }

    @Test
    public void showsThePicture() {
        assertEquals(400, bottom.getDrawable().getIntrinsicWidth());
        assertEquals(600, bottom.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void scaleImageShrinksAndTurnsUpright() throws Exception {
        File file = tmp.newFile("wide.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // A 400×200 JPEG tagged ROTATE_90 with a limit of 100 is sampled by 4 to 100×50 and then
        // turned to 50×100.
        edit.mEditImagePresenter.MAX_IMAGE_DIMENSION = 100;
        Bitmap scaled = edit.mEditImagePresenter.scaleImage(edit, Uri.fromFile(file));
        assertEquals(50, scaled.getWidth());
        assertEquals(100, scaled.getHeight());
    }

    @Test
    public void categoryButtonsToggleTheirRows() {
        // A category button opens its row and hides any other open row; pressing the open one
        // again hides it.
        tap(R.id.selecthairbutton);
        assertEquals(View.VISIBLE, edit.hairscroll.getVisibility());
        tap(R.id.selectcapbutton);
        assertEquals(View.INVISIBLE, edit.hairscroll.getVisibility());
        assertEquals(View.VISIBLE, edit.capscroll.getVisibility());
        tap(R.id.selectcapbutton);
        assertEquals(View.INVISIBLE, edit.capscroll.getVisibility());
    }

    @Test
    public void unsavedStickerAsksOnlyWhenAnotherRowOpens() {
        tap(R.id.selecthairbutton);
        tap(R.id.imgButton25);
        // Reopening the same category with an unsaved sticker shows no dialog; choosing a
        // different category does.
        tap(R.id.selecthairbutton);
        assertNull(ShadowDialog.getLatestDialog());
        tap(R.id.selectbeardebutton);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void stickerButtonPutsItsStickerOnTop() {
        tap(R.id.imgButton5);
        Bitmap expected = BitmapFactory.decodeResource(edit.getResources(), R.mipmap.img05_5);
        // sameAs compares size, config and every pixel, so the sticker must be the resource
        // unchanged.
        assertTrue(expected.sameAs(sticker()));
    }

    @Test
    public void touchMovesRotatesAndScalesTheStickerAndPinchOutsideScalesThePhoto() {
        tap(R.id.imgButton5);
        send(true, event(MotionEvent.ACTION_DOWN, 100, 100));
        float x = matrix(top, Matrix.MTRANS_X), y = matrix(top, Matrix.MTRANS_Y);
        // One finger moving by (30, 20) shifts the translation by exactly that.
        send(true, event(MotionEvent.ACTION_MOVE, 130, 120));
        send(true, event(MotionEvent.ACTION_UP, 130, 120));
        assertEquals(x + 30, matrix(top, Matrix.MTRANS_X), 0.01);
        assertEquals(y + 20, matrix(top, Matrix.MTRANS_Y), 0.01);

        send(true, event(MotionEvent.ACTION_DOWN, 100, 300));
        send(true, event(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 300, 300, 300));
        // The line from (100,300)→(300,300) to (100,300)→(100,500) turns by a quarter while the
        // span stays 200. The rotation moves the scale out of MSCALE_X, which becomes 0, and into
        // MSKEW_X.
        send(true, event(MotionEvent.ACTION_MOVE, 100, 300, 100, 500));
        assertEquals(0, matrix(top, Matrix.MSCALE_X), 0.01);
        assertEquals(-0.4, matrix(top, Matrix.MSKEW_X), 0.01);
        send(true, event(MotionEvent.ACTION_UP, 100, 300));

        pinch(true, 200, 300, 600);
        // MSKEW_X going from -0.4 to -0.8 means the rotated sticker's scale doubled.
        assertEquals(-0.8, matrix(top, Matrix.MSKEW_X), 0.01);

        pinch(false, 200, 300, 600);
        assertEquals(0.5, matrix(bottom, Matrix.MSCALE_X), 0.01);
    }

    @Test
    public void stickerTurnsAboutItsCentreInTheMiddleOfTheScreen() {
        tap(R.id.imgButton5);
        send(true, event(MotionEvent.ACTION_DOWN, 100, 300));
        send(true, event(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 300, 300, 300));
        // Both fingers move about the same focus, (200,300), while the line turns. The check is
        // that the sticker's own centre lands at the screen centre, not at the fingers.
        send(true, event(MotionEvent.ACTION_MOVE, 200, 200, 200, 400));
        assertEquals(-0.4, matrix(top, Matrix.MSKEW_X), 0.01);
        float[] centre = {sticker().getWidth() / 2f, sticker().getHeight() / 2f};
        top.getImageMatrix().mapPoints(centre);
        Display screen = edit.getWindowManager().getDefaultDisplay();
        assertEquals(screen.getWidth() / 2f, centre[0], 0.01);
        assertEquals(screen.getHeight() / 2f, centre[1], 0.01);
    }

    @Test
    public void stickerScaleStaysBetweenTenthAndTen() {
        tap(R.id.imgButton5);
        // Spans shrinking from 2000 to 380 would push the scale far below 0.1, and spans growing
        // to 30000 would push it far above 10; both end on the limit.
        pinch(true, 2000, 1900, 380);
        assertEquals(0.1, matrix(top, Matrix.MSCALE_X), 0.001);
        pinch(true, 200, 300, 30000);
        assertEquals(10, matrix(top, Matrix.MSCALE_X), 0.001);
    }

    @Test
    public void colorButtonsTintTheSticker() {
        tap(R.id.imgButton5);
        tap(R.id.Colors);
        assertEquals(View.VISIBLE, edit.Color_Scroll.getVisibility());
        tap(R.id.color7);
        // The filter must equal a MULTIPLY filter with that exact color.
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#B55239"), PorterDuff.Mode.MULTIPLY), top.getColorFilter());
    }

    @Test
    public void flipMirrorsTheStickerAndBack() {
        tap(R.id.imgButton5);
        ImageView flip = edit.findViewById(R.id.flipview);
        tap(R.id.flipview);
        // Pixel (5,50) is opaque in the sticker and transparent once mirrored; the flip button's
        // own image also changes with each tap.
        assertEquals(0, Color.alpha(sticker().getPixel(5, 50)));
        assertEquals(0xFFEF6C00, ((BitmapDrawable) flip.getDrawable()).getBitmap().getPixel(1, 1));
        tap(R.id.flipview);
        assertEquals(255, Color.alpha(sticker().getPixel(5, 50)));
        assertEquals(0xFF00695C, ((BitmapDrawable) flip.getDrawable()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void flipModes() {
        Bitmap logo = BitmapFactory.decodeResource(edit.getResources(), R.mipmap.img05_5);
        // Modes 1 and 2 mirror differently, as the two different test points show, and any other
        // mode returns null.
        assertEquals(0, Color.alpha(edit.flip(logo, 1).getPixel(60, 90)));
        assertEquals(0, Color.alpha(edit.flip(logo, 2).getPixel(5, 50)));
        assertNull(edit.flip(logo, 3));
    }

    @Test
    public void saveMergesStickerAndPhotoIntoTheAlbum() {
        float[] sticker = putSticker();
        tap(R.id.SaveHair);
        // The expected text begins with a space, the way the activity shows it. After saving, the
        // sticker is cleared, one file is written, the corner stays gray and the sticker's point
        // is colored.
        assertEquals(" Edited image is saved", ShadowToast.getTextOfLatestToast());
        assertNull(sticker());
        assertEquals(1, album().length);
        Bitmap saved = BitmapFactory.decodeFile(edit.mEditImagePresenter.savedImageUri.getPath());
        assertTrue(gray(saved.getPixel(2, 2)));
        assertFalse(gray(pixel(saved, sticker)));
    }

    @Test
    public void shareSavesAndOpensShareImageAfterTheInterstitial() {
        for (int i = 1; i <= 2; i++) {
            // Each pass adds one album file and starts ShareImage with the newest savedImageUri
            // and request code 2.
            tap(R.id.shareimagebutton);
            assertEquals(i, album().length);
            ShadowActivity.IntentForResult share = next(ShareImage.class);
            assertEquals(edit.mEditImagePresenter.savedImageUri.toString(), share.intent.getStringExtra("imageToShare-uri"));
            assertEquals(2, share.requestCode);
        }
    }

    @Test
    public void eraseSavesAndOpensEraser() {
        // R.id.button is the erase action: it saves first, then hands the new file's Uri to
        // Eraser.
        tap(R.id.button);
        assertEquals(1, album().length);
        assertEquals(edit.mEditImagePresenter.savedImageUri.toString(), next(Eraser.class).intent.getStringExtra("imageToShare-uri"));
    }

    @Test
    public void dialogKeepsTheStickerAsIndexSaysOrDropsIt() {
        tap(R.id.imgButton5);
        tap(R.id.selectbeardebutton);
        // Cancel drops the sticker and writes nothing. OK merges it into the photo in place and
        // starts nothing. Before erase or share, OK goes on to that action, and only those two
        // write files, hence two at the end.
        dialogButton(R.id.dialogButtonCancel);
        assertNull(sticker());
        assertEquals(0, album().length);

        float[] sticker = putSticker();
        tap(R.id.selectbeardebutton);
        dialogButton(R.id.dialogButtonOK);
        assertNull(sticker());
        assertFalse(gray(pixel(((BitmapDrawable) bottom.getDrawable()).getBitmap(), sticker)));
        assertNull(shadowOf(edit).getNextStartedActivity());

        tap(R.id.imgButton5);
        tap(R.id.button);
        dialogButton(R.id.dialogButtonOK);
        next(Eraser.class);

        tap(R.id.imgButton5);
        tap(R.id.shareimagebutton);
        dialogButton(R.id.dialogButtonOK);
        next(ShareImage.class);
        assertEquals(2, album().length);
    }

    @Test
    public void backReturnsHomeWhichReloadsItsPager() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // MainActivity is created and then paused, so its later resume can be observed; the read
        // permission lets it list the album.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup().pause();
        edit = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("imageToShare-uri", photo.getPath())).setup().get();
        tap(R.id.SaveHair);
        tap(R.id.back);
        assertTrue(edit.isFinishing());
        // Saving set the resume flag, so resuming rebuilds the pager from the album's single file.
        home.resume();
        assertEquals(1, ((ViewPager) home.get().findViewById(R.id.viewPager)).getAdapter().getCount());
    }
}
