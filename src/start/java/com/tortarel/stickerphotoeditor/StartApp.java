/*
 * Runs as a single JUnit method so that Robolectric can host the app. The system properties, the
 * permission and the album file are all put in place before MainActivity is built, so they already
 * exist when its lifecycle runs. The qualifiers give a 360×640 dp display at xhdpi, which is twice
 * that in pixels, and that sets the size of the written picture.
 */
package com.tortarel.stickerphotoeditor;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.tortarel.stickerphotoeditor.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The start, not a test: Robolectric is the app's host here. It grants storage access, points
 * the stand-ins at stubs/sample, puts the sample picture in the album, builds MainActivity and
 * writes the home screen to target/home.png. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.setProperty("firebase.database.file", "stubs/sample/database.json");
        System.setProperty("firebase.storage.dir", "stubs/sample/storage");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getString(R.string.app_name));
        album.mkdirs();
        // Files.copy without REPLACE_EXISTING throws if sample.png is already in the album.
        Files.copy(new File("stubs/sample/picture.png").toPath(), new File(album, "sample.png").toPath());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper's queued work, so the drawing reflects layout and any posted
        // updates.
        idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        // The decor view's laid-out size becomes the PNG's size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create parent folders, so the target folder has to exist
        // already.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen written to target/home.png");
    }
}
