/*
 * Takes a Uri string from the "imageToShare-uri" extra, decodes that file into a PaintView with a
 * brush size of 30, and on the save button writes the view's bitmap back to the same path as a
 * full-quality JPEG. It then returns RESULT_OK to the activity that started it.
 */
package com.tortarel.stickerphotoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.tortarel.stickerphotoeditor.R;
import com.tortarel.stickerphotoeditor.widgets.PaintView;

import java.io.FileOutputStream;
import java.io.IOException;

/** Finger strokes erase the saved picture; saving writes the result over it. */
public class Eraser extends AppCompatActivity {

    PaintView paintView;
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eraser);
        // Uri.parse then getPath turns a file Uri string, such as the one EditImagePresenter
        // records for a saved picture, into the filesystem path used for both reading and writing.
        imagePath = Uri.parse(getIntent().getStringExtra("imageToShare-uri")).getPath();
        paintView = new PaintView(this, BitmapFactory.decodeFile(imagePath));
        paintView.setBrushSize(30);
        ((FrameLayout) findViewById(R.id.eraser_container)).addView(paintView);
        findViewById(R.id.save_eraser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = paintView.getBitmap2();
                // The same file is overwritten in place, and the bytes are JPEG whatever format
                // the file had before.
                try (FileOutputStream out = new FileOutputStream(imagePath)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    // On a write error the trace is printed and control still goes on to setResult
                    // and finish below.
                    e.printStackTrace();
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
