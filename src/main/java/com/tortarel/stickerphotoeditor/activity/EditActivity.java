/*
 * Lets the user place a sticker bitmap over a photo, move, pinch-scale, rotate, tint and mirror
 * it, and then capture the layout as a new bitmap to keep, erase or share. onCreate loads the
 * photo named by the "imageToShare-uri" intent extra into the bottom ImageView and wires the
 * category buttons, whose handlers show one horizontal strip of sticker buttons at a time. A
 * sticker tap loads a mipmap into myLogo and the top ImageView and marks the session edited.
 * Touches on the top view feed three gesture detectors whose listeners update shared fields
 * (mFocusX, mFocusY, mScaleFactor, mRotationDegrees), and onTouch rebuilds mMatrix from them on
 * every event. While isEdited is true, category, erase and share buttons go through
 * showSaveDialog, which runs the action recorded in index. Capturing, saving and ad handling go
 * through EditImagePresenter, and each capture replaces the background, so later stickers stack on
 * the result.
 */
package com.tortarel.stickerphotoeditor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortarel.stickerphotoeditor.R;
import com.tortarel.stickerphotoeditor.multitouch.MoveGestureDetector;
import com.tortarel.stickerphotoeditor.multitouch.RotateGestureDetector;
import com.tortarel.stickerphotoeditor.presenter.EditImagePresenter;
import com.tortarel.stickerphotoeditor.support.FroyoAlbumDirFactory;
import com.tortarel.stickerphotoeditor.widgets.TypefaceHelper;

import java.io.IOException;

public class EditActivity extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener {
    /**
     * Held as a field so the anonymous listeners and the dialog can use the activity as a Context
     * without qualifying this.
     */
    final Context context = this;
    /**
     * Set to true by every call to onClick and back to false by both dialog buttons and by the Tic
     * handler; while true, the category, erase and share buttons go through showSaveDialog instead
     * of acting at once.
     */
    Boolean isEdited = false;
    ImageButton cap, beard, hair, glass, mask, pagadi, funny, color, erase;
    ImageButton back;
    /**
     * HairMustache is the top ImageView (R.id.top) that shows the current sticker and receives the
     * gestures; selectedImageView is the bottom one, holding the photo or the latest captured
     * composite.
     */
    ImageView HairMustache, selectedImageView;
    /**
     * One strip of sticker buttons per category plus Color_Scroll for the tint swatches; all start
     * INVISIBLE, and every handler in onCreate hides the others before toggling its own, so at
     * most one strip is visible at a time.
     */
    HorizontalScrollView capscroll, beardscroll, glassscroll, hairscroll, maskscroll, pagadiscroll, funnyscroll, Color_Scroll;
    ImageButton share, flipview1, Tic;
    /**
     * Image matrix for the background view; only PhotoScaleListener sets it, and only as a uniform
     * scale.
     */
    Matrix matrix;
    /**
     * Pending action for the dialog's OK button: 1 bakes the sticker into the background, 3 opens
     * the eraser, 4 shares. Any other value makes OK just clear the sticker.
     */
    int index;
    /**
     * Pinch detector for touches that reach the activity's own onTouchEvent; it drives
     * PhotoScaleListener and so scales the background, not the sticker.
     */
    ScaleGestureDetector scaleGestureDetector;
    EditImagePresenter mEditImagePresenter;
    /**
     * Uri of the photo from the intent extra; saveImage parses it again from the same extra.
     */
    Uri selectedImage;
    /**
     * Unmirrored sticker bitmap last chosen in onClick. The flip button builds the mirrored copy
     * from it and onTouch reads its size, so after a flip the bitmap on screen and this field
     * differ.
     */
    Bitmap myLogo;
    private TextView txt_tab1;
    private RelativeLayout root_relativelayout;


    /**
     * Last composite captured from root_relativelayout by one of the save methods; the Tic handler
     * writes it right after saveImageSaveHair fills it.
     */
    Bitmap bim;

    /**
     * These three are created in RotatePanZoomHair and fed by onTouch, so onTouch must not run
     * before RotatePanZoomHair.
     */
    private ScaleGestureDetector mScaleDetector;
    private RotateGestureDetector mRotateDetector;
    private MoveGestureDetector mMoveDetector;
    /**
     * Opacity passed to the sticker view on every touch; 255 is fully opaque, and nothing in this
     * class assigns it again.
     */
    private int mAlpha = 255;
    /**
     * Screen point where the sticker's centre is placed; RotatePanZoomHair starts it at the
     * display centre and MoveListener moves it.
     */
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    /**
     * Sticker size in pixels, copied from myLogo in onTouch; both stay 0 until the first touch
     * after a sticker has been chosen.
     */
    private int mImageWidth;
    private int mImageHeight;
    /**
     * Running rotation total from RotateListener, applied by onTouch about the sticker's scaled
     * centre.
     */
    private float mRotationDegrees = 0.f;
    /**
     * Image matrix of the sticker view; onTouch resets and rebuilds it on every event.
     */
    private Matrix mMatrix;
    /**
     * Current sticker scale; starts at 0.4 and ScaleListener keeps it within 0.1 to 10.
     */
    private float mScaleFactor = 0.4f;

    /**
     * True while the sticker is shown as loaded; the flip button toggles it together with the
     * button icon.
     */
    Boolean notFlipped = true;
    /**
     * Set by the Tic handler once it has written the composite, so saveImage skips its own write;
     * every onClick call resets it to false.
     */
    private boolean FLAG_SAVE_IMAGE = false;

    /**
     * Returns a mirrored copy of source: mode 1 negates y (top to bottom), mode 2 negates x (left
     * to right). A null source or any other mode returns null, and source itself is left as it is.
     * The result has the same width and height, built with filtering on.
     */
    public Bitmap flip(Bitmap source, int mode) {
        Bitmap buffer = null;
        if (source != null) {
            Matrix matrix = new Matrix();
            if (mode == 1)
                matrix.preScale(1.0f, -1.0f);
            else if (mode == 2)
                matrix.preScale(-1.0f, 1.0f);
            else
                return buffer;
            if (source != null)
                buffer = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                        source.getHeight(), matrix, true);
        }
        return buffer;
    }

    /**
     * Tints the sticker view according to the id of the tapped swatch. MULTIPLY combines each
     * sticker pixel with the chosen color, so white areas take the color fully, dark areas stay
     * dark and transparent areas stay transparent. The filter is set on the view, not on myLogo;
     * the category buttons remove it with clearColorFilter. An id not listed leaves the current
     * filter in place.
     */
    public void ApplyColors(View v) {
        switch (v.getId()) {
            // Each hex value here must match the one SetTintforButton gives the swatch with the
            // same number, so every swatch previews the tint it applies; change both together.
            case R.id.color1:


                HairMustache.setColorFilter(Color.parseColor("#FF8000"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color2:

                HairMustache.setColorFilter(Color.parseColor("#F0E68C"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color3:

                HairMustache.setColorFilter(Color.parseColor("#00EEEE"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color4:

                HairMustache.setColorFilter(Color.parseColor("#FF83FA"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color5:

                HairMustache.setColorFilter(Color.parseColor("#E6CEA8"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color6:

                HairMustache.setColorFilter(Color.parseColor("#A56B46"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color7:

                HairMustache.setColorFilter(Color.parseColor("#B55239"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color8:

                HairMustache.setColorFilter(Color.parseColor("#FFAEB9"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color9:

                HairMustache.setColorFilter(Color.parseColor("#8D4A43"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color10:

                HairMustache.setColorFilter(Color.parseColor("#EEE9E9"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color11:

                HairMustache.setColorFilter(Color.parseColor("#91553D"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color12:

                HairMustache.setColorFilter(Color.parseColor("#EEE0E5"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color13:

                HairMustache.setColorFilter(Color.parseColor("#FF4040"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color14:

                HairMustache.setColorFilter(Color.parseColor("#D02090"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color15:

                HairMustache.setColorFilter(Color.parseColor("#8E8E38"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color16:

                HairMustache.setColorFilter(Color.parseColor("#71635A"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color17:

                HairMustache.setColorFilter(Color.parseColor("#D8BFD8"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color18:

                HairMustache.setColorFilter(Color.parseColor("#71C671"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color19:

                HairMustache.setColorFilter(Color.parseColor("#977961"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color20:

                HairMustache.setColorFilter(Color.parseColor("#7D9EC0"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color21:

                HairMustache.setColorFilter(Color.parseColor("#AB82FF"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color22:

                HairMustache.setColorFilter(Color.parseColor("#FFB90F"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color23:

                HairMustache.setColorFilter(Color.parseColor("#FFF5E1"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color24:

                HairMustache.setColorFilter(Color.parseColor("#4876FF"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color25:

                HairMustache.setColorFilter(Color.parseColor("#FFA07A"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color26:

                HairMustache.setColorFilter(Color.parseColor("#BCD2EE"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color27:

                HairMustache.setColorFilter(Color.parseColor("#7171C6"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color28:

                HairMustache.setColorFilter(Color.parseColor("#C1FFC1"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color29:

                HairMustache.setColorFilter(Color.parseColor("#B7A69E"), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.color30:

                HairMustache.setColorFilter(Color.parseColor("#BCEE68"), PorterDuff.Mode.MULTIPLY);
                break;
        }
    }


    /**
     * Asks whether to keep the current sticker before the action recorded in index runs. Both
     * buttons set isEdited to false and remove the sticker, so the next tap on a category, erase
     * or share button acts without the dialog. OK runs the pending action first; Cancel drops the
     * sticker without any capture, leaving the background as last captured.
     */
    public void showSaveDialog() {
        final Dialog dialog = new Dialog(context, R.style.Theme_IAPTheme);
        dialog.setContentView(R.layout.dialogbox1);

        Button dialogButton2 = dialog.findViewById(R.id.dialogButtonCancel);
        Button dialogButton1 = dialog.findViewById(R.id.dialogButtonOK);


        dialogButton2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Cancel discards only the sticker; any tint set on the view stays until a
                // category button clears it.
                dialog.cancel();
                isEdited=false;
                HairMustache.setImageBitmap(null);
            }
        });
        dialogButton1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                isEdited=false;
                dialog.cancel();
                // The capture inside each branch has to run before the sticker is cleared below,
                // or the sticker would be missing from the composite.
                switch (index) {

                    case 1:
                        // Only bakes the sticker into the background; the category strip that was
                        // tapped is not opened, so the user taps it again, and that tap acts at
                        // once because isEdited is now false.
                        saveImageSaveHair(v);

                        break;

                    case 3:
                        // Captures, always saves, and opens the eraser screen with the saved
                        // image.
                        saveImageEraser(null);
                        break;
                    case 4:
                        // Captures, saves unless FLAG_SAVE_IMAGE is set, and moves on to sharing.
                        saveImage();

                        break;

                }
                // Clears the sticker after the action; for index 1 and 3 the called method has
                // already done so.
                HairMustache.setImageBitmap(null);

            }
        });
        dialog.show();

    }

    /**
     * Prepares the sticker view for gestures: centres mFocusX and mFocusY on the display, makes
     * this activity its touch listener, applies a first scale and translate to mMatrix, and
     * creates the three detectors onTouch feeds. mMatrix must already exist, which is why onCreate
     * creates it first. Example: on a 1080x1920 display the focus is (540, 960); mImageWidth and
     * mImageHeight are still 0 here because only onTouch sets them, so the translate moves the
     * sticker's top-left corner to (540, 960) until the first touch centres it.
     */
    public void RotatePanZoomHair () {
        Display display = getWindowManager().getDefaultDisplay();
        mFocusX = display.getWidth() / 2.0f;
        //create center for x
        mFocusY = display.getHeight() / 2.0f;
        //create center for y
        ImageView imageView = findViewById(R.id.top);
        // From here on, touches on the sticker reach onTouch, which returns true and so consumes
        // them; they no longer reach onTouchEvent and the background pinch.
        imageView.setOnTouchListener(this);

        // Scale it from the center
        float focusX = mImageWidth * mScaleFactor / 2.0f;
        float focusY = mImageHeight * mScaleFactor / 2.0f;
        // postScale before postTranslate scales about the origin first, so the translate amounts
        // are plain screen pixels.
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postTranslate(mFocusX - focusX, mFocusY - focusY);
        imageView.setImageMatrix(mMatrix);

        // Each listener writes one shared field that onTouch reads: ScaleListener mScaleFactor,
        // RotateListener mRotationDegrees, MoveListener mFocusX and mFocusY.
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());

    }


    /**
     * Paints each of the thirty swatch buttons with the same MULTIPLY tint that ApplyColors
     * applies for that id, so the button image previews the result. It needs the content view set,
     * which is why onCreate calls it at the end.
     */
    public void SetTintforButton() {


        ImageButton colorButton1 = findViewById(R.id.color1);
        colorButton1.setColorFilter(Color.parseColor("#FF8000"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton2 = findViewById(R.id.color2);
        colorButton2.setColorFilter(Color.parseColor("#F0E68C"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton3 = findViewById(R.id.color3);
        colorButton3.setColorFilter(Color.parseColor("#00EEEE"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton4 = findViewById(R.id.color4);
        colorButton4.setColorFilter(Color.parseColor("#FF83FA"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton5 = findViewById(R.id.color5);
        colorButton5.setColorFilter(Color.parseColor("#E6CEA8"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton6 = findViewById(R.id.color6);
        colorButton6.setColorFilter(Color.parseColor("#A56B46"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton7 = findViewById(R.id.color7);
        colorButton7.setColorFilter(Color.parseColor("#B55239"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton8 = findViewById(R.id.color8);
        colorButton8.setColorFilter(Color.parseColor("#FFAEB9"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton9 = findViewById(R.id.color9);
        colorButton9.setColorFilter(Color.parseColor("#8D4A43"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton10 = findViewById(R.id.color10);
        colorButton10.setColorFilter(Color.parseColor("#EEE9E9"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton11 = findViewById(R.id.color11);
        colorButton11.setColorFilter(Color.parseColor("#91553D"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton12 = findViewById(R.id.color12);
        colorButton12.setColorFilter(Color.parseColor("#EEE0E5"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton13 = findViewById(R.id.color13);
        colorButton13.setColorFilter(Color.parseColor("#FF4040"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton14 = findViewById(R.id.color14);
        colorButton14.setColorFilter(Color.parseColor("#D02090"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton15 = findViewById(R.id.color15);
        colorButton15.setColorFilter(Color.parseColor("#8E8E38"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton16 = findViewById(R.id.color16);
        colorButton16.setColorFilter(Color.parseColor("#71635A"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton17 = findViewById(R.id.color17);
        colorButton17.setColorFilter(Color.parseColor("#D8BFD8"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton18 = findViewById(R.id.color18);
        colorButton18.setColorFilter(Color.parseColor("#71C671"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton19 = findViewById(R.id.color19);
        colorButton19.setColorFilter(Color.parseColor("#977961"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton20 = findViewById(R.id.color20);
        colorButton20.setColorFilter(Color.parseColor("#7D9EC0"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton21 = findViewById(R.id.color21);
        colorButton21.setColorFilter(Color.parseColor("#AB82FF"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton22 = findViewById(R.id.color22);
        colorButton22.setColorFilter(Color.parseColor("#FFB90F"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton23 = findViewById(R.id.color23);
        colorButton23.setColorFilter(Color.parseColor("#FFF5E1"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton24 = findViewById(R.id.color24);
        colorButton24.setColorFilter(Color.parseColor("#4876FF"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton25 = findViewById(R.id.color25);
        colorButton25.setColorFilter(Color.parseColor("#FFA07A"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton26 = findViewById(R.id.color26);
        colorButton26.setColorFilter(Color.parseColor("#BCD2EE"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton27 = findViewById(R.id.color27);
        colorButton27.setColorFilter(Color.parseColor("#7171C6"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton28 = findViewById(R.id.color28);
        colorButton28.setColorFilter(Color.parseColor("#C1FFC1"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton29 = findViewById(R.id.color29);
        colorButton29.setColorFilter(Color.parseColor("#B7A69E"), PorterDuff.Mode.MULTIPLY);
        ImageButton colorButton30 = findViewById(R.id.color30);
        colorButton30.setColorFilter(Color.parseColor("#BCEE68"), PorterDuff.Mode.MULTIPLY);

    }

    /**
     * Loads the photo into the bottom view. On API 24 and later the Uri goes to the view as is. On
     * older versions the EXIF data is read from path, the same string the Uri was parsed from, and
     * the presenter is asked for a scaled bitmap; onCreate sets the presenter's
     * MAX_IMAGE_DIMENSION to the screen width before this call.
     */
    public void checkImageRotation(String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            selectedImageView.setImageURI(selectedImage);
            }
            else{
                ExifInterface ei = null;
                try {
                    // An unreadable path only logs the IOException and leaves ei null, which the
                    // next check guards.
                    ei = new ExifInterface(path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (ei != null) {
                    ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                }
                try {
                    // Any exception from scaling falls through to setImageURI, so a failed scale
                    // still gets the Uri loaded directly.
                    Bitmap bit = mEditImagePresenter.scaleImage(EditActivity.this, selectedImage);
                    selectedImageView.setImageBitmap(bit);
                } catch (Exception e) {
                    selectedImageView.setImageURI(selectedImage);
                }
        }

    }

    /**
     * Handles taps on sticker buttons from all category strips. Each case fetches a mipmap through
     * ContextCompat and casts it to BitmapDrawable, so every such resource must be a bitmap image
     * or a ClassCastException follows; the bitmap is shown on the sticker view and kept in myLogo
     * for the flip button and onTouch.
     */
    @Override
    public void onClick(View v) {
        // Every click reaching this method marks the session edited, even one whose id falls to
        // default, and clears FLAG_SAVE_IMAGE so the next saveImage writes again.
        isEdited = Boolean.TRUE;
        FLAG_SAVE_IMAGE=false;

        switch (v.getId()) {
            case R.id.imgButton15:


                // Case order does not matter; each button id maps to the mipmap with the same
                // number.
                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img15_15)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton16:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img16_16)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton17:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img17_17)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton18:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img18_18)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton19:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img19_19)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton20:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img20_20)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton21:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img21_21)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton22:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img22_22)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton23:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img23_23)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton24:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img24_24)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton1:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img01_1)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton2:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img02_2)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton3:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img03_3)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton4:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img04_4)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton5:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img05_5)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton6:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img06_6)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton7:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img07_7)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton8:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img08_8)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton9:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img09_9)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton10:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img10_10)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton11:


                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img11_11)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton12:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img12_12)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton13:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img13_13)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton14:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img14_14)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton66:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img66_66)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton67:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img67_67)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton68:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img68_68)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton69:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img69_69)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton70:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img70_70)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;


            case R.id.imgButton71:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img71_71)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;


            case R.id.imgButton72:


                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img72_72)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton73:


                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img73_73)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton74:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img74_74)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton56:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img56_56)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton57:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img57_57)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton58:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img58_58)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton59:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img59_59)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton60:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img60_60)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton61:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img61_61)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton62:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img62_62)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton63:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img63_63)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton64:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img64_64)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;


            case R.id.imgButton65:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img65_65)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;


            case R.id.imgButton46:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img46_46)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton47:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img47_47)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton48:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img48_48)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton49:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img49_49)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton50:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img50_50)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton51:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img51_51)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton52:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img52_52)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;


            case R.id.imgButton53:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img53_53)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton54:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img54_54)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton55:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img55_55)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;


            case R.id.imgButton35:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img35_35)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton36:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img36_36)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton37:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img37_37)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;



            case R.id.imgButton38:

                 myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img38_38)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton39:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img39_39)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton40:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img40_40)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;
            case R.id.imgButton41:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img41_41)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton42:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img42_42)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton43:
                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img43_43)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;



            case R.id.imgButton44:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img44_44)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton45:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img45_45)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton25:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img25_25)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;


            case R.id.imgButton26:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img26_26)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton27:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img27_27)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;



            case R.id.imgButton28:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img28_28)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;


            case R.id.imgButton29:

                myLogo =((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img29_29)).getBitmap();
                HairMustache.setImageBitmap(myLogo);
                break;


            case R.id.imgButton30:
                    myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img30_30)).getBitmap();
                    HairMustache .setImageBitmap(myLogo);
                    break;




            case R.id.imgButton31:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img31_31)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;


            case R.id.imgButton32:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img32_32)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;

            case R.id.imgButton33:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img33_33)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;



            case R.id.imgButton34:

                myLogo = ((BitmapDrawable) ContextCompat.getDrawable(context ,R.mipmap.img34_34)).getBitmap();
                HairMustache .setImageBitmap(myLogo);
                break;



            // An unknown id changes no image, but the two flags above are already set.
            default:
                break;

        }
    }

    /**
     * Builds the screen in an order later calls depend on: the presenter exists before
     * checkImageRotation uses it, mMatrix before RotatePanZoomHair, and MAX_IMAGE_DIMENSION is set
     * from the screen width before the photo is loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editactivity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mEditImagePresenter = new EditImagePresenter(EditActivity.this);
        // The ad loads are skipped offline; saveImage checks that the interstitial exists and is
        // loaded before showing it, and otherwise opens ShareImage directly, so sharing still
        // works without ads.
        if (CommonMethod.isNetworkConnected(this)) {
            mEditImagePresenter.loadFbInterstitial();
            mEditImagePresenter.load_admobInterstitial();
        }
        // Must exist before RotatePanZoomHair, which applies the first scale and translate to it.
        mMatrix = new Matrix();
        selectedImage = null;
        erase = findViewById(R.id.button);
        flipview1 = findViewById(R.id.flipview);
        root_relativelayout= findViewById(R.id.bottom_container);
        txt_tab1 = findViewById(R.id.titleName);
        txt_tab1.setTypeface(TypefaceHelper.getTypeface(this, "RockoUltraFLF"));

        // The views are looked up before RotatePanZoomHair and checkImageRotation, which use the
        // sticker and background views.
        selectedImageView = findViewById(R.id.bottom);
        HairMustache = findViewById(R.id.top);
        cap = findViewById(R.id.selectcapbutton);
        beard = findViewById(R.id.selectbeardebutton);
        hair = findViewById(R.id.selecthairbutton);
        glass = findViewById(R.id.selectglassbutton);
        mask = findViewById(R.id.selectmaskbutton);
        pagadi = findViewById(R.id.selectpagadibutton);
        funny = findViewById(R.id.selectfunnybutton);
        share = findViewById(R.id.shareimagebutton);
        Tic = findViewById(R.id.SaveHair);
        color = findViewById(R.id.Colors);
        back = findViewById(R.id.back);
        capscroll = findViewById(R.id.capStyleImages);
        beardscroll = findViewById(R.id.beardImages);
        hairscroll = findViewById(R.id.hairImages);
        glassscroll = findViewById(R.id.glassesImages);
        maskscroll = findViewById(R.id.maskImages);
        pagadiscroll = findViewById(R.id.pagadiImages);
        funnyscroll = findViewById(R.id.funnyImages);
        Color_Scroll = findViewById(R.id.Color_Scroll);
        // Works on R.id.top from the content view set above and on mMatrix created above.
        RotatePanZoomHair();

        matrix = new Matrix();
        // Separate from the sticker detectors: it only sees the touches onTouchEvent receives and
        // scales the background through PhotoScaleListener.
        scaleGestureDetector = new ScaleGestureDetector(this, new PhotoScaleListener());


        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The screen width in pixels becomes the presenter's size limit before checkImageRotation
        // loads the photo.
        mEditImagePresenter.MAX_IMAGE_DIMENSION=metrics.widthPixels;
        // The activity expects this extra; the same key carries image Uris on to ShareImage and
        // Eraser.
        final String selectedpath = getIntent().getStringExtra("imageToShare-uri");

        selectedImage=Uri.parse(selectedpath);
        checkImageRotation(selectedpath);


        // INVISIBLE rather than GONE keeps each strip's layout space, so showing or hiding one
        // does not shift the other views.
        capscroll.setVisibility(View.INVISIBLE);
        maskscroll.setVisibility(View.INVISIBLE);
        pagadiscroll.setVisibility(View.INVISIBLE);
        funnyscroll.setVisibility(View.INVISIBLE);
        beardscroll.setVisibility(View.INVISIBLE);
        hairscroll.setVisibility(View.INVISIBLE);
        glassscroll.setVisibility(View.INVISIBLE);
        Color_Scroll.setVisibility(View.INVISIBLE);

        // The header back button behaves exactly like the system back key.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });
        // Category handler pattern: while edited, the dialog opens with index 1; otherwise the
        // tint is cleared, every other strip is hidden, the sticker view is shown and this strip
        // toggles. Unlike the other categories, this one opens the dialog even when its own strip
        // is already open.
        cap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if(isEdited)
                {
                    index=1;
                            showSaveDialog();


                }
                else {
                    HairMustache.clearColorFilter();

                    maskscroll.setVisibility(View.INVISIBLE);
                    pagadiscroll.setVisibility(View.INVISIBLE);
                    funnyscroll.setVisibility(View.INVISIBLE);
                    beardscroll.setVisibility(View.INVISIBLE);
                    hairscroll.setVisibility(View.INVISIBLE);
                    glassscroll.setVisibility(View.INVISIBLE);
                    Color_Scroll.setVisibility(View.INVISIBLE);
                    HairMustache.setVisibility(View.VISIBLE);
                    if (capscroll.getVisibility() == View.VISIBLE) {
                        capscroll.setVisibility(View.INVISIBLE);

                    } else {
                        capscroll.setVisibility(View.VISIBLE);

                    }
                }
            }
        });



        pagadi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(isEdited)
                {
                    // With its own strip already open the tap does nothing, so the user can keep
                    // picking stickers from it without being asked.
                    if(pagadiscroll.getVisibility() != View.VISIBLE) {
                        index = 1;
                        showSaveDialog();
                    }
                }

                else {
                    HairMustache.clearColorFilter();
                    maskscroll.setVisibility(View.INVISIBLE);
                    funnyscroll.setVisibility(View.INVISIBLE);
                    beardscroll.setVisibility(View.INVISIBLE);
                    hairscroll.setVisibility(View.INVISIBLE);
                    capscroll.setVisibility(View.INVISIBLE);
                    glassscroll.setVisibility(View.INVISIBLE);
                    Color_Scroll.setVisibility(View.INVISIBLE);
                    HairMustache.setVisibility(View.VISIBLE);
                    if (pagadiscroll.getVisibility() == View.VISIBLE) {
                        pagadiscroll.setVisibility(View.INVISIBLE);

                    } else {
                        pagadiscroll.setVisibility(View.VISIBLE);

                    }
                }
            }
        });
        // Same pattern as the pagadi handler, for the glass strip.
        glass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(isEdited){

                    if(glassscroll.getVisibility() != View.VISIBLE)
                    {
                        index = 1;
                        showSaveDialog();
                    }

                }

                else {
                    HairMustache.clearColorFilter();
                    maskscroll.setVisibility(View.INVISIBLE);
                    funnyscroll.setVisibility(View.INVISIBLE);
                    beardscroll.setVisibility(View.INVISIBLE);
                    hairscroll.setVisibility(View.INVISIBLE);
                    capscroll.setVisibility(View.INVISIBLE);
                    pagadiscroll.setVisibility(View.INVISIBLE);
                    Color_Scroll.setVisibility(View.INVISIBLE);
                    HairMustache.setVisibility(View.VISIBLE);
                    if (glassscroll.getVisibility() == View.VISIBLE) {
                        glassscroll.setVisibility(View.INVISIBLE);

                    } else {
                        glassscroll.setVisibility(View.VISIBLE);

                    }
                }
            }
        });
        // Same pattern for the beard strip; the dialog only appears when this strip is not already
        // open.
        beard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                  if(isEdited)
                  {
                      if(beardscroll.getVisibility() != View.VISIBLE) {
                          index = 1;
                          showSaveDialog();
                      }
                  }

                else {
                    HairMustache.clearColorFilter();
                    maskscroll.setVisibility(View.INVISIBLE);
                    funnyscroll.setVisibility(View.INVISIBLE);
                    glassscroll.setVisibility(View.INVISIBLE);
                    hairscroll.setVisibility(View.INVISIBLE);
                    capscroll.setVisibility(View.INVISIBLE);
                    pagadiscroll.setVisibility(View.INVISIBLE);
                    Color_Scroll.setVisibility(View.INVISIBLE);
                    HairMustache.setVisibility(View.VISIBLE);
                    if (beardscroll.getVisibility() == View.VISIBLE) {
                        beardscroll.setVisibility(View.INVISIBLE);

                    } else {
                        beardscroll.setVisibility(View.VISIBLE);

                    }
                }
            }
        });
        // Same pattern for the hair strip.
        hair.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if(isEdited)

                {
                    if(hairscroll.getVisibility() != View.VISIBLE) {
                        index = 1;
                        showSaveDialog();
                    }
                }


                 else {
                    HairMustache.clearColorFilter();
                    maskscroll.setVisibility(View.INVISIBLE);
                    funnyscroll.setVisibility(View.INVISIBLE);
                    glassscroll.setVisibility(View.INVISIBLE);
                    beardscroll.setVisibility(View.INVISIBLE);
                    capscroll.setVisibility(View.INVISIBLE);
                    pagadiscroll.setVisibility(View.INVISIBLE);
                    Color_Scroll.setVisibility(View.INVISIBLE);
                    HairMustache.setVisibility(View.VISIBLE);
                    if (hairscroll.getVisibility() == View.VISIBLE) {
                        hairscroll.setVisibility(View.INVISIBLE);

                    } else {
                        hairscroll.setVisibility(View.VISIBLE);

                    }
                }
            }
        });

        // Same pattern for the mask strip.
        mask.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(isEdited)
                {
                    if(maskscroll.getVisibility() != View.VISIBLE) {
                        index = 1;
                        showSaveDialog();
                    }
                }
                else
                    {
                        HairMustache.clearColorFilter();
                        hairscroll.setVisibility(View.INVISIBLE);
                        funnyscroll.setVisibility(View.INVISIBLE);
                        glassscroll.setVisibility(View.INVISIBLE);
                        beardscroll.setVisibility(View.INVISIBLE);
                        capscroll.setVisibility(View.INVISIBLE);
                        pagadiscroll.setVisibility(View.INVISIBLE);
                        Color_Scroll.setVisibility(View.INVISIBLE);
                        HairMustache.setVisibility(View.VISIBLE);
                        if (maskscroll.getVisibility() == View.VISIBLE) {
                            maskscroll.setVisibility(View.INVISIBLE);

                        } else {
                            maskscroll.setVisibility(View.VISIBLE);

                        }
                    }
            }
        });

        // Same pattern for the funny strip.
        funny.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isEdited) {
                    if (funnyscroll.getVisibility() != View.VISIBLE) {
                        index = 1;
                        showSaveDialog();
                    }
                }
                else {
                        HairMustache.clearColorFilter();
                        hairscroll.setVisibility(View.INVISIBLE);
                        maskscroll.setVisibility(View.INVISIBLE);
                        glassscroll.setVisibility(View.INVISIBLE);
                        beardscroll.setVisibility(View.INVISIBLE);
                        capscroll.setVisibility(View.INVISIBLE);
                        pagadiscroll.setVisibility(View.INVISIBLE);
                        Color_Scroll.setVisibility(View.INVISIBLE);
                        HairMustache.setVisibility(View.VISIBLE);
                        if (funnyscroll.getVisibility() == View.VISIBLE) {
                            funnyscroll.setVisibility(View.INVISIBLE);
                        } else {
                            funnyscroll.setVisibility(View.VISIBLE);

                        }
                    }
                }

        });

        // Toggles only the tint strip; it neither reads nor changes isEdited, so tinting never
        // needs the dialog and does not clear the tint already applied. The check compares against
        // INVISIBLE, the state every strip starts in.
        color.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                hairscroll.setVisibility(View.INVISIBLE);
                maskscroll.setVisibility(View.INVISIBLE);
                glassscroll.setVisibility(View.INVISIBLE);
                beardscroll.setVisibility(View.INVISIBLE);
                capscroll.setVisibility(View.INVISIBLE);
                pagadiscroll.setVisibility(View.INVISIBLE);
                funnyscroll.setVisibility(View.INVISIBLE);
                if (Color_Scroll.getVisibility() == View.INVISIBLE)
                {
                    Color_Scroll.setVisibility(View.VISIBLE);
                }
                else {
                    Color_Scroll.setVisibility(View.INVISIBLE);

                }

            }
        });


        // Erasing works on a saved capture: with an unsaved sticker the dialog decides first
        // (index 3), otherwise the current view is captured, saved and handed to the eraser at
        // once.
        erase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                    if (isEdited) {
                        index = 3;
                        showSaveDialog();
                    } else {
                         saveImageEraser(null);
                    }

            }

        });
        // Same choice for sharing with index 4; saveImage may skip its write when the Tic handler
        // has already written the composite.
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (isEdited) {
                    index = 4;
                    showSaveDialog();
                } else {
                    saveImage();
                }



            }
        });
        // Saves the composite on request: the flag is set first so a following share does not
        // write again, saveImageSaveHair fills bim with the capture, that bim is written, and the
        // session is marked not edited.
        Tic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FLAG_SAVE_IMAGE=true;
                mEditImagePresenter.showFbInterstitial();
              // Must come before the save below, since it is what puts the new capture in bim.
              saveImageSaveHair(null);
              mEditImagePresenter.saveBitmapToDeviceMemory(bim);
              isEdited = Boolean.FALSE;
              HairMustache.setImageBitmap(null);
                Toast.makeText(EditActivity.this, " Edited image is saved", Toast.LENGTH_SHORT).show();

                    }

        });




        // Mirrors the sticker left to right. The mirrored bitmap is always built from the stored
        // myLogo, so the toggle alternates between the original and a single mirror. Nothing
        // happens when no sticker is shown.
        flipview1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {



                if(HairMustache.getDrawable()!=null) {


                    if (notFlipped) {
                        notFlipped = false;
                        // flip returns a new bitmap; myLogo stays unmirrored for the next toggle
                        // and for the size onTouch reads.
                        HairMustache.setImageBitmap(flip(myLogo, 2));
                        flipview1.setImageResource(R.mipmap.flip_1);
                    } else {
                        notFlipped = true;
                        // Shows the stored bitmap again; the icon swap below tells the user which
                        // state the button will switch to next.
                        HairMustache.setImageBitmap(myLogo);
                        flipview1.setImageResource(R.mipmap.flip_2);
                    }
                }


            }
        });

        // Runs once the swatch buttons exist in the content view.
        SetTintforButton();

          CommonMethod.mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
        CommonMethod.FLAG_CHECK_RESUME_MAINACTI = true;
    }

    /**
     * Only defers to the default; the header back button calls this, so a change here affects both
     * paths.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Ads are released through the presenter before the superclass tears the activity down.
     */
    @Override
    protected void onDestroy() {
        mEditImagePresenter.destroyAds();

        super.onDestroy();
    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    protected void onPostResume() {

        super.onPostResume();
    }

    @Override
    protected void onRestart() {

        super.onRestart();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    /**
     * Feeds every event on the sticker view to the scale, rotate and move detectors, then rebuilds
     * mMatrix from the shared fields. Scale, then rotate about the scaled centre, then translate
     * puts the sticker's centre at (mFocusX, mFocusY) at the current size and angle. Example: a
     * 200x100 sticker at 0.4 is drawn 80x40, rotated about (40, 20), then shifted so its top-left
     * is (mFocusX - 40, mFocusY - 20). Returning true consumes the gesture so the view keeps
     * receiving its later events.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

      // Prints the view for every touch event, so this output is frequent.
      System.out.println("****"+view);
          // All three detectors see every event, so pan, pinch and twist can combine in one
          // gesture.
          mScaleDetector.onTouchEvent(event);
          mRotateDetector.onTouchEvent(event);
          mMoveDetector.onTouchEvent(event);
          // Without a sticker the previous size is kept, which is 0 before any sticker has been
          // touched.
          if (myLogo != null) {
              mImageWidth = myLogo.getWidth();
              mImageHeight = myLogo.getHeight();
          }

          float focusX = mImageWidth * mScaleFactor / 2.0f;
          float focusY = mImageHeight * mScaleFactor / 2.0f;
          // Reset first so the transform is built from the running totals instead of compounding
          // on the previous event's matrix.
          mMatrix.reset();
          mMatrix.postScale(mScaleFactor, mScaleFactor);
          mMatrix.postRotate(mRotationDegrees, focusX, focusY);
          mMatrix.postTranslate(mFocusX - focusX, mFocusY - focusY);
          // The cast holds because the only setOnTouchListener call that registers this listener
          // is for the sticker ImageView in RotatePanZoomHair.
          ImageView view1 = (ImageView) view;
          view1.setImageMatrix(mMatrix);
          // setAlpha(int) takes 0 to 255; mAlpha stays at 255.
          view1.setAlpha(mAlpha);

        return true;
    }

    /**
     * Receives touches that no view consumed, such as those outside the sticker view, and passes
     * them to the background pinch detector; it always reports them as handled.
     */
    @Override
    public boolean onTouchEvent (MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        return true;

    }

    /**
     * Adds each focus movement to mFocusX and mFocusY, so the sticker centre follows the fingers
     * on the next onTouch rebuild.
     */
    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;

            return true;
        }
    }

    /**
     * Keeps a running total in degrees; the detector's delta is subtracted, so its sign is
     * reversed before postRotate in onTouch uses it.
     */
    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    /**
     * Multiplies the running scale by each step's factor, then clamps it. Example: 0.4 with
     * factors 1.5 then 2.0 gives 1.2; a factor of 30 from 0.4 would give 12, clamped to 10; a
     * factor of 0.2 gives 0.08, clamped to 0.1.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));

            return true;
        }
    }

    /**
     * Scales only the background view through the shared matrix field; it never translates, so the
     * photo scales about the view's top-left corner.
     */
    public class PhotoScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Starts at 1, above the 0.5 cap, so the first scale event sets at most 0.5: a factor of
         * 1.02 gives min(1.02, 0.5) = 0.5.
         */
        private float scale = 1.f;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scales the background image by the whole pinch, clamped to between 0.1 and 0.5
            scale = Math.max(0.1f, Math.min(scale * detector.getScaleFactor(), 0.5f));
            matrix.setScale(scale, scale);
            selectedImageView.setImageMatrix(matrix);
            return true;
        }
    }

    /**
     * Captures the layout with the sticker, writes it unless the Tic handler already did
     * (FLAG_SAVE_IMAGE), shows the capture as the new background, and moves on to sharing. When
     * the presenter's interstitial is loaded it is shown with FLAG_OPEN_SHARE_PAGE set on the
     * presenter; otherwise ShareImage starts directly with request code 2.
     */
    public void saveImage() {
        bim = mEditImagePresenter.getScreenShot(root_relativelayout);

        if(!FLAG_SAVE_IMAGE) {
            mEditImagePresenter.saveBitmapToDeviceMemory(bim);
        }
        // The capture replaces the photo, so any further sticker is placed over this composite.
        selectedImageView.setImageBitmap(bim);
        final String selectedpath = getIntent().getStringExtra("imageToShare-uri");
        // selectedImage goes back to the photo from the intent, not to the capture.
        selectedImage = Uri.parse(selectedpath);
        if (mEditImagePresenter.mInterstitialAd_admob != null && mEditImagePresenter.mInterstitialAd_admob.isLoaded()) {
            mEditImagePresenter.FLAG_OPEN_SHARE_PAGE = true;
            mEditImagePresenter.mInterstitialAd_admob.show();
        } else {
            Intent intent1 = new Intent(EditActivity.this, ShareImage.class);
            // Expects saveBitmapToDeviceMemory to have set savedImageUri; in the shown flow a call
            // always comes first, either just above or in the Tic handler that set
            // FLAG_SAVE_IMAGE.
            intent1.putExtra("imageToShare-uri", mEditImagePresenter.savedImageUri.toString());
            startActivityForResult(intent1, 2);
        }
    }
    /**
     * Unlike saveImage it always writes, ignoring FLAG_SAVE_IMAGE, since Eraser is handed the
     * saved image's Uri. The view parameter is not used; both callers pass null. Request code 2 is
     * the same one saveImage uses for ShareImage.
     */
    public void saveImageEraser(View view) {
                 bim = mEditImagePresenter.getScreenShot(root_relativelayout);
                mEditImagePresenter.saveBitmapToDeviceMemory(bim);
                selectedImageView.setImageBitmap(bim);
                // Removed only after the capture above, so the sticker is part of the image Eraser
                // receives.
                HairMustache.setImageDrawable(null);
                Intent siintent = new Intent(EditActivity.this, Eraser.class);
                siintent.putExtra("imageToShare-uri", mEditImagePresenter.savedImageUri.toString());
                startActivityForResult(siintent, 2);

    }

    /**
     * Flattens the sticker into the background without writing anything: the capture becomes the
     * bottom image and the sticker is removed, so the next sticker is placed over the result. v is
     * only printed. The Tic handler writes the resulting bim itself, and the dialog's OK uses this
     * for index 1.
     */
    public void saveImageSaveHair(View v) {
       System.out.println(" saved"+v);
        bim = mEditImagePresenter.getScreenShot(root_relativelayout);
        selectedImageView.setImageBitmap(bim);
        HairMustache.setImageBitmap(null);
    }

}
