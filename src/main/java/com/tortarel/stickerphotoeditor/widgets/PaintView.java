/*
 * An eraser view: a copy of the given bitmap is painted onto a screen-sized layer, and touch
 * strokes clear pixels from that layer. onTouch turns each gesture into a path, draws it with a
 * clearing paint onto the shared layer through the shared canvas, and calls invalidate. onDraw
 * then blits the layer, so erased areas show the white view background. setBrushSize should run
 * before touches, since every event reads the stroke width from brushsize.
 */
package com.tortarel.stickerphotoeditor.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class PaintView extends View implements View.OnTouchListener {
	private static final String TAG = PaintView.class.getSimpleName();
	/**
	 * Last touch position; -100 only until the first touch event.
	 */
	int X = -100, Y = -100;
	/**
	 * Stays 0 until setBrushSize is called, and Android strokes a width of 0 as a hairline.
	 */
	int brushsize;

	private boolean isTouched = false;
	Paint paint = new Paint();
	Canvas canvas;
	Path drawPath = new Path();
	Bitmap sourceBitmap,editBitmap,Transparent;

	public PaintView(Context context, Bitmap bitmap) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.setOnTouchListener(this);
		this.setBackgroundColor(Color.WHITE);
		sourceBitmap = bitmap;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int im_height = metrics.heightPixels;
		int im_width = metrics.widthPixels;
		// Sized to the display, not to the source bitmap, so source pixels beyond the screen width
		// or height are clipped.
		Transparent = Bitmap.createBitmap(im_width, im_height, Bitmap.Config.ARGB_8888);
		editBitmap = sourceBitmap;
		Bitmap bmm = Bitmap.createBitmap(im_width, im_height, Bitmap.Config.ARGB_4444);
		canvas = new Canvas(bmm);
		// Rebinds the canvas to Transparent, so every later draw through this field, including
		// touch strokes, lands in the layer that onDraw shows.
		canvas.setBitmap(Transparent);
		canvas.drawBitmap(sourceBitmap, 0, 0, paint);
		// the paint clears pixels, so strokes erase the drawn bitmap
		paint.setAlpha(0);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		paint.setAntiAlias(true);
	}

	public Bitmap getBitmap2() { // returns the view as displayed on screen,
									// with the white background, and also
									// saves it as sign.png on external storage
		Bitmap b = Bitmap
				.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		// Cleared pixels in Transparent are see-through, so the white background set in the
		// constructor shows where the user erased.
		draw(canvas);
		final File sign = new File(Environment.getExternalStorageDirectory()
				+ "/" + "sign.png");
		try {
			FileOutputStream out = new FileOutputStream(sign);
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return b;
	}



	@Override
	protected void onDraw(Canvas canvas) {
		System.out.println("onDraw");
		if (!isTouched) {

		}
		// Drawn at the origin without scaling, which matches the pixel grid the touch coordinates
		// were drawn into.
		canvas.drawBitmap(Transparent, 0, 0, null);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = true;
		isTouched = true;
		X = (int) event.getX();
		Y = (int) event.getY();
		// Set on every event, so a size change takes effect even in the middle of a stroke.
		paint.setStrokeWidth(brushsize);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				drawPath.moveTo(X, Y);
				canvas.drawPath(drawPath, paint);
				ret = true;
				break;
			case MotionEvent.ACTION_MOVE:
				drawPath.lineTo(X, Y);
				// The whole path is redrawn each move; clearing already-cleared pixels changes
				// nothing, so repeats are harmless.
				canvas.drawPath(drawPath, paint);
				ret = true;
				break;
			case MotionEvent.ACTION_UP:
				drawPath.lineTo(X, Y);
				canvas.drawPath(drawPath, paint);
				// Reset on lift, so the next ACTION_DOWN starts a new stroke and does not join
				// onto the last one.
				drawPath.reset();
				ret = true;
				break;
			default:
				// Other actions are not consumed and do not trigger a redraw.
				return false;
		}

		invalidate();
		return ret;
	}

	public void setBrushSize(int size) { // sets the stroke width used for erasing
		brushsize = size;

	}



}
