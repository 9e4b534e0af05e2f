/*
 * Drives MainActivity under Robolectric against two sources: a picture album in the shared
 * Pictures folder, and a database and storage bucket read from temporary files named by system
 * properties. Before each test, setUp puts one picture in the album and two promoted apps in the
 * database. start then builds the activity, optionally granting storage access first, and idles
 * the main looper so posted loads finish. Tests act through taps, drawer items or direct
 * onActivityResult and onRequestPermissionsResult calls. They read what the activity launched
 * through next, which takes the launch queue one entry at a time.
 */
package com.tortarel.stickerphotoeditor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.photoeditor.EditorActivity;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowLooper.runUiThreadTasksIncludingDelayedTasks;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * App-named subfolder of Pictures whose files fill the pager; tests add or delete pictures
     * here to change the page count.
     */
    private File album;
    /**
     * Kept so tests can drive pause, resume, stop and destroy after start.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Writes a 400 by 600 PNG of one solid colour, creating dir first; the name's extension is
     * ignored, so a ".jpg" name still holds PNG bytes. Static so SavedPictureScreensTest can reuse
     * it.
     */
    static File picture(File dir, String name, int color) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Before
    public void setUp() throws IOException {
        // Built from the app_name string so it matches the album the pager reads; IMG_1.png gives
        // the pager its single page in most tests.
        album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        picture(album, "IMG_1.png", 0xFF808080);
        // FirebaseStorage.getReferenceFromUrl reads this property on each call, so one.png,
        // written next, is the file the promoted-app images download.
        System.setProperty("firebase.storage.dir", tmp.getRoot().getPath());
        picture(tmp.getRoot(), "one.png", 0xFFFF0000);
        // Both entries name one.png, so both promoted-app slots can fill; tests that need other
        // data call database again before start.
        database("[{\"appName\":\"One\",\"appStoreLink\":\"market://one\",\"imageUrl\":\"one.png\"},"
                + "{\"appName\":\"Two\",\"appStoreLink\":\"market://two\",\"imageUrl\":\"one.png\"}]");
    }

    /**
     * Wraps apps under the womanhairstyle key in a new temporary file and points the property at
     * it; the last call before start wins, since getReference reads the property each time.
     */
    private void database(String apps) throws IOException {
        File file = tmp.newFile();
        Files.write(file.toPath(), ("{\"womanhairstyle\":" + apps + "}").getBytes("UTF-8"));
        System.setProperty("firebase.database.file", file.getPath());
    }

    /**
     * Permission is granted before setup because setup runs create, start and resume in one go;
     * idling afterwards delivers replies posted to the main looper, such as the database snapshot.
     */
    private MainActivity start(boolean storage) {
        if (storage) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleMainLooper();
        return main = controller.get();
    }

    /**
     * Removes and returns the next activity started for result, or null when none is left, so a
     * null proves nothing more was launched.
     */
    private ShadowActivity.IntentForResult next() {
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /**
     * Idles after the click so any work the click posts has run before the test asserts.
     */
    private void tap(int id) {
        main.findViewById(id).performClick();
        idleMainLooper();
    }

    private void menu(int id) {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(id, 0);
        idleMainLooper();
    }

    /**
     * Throws while the pager has no adapter, so tests expecting an unloaded pager check getAdapter
     * for null instead.
     */
    private int pages() {
        return ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount();
    }

    @Test
    public void homeOpensWithToolbarDrawerAndPager() {
        start(true);
        assertNotNull(main.getSupportActionBar());
        Toolbar toolbar = main.findViewById(R.id.main_toolbar);

        // Clicks each ImageButton in the toolbar, where the navigation icon sits, to ask the
        // drawer to open.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        // Twenty draws 50 ms apart advance the clock by a second in total, giving the slide time
        // to finish before isDrawerOpen is checked.
        for (int i = 0; i < 20; i++) { // the drawer slides as the window is drawn
            main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(1, pages());
        assertNotNull(((ImageView) pager.getChildAt(0).findViewById(R.id.pager_image)).getDrawable());
    }

    @Test
    public void pagerReloadsOnReturnFromEditAndOnResumeWithFlag() throws IOException {
        start(true);
        // The album now holds two pictures; a result for request code 0 is expected to reload the
        // pager to 2 pages.
        picture(album, "IMG_2.png", 0xFF0000FF);
        main.onActivityResult(0, Activity.RESULT_OK, null);
        assertEquals(2, pages());
        picture(album, "IMG_3.png", 0xFF0000FF);
        // A third picture is added, but a plain pause and resume keeps 2 pages; only with
        // FLAG_CHECK_RESUME_MAINACTI set does the next resume reload to 3.
        controller.pause().resume();
        assertEquals(2, pages());
        CommonMethod.FLAG_CHECK_RESUME_MAINACTI = true;
        controller.pause().resume();
        assertEquals(3, pages());
    }

    @Test
    public void storageDeniedLeavesPagerUnloadedUntilGranted() {
        start(false);
        // Without storage access, the first launch is the permission request, with code 101.
        assertEquals(101, next().requestCode);
        assertNull(((ViewPager) main.findViewById(R.id.viewPager)).getAdapter());
        tap(R.id.image_avairy);
        assertNull(next());
        // A denial keeps the pager unloaded; only a grant answering the same code loads the one
        // picture.
        main.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(((ViewPager) main.findViewById(R.id.viewPager)).getAdapter());
        main.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, pages());
    }

    @Test
    public void cameraPhotoGoesToTheEditor() {
        start(true);
        tap(R.id.camera);
        // Code 1 is the camera permission request; the capture intent, code 1888, follows only
        // once it is granted.
        assertEquals(1, next().requestCode);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1888, camera.requestCode);
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written into the album, so it later joins the pager.
        assertEquals(album, new File(photo.getPath()).getParentFile());
        // A cancelled capture starts nothing; RESULT_OK sends the same Uri to EditorActivity with
        // request code 1.
        main.onActivityResult(1888, Activity.RESULT_CANCELED, null);
        assertNull(next());
        main.onActivityResult(1888, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult editor = next();
        assertEquals(EditorActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(photo, editor.intent.getData());
        assertEquals(1, editor.requestCode);
    }

    @Test
    public void galleryPictureGoesToTheEditor() {
        start(true);
        tap(R.id.gallery);
        ShadowActivity.IntentForResult gallery = next();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Code 20 marks the gallery pick; the returned data Uri is expected to reach the next
        // activity unchanged.
        assertEquals(20, gallery.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        main.onActivityResult(20, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, next().intent.getData());
    }

    @Test
    public void editorResultOpensEditActivityAfterTheInterstitial() {
        start(true);
        tap(R.id.image_avairy);
        ShadowActivity.IntentForResult editor = next();
        assertEquals(new File(album, "IMG_1.png").getPath(), editor.intent.getData().toString());
        Uri edited = Uri.parse("file:///edited.png");
        // InterstitialAd.loadAd marks the ad loaded at once, and show() uses it up and calls
        // onAdClosed. After this first result the ad is therefore no longer loaded, and
        // EditActivity is expected to have been started from the close callback.
        main.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("extra-output-uri", edited));
        assertFalse(main.mainPresenter.mInterstitialAd_admob.isLoaded());
        ShadowActivity.IntentForResult edit = next();
        assertEquals(EditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(edited.toString(), edit.intent.getStringExtra("imageToShare-uri"));
        assertEquals(0, edit.requestCode);
        // The second result finds no loaded ad yet still opens EditActivity with the edited Uri,
        // so the path without an ad ends in the same place.
        main.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("extra-output-uri", edited));
        assertEquals(edited.toString(), next().intent.getStringExtra("imageToShare-uri"));
    }

    @Test
    public void editPageOpensThroughTheInterstitialThenDirectly() {
        start(true);
        String path = new File(album, "IMG_1.png").getPath();
        // The first tap is expected to go through the interstitial, recorded in
        // adShownForEditPage, and the second to open directly; both must start EditActivity
        // identically.
        for (boolean viaAd : new boolean[]{true, false}) {
            tap(R.id.image_editpage);
            assertEquals(viaAd, main.mainPresenter.adShownForEditPage);
            ShadowActivity.IntentForResult edit = next();
            assertEquals(EditActivity.class.getName(), edit.intent.getComponent().getClassName());
            assertEquals(path, edit.intent.getStringExtra("imageToShare-uri"));
            assertEquals(0, edit.requestCode);
        }
    }

    @Test
    public void emptyAlbumGivesTheEditorAndEditPageNothingToOpen() {
        // Deleting before start leaves the album empty, so the pager has zero pages.
        new File(album, "IMG_1.png").delete();
        start(true);
        assertEquals(0, pages());
        tap(R.id.image_avairy);
        // Tapped twice to cover both the ad and the direct path; neither, nor the editor button,
        // may start anything.
        tap(R.id.image_editpage);
        tap(R.id.image_editpage);
        assertNull(next());
    }

    @Test
    public void drawerAboutShowsNameAndVersion() {
        start(true);
        menu(R.id.nav_about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("Version 1.0", ((TextView) about.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void drawerMailWritesToTheAppsAddress() {
        start(true);
        menu(R.id.nav_mail);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
    }

    @Test
    public void drawerSettingsOpensTheSettingScreenWhichGoesBack() {
        start(true);
        menu(R.id.nav_setting);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(setting.class.getName(), intent.getComponent().getClassName());
        // Builds the settings screen from the very intent MainActivity sent.
        setting screen = Robolectric.buildActivity(setting.class, intent).setup().get();
        screen.findViewById(R.id.setting_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void promotedAppsComeFromTheDatabaseAndStorage() {
        start(true);
        // Names come from the two database entries, the image from one.png in the storage folder,
        // and tapping app2 opens the second entry's store link.
        assertEquals("One", ((TextView) main.findViewById(R.id.txt_app1)).getText().toString());
        assertEquals("Two", ((TextView) main.findViewById(R.id.txt_app2)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_app1).getVisibility());
        assertNotNull(((ImageView) main.findViewById(R.id.app2)).getDrawable());
        tap(R.id.app2);
        assertEquals("market://two", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void fewerThanTwoAppsFillNothing() throws IOException {
        // Replaces setUp's database with one entry; with fewer than two, both slots keep their
        // layout defaults.
        database("[{\"appName\":\"One\",\"appStoreLink\":\"market://one\",\"imageUrl\":\"one.png\"}]");
        start(true);
        assertEquals("More apps", ((TextView) main.findViewById(R.id.txt_app1)).getText().toString());
        assertNull(((ImageView) main.findViewById(R.id.app1)).getDrawable());
    }

    @Test
    public void nullEntryKeepsDefaultsAndTooLargeImageHidesTheLabel() throws IOException {
        // One byte over 1024 * 1024, so StorageReference.getBytes fails for any limit of that size
        // or less; the test expects this failure to hide the second label.
        Files.write(tmp.newFile("big.png").toPath(), new byte[1024 * 1024 + 1]);
        // A null first entry must leave slot one at its defaults, including its built-in store
        // link, while entry two still names a picture.
        database("[null,{\"appName\":\"Two\",\"appStoreLink\":\"market://two\",\"imageUrl\":\"big.png\"}]");
        start(true);
        assertEquals("More apps", ((TextView) main.findViewById(R.id.txt_app1)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_app1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.txt_app2).getVisibility());
        tap(R.id.app1);
        assertEquals("market://details?id=com.example.appone", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void facebookAdShowsFirstThenAdmobAndBothAreReleased() {
        start(true);
        // The Facebook interstitial reports loaded on loadAd and displayed then dismissed on show;
        // running UI tasks lets the work after the dismissal load the AdMob interstitial.
        main.showFbInterstitial();
        runUiThreadTasksIncludingDelayedTasks();
        assertTrue(main.mainPresenter.mInterstitialAd_admob.isLoaded());
        // The second call is expected to use the loaded AdMob ad, leaving it unloaded.
        main.showFbInterstitial();
        assertFalse(main.mainPresenter.mInterstitialAd_admob.isLoaded());
        // Destroying the activity is expected to release the AdMob ad by clearing the presenter's
        // field.
        controller.pause().stop().destroy();
        assertNull(main.mainPresenter.mInterstitialAd_admob);
    }
}
