/*
 * Runs the main screen of a photo editor: a drawer with settings, about and mail entries, a
 * ViewPager of image paths supplied by MainPresenter, and buttons that start the camera, the
 * gallery, the editor reached through MainPresenter.openAvairy, and EditActivity. onCreate builds
 * the views and loads the pager at once only if READ_EXTERNAL_STORAGE is already granted;
 * otherwise onRequestPermissionsResult loads it after the grant. Request codes link the steps: a
 * camera capture returns under 1888 and goes to openAvairy, an editor result under 1 leads to an
 * AdMob interstitial or EditActivity, and a return from EditActivity under 0 reloads the pager.
 * When online, it reads a list from Firebase Database to fill two promoted-app tiles from Firebase
 * Storage, and loads AdMob and Facebook interstitials. MainPresenter holds most of the shared
 * state, such as the chosen image path, the edited URI and the AdMob ad.
 */
package com.tortarel.stickerphotoeditor.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortarel.stickerphotoeditor.R;
import com.tortarel.stickerphotoeditor.adapter.CustomPagerAdapter;
import com.tortarel.stickerphotoeditor.presenter.MainPresenter;
import com.tortarel.stickerphotoeditor.support.FroyoAlbumDirFactory;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class MainActivity extends AppCompatActivity {

    MainPresenter mainPresenter;
    CustomPagerAdapter mCustomPagerAdapter;
    ViewPager mviewPager;
    /**
     * Paths shown by the pager. This stays null until load_viewPager runs, so the open-editor and
     * edit-page handlers check it before indexing it with the current page.
     */
    private ArrayList<String> array_imagePaths;
    ImageView camera, gallery, img_openAvairy, img_openEditPage;
    private ImageView app1, app2;
    private TextView txt_app1, txt_app2;
    /**
     * Request code for the storage permission asked for in onCreate; onRequestPermissionsResult
     * matches it to know when to load the pager.
     */
    private final int REQUEST_PERMISSION_STORAGE = 101;
    String TAG = "SampleActi";

    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    /**
     * SDK level read in onCreate. onActivityResult compares it with KITKAT to decide where a
     * camera photo's URI comes from.
     */
    private int currentapiVersion;
    /**
     * Promoted-app entries read from the database. Each entry is a map read for its appName,
     * appStoreLink and imageUrl keys, and only the first two entries are used.
     */
    private ArrayList<HashMap> listApps;
    public DatabaseReference reference;
    public StorageReference storageRef;
    private String appStoreLink1;
    private String appStoreLink2;
    private InterstitialAd fb_interstitial;
    /**
     * Only the Facebook onAdLoaded callback sets this to true, and showFbInterstitial clears it
     * after showing the ad. It decides whether the Facebook ad is shown or the AdMob path is used.
     */
    private boolean fbAdIsLoaded = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_drawer);


        // The presenter is created first because validateCreativeSDK, the pager adapter and every
        // click handler go through it.
        mainPresenter = new MainPresenter(MainActivity.this);

         currentapiVersion = Build.VERSION.SDK_INT;

        mToolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        mainPresenter.validateCreativeSDK();
        initViewsById();
        initNavigationDrawer();



        // Without storage read access the pager is not loaded here. onRequestPermissionsResult
        // loads it once access is granted, and until then array_imagePaths stays null.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        } else {

            load_viewPager();

        }


        // Listeners are attached in both branches, so the handlers that need image paths must cope
        // with a pager that has not been loaded yet.
        setListenersOnViews();


        CommonMethod.mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
        // onResume reloads the pager only while this flag is true, so clearing it here keeps the
        // first resume after creation from loading the pager a second time.
        CommonMethod.FLAG_CHECK_RESUME_MAINACTI=false;

        // Database, Storage and ads are set up only when a network is present. Offline, reference
        // and storageRef stay null, and the tiles keep their layout content and fallback links.
        if(CommonMethod.isNetworkConnected(getApplicationContext())){
            reference = FirebaseDatabase.getInstance().getReference();
            storageRef = FirebaseStorage.getInstance().getReferenceFromUrl("gs://storage-bucket.example");
            getData_server();
            load_ads();
        }

    }


    /**
     * if user dont have any image,
     * then take photo from camera or open image from gallery
     *
     * @param requestCode
     * @param resultCode
     * @param data
     *                    OnActivity Result Of= Avairy,Open image from gallery,camera
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so data is read only for RESULT_OK.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {

            case 1888:
                // Above KITKAT the photo URI is parsed from mCurrentPhotoPath, which the presenter
                // recorded. On KITKAT and below it is taken from the returned intent's data.
                if (currentapiVersion > Build.VERSION_CODES.KITKAT) {
                    //take out current photo file
                    mainPresenter.openAvairy(Uri.parse(mainPresenter.mCurrentPhotoPath));

                } else {
                    mainPresenter.openAvairy(data.getData());
                }
                break;
            case 1:
                // The editor's output comes back under the extra-output-uri key and is stored on
                // the presenter. If a loaded AdMob interstitial is shown, EditActivity is not
                // started here.
                mainPresenter.editedImageUriFromAvairy = data.getParcelableExtra("extra-output-uri");

                if (mainPresenter.mInterstitialAd_admob != null && mainPresenter.mInterstitialAd_admob.isLoaded()) {
                    mainPresenter.mInterstitialAd_admob.show();
                } else {
                    Intent intent2 = new Intent(MainActivity.this, EditActivity.class);
                    intent2.putExtra("imageToShare-uri", mainPresenter.editedImageUriFromAvairy.toString());
                    startActivityForResult(intent2, 0);
                }
                break;
            case 20:
                mainPresenter.openAvairy(data.getData());
                break;
            // Code 0 is the request code used when starting EditActivity, so returning from it
            // rebuilds the pager from the current image paths.
            case 0:
                load_viewPager();
                break;
        }

    }

    private void initViewsById() {
        mviewPager = findViewById(R.id.viewPager);
        camera = findViewById(R.id.camera);
        gallery = findViewById(R.id.gallery);
        img_openAvairy = findViewById(R.id.image_avairy);
        img_openEditPage = findViewById(R.id.image_editpage);

        app1 = findViewById(R.id.app1);
        app2 = findViewById(R.id.app2);
        txt_app1 = findViewById(R.id.txt_app1);
        txt_app2 = findViewById(R.id.txt_app2);


    }

    public void initNavigationDrawer() {

        NavigationView navigationView = findViewById(R.id.navigation_view);


        // Every selection returns true so the tapped item is shown as selected. This includes ids
        // that match no case and do nothing.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {


                int id = menuItem.getItemId();   // from xml


                switch (id) {
                    case R.id.nav_setting:
                        Intent intent = new Intent(MainActivity.this, setting.class);
                        startActivity(intent);
                        break;
                    case R.id.nav_about:
                        mainPresenter.dialog_about();
                        break;
                    case R.id.nav_mail:
                        mainPresenter.gmailshare();
                        break;


                    default:
                        break;
                }
                return true;
            }
        });

        navigationView.getHeaderView(0);
        mDrawerLayout = findViewById(R.id.drawer);
        // The toggle ties the drawer to the toolbar's home button. Calling syncState after the
        // listener is added sets the indicator to match the drawer's current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();


    }


    private void load_viewPager() {

        // Each call builds a new adapter from a fresh path list, so a reload replaces the pager
        // contents instead of updating them in place.
        array_imagePaths = mainPresenter.getImagesPath();
        Log.e(TAG, array_imagePaths.toString());
        mCustomPagerAdapter = new CustomPagerAdapter(MainActivity.this, array_imagePaths, mainPresenter);
        mCustomPagerAdapter.notifyDataSetChanged();


        mviewPager.setAdapter(mCustomPagerAdapter);
        // 100 px of padding on each side with clipping turned off lets neighbouring pages show at
        // the edges, with 10 px between pages.
        mviewPager.setPadding(100, 0, 100, 0);
        mviewPager.setClipToPadding(false);
        mviewPager.setPageMargin(10);

        mviewPager.setPageTransformer(true, new CustomPagerAdapter.ParallaxPageTransformer());

    }


    private void setListenersOnViews() {
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // From Marshmallow (API 23) on, runtime permissions apply, so the presenter asks
                // for them first. Older versions start the camera directly under request code
                // 1888.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    mainPresenter.requestTakePhotoPermissions();
                else
                    mainPresenter.dispatchTakePictureIntent(1888);
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainPresenter.openGallery(v);
            }
        });
        img_openAvairy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // array_imagePaths stays null until the pager has loaded, so taps before storage
                // access, or with an empty album, do nothing.
                if (array_imagePaths != null && !array_imagePaths.isEmpty()) {
                    // The current page index picks the path. For example, with three paths and the
                    // pager on page 2, the third path is sent to the editor.
                    mainPresenter.imagePath_fromviewpager = array_imagePaths.get(mviewPager.getCurrentItem());
                    mainPresenter.openAvairy(Uri.parse(mainPresenter.imagePath_fromviewpager));

                }
            }
        });
        img_openEditPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The path is refreshed only when paths exist. Otherwise whatever value an earlier
                // selection left on the presenter, if any, is used below.
                if (array_imagePaths != null && !array_imagePaths.isEmpty()) {
                    mainPresenter.imagePath_fromviewpager = array_imagePaths.get(mviewPager.getCurrentItem());

                }
                // When the AdMob interstitial is ready, adShownForEditPage records that it was
                // shown for this action and EditActivity is not started here. Otherwise
                // EditActivity opens under request code 0, but only if a path has been chosen.
                if (mainPresenter.mInterstitialAd_admob != null && mainPresenter.mInterstitialAd_admob.isLoaded()) {
                    mainPresenter.adShownForEditPage = true;
                    mainPresenter.mInterstitialAd_admob.show();
                } else {
                    mainPresenter.adShownForEditPage = false;
                    if (mainPresenter.imagePath_fromviewpager != null) {
                        Intent intent2 = new Intent(MainActivity.this, EditActivity.class);
                        intent2.putExtra("imageToShare-uri", mainPresenter.imagePath_fromviewpager);
                        startActivityForResult(intent2, 0);
                    }
                }

            }
        });

        app1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the database supplies a link, a fixed store URI is opened so the tile
                // always leads somewhere.
                if (appStoreLink1 != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appStoreLink1));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.appone"));
                    startActivity(intent);
                }

            }
        });
        app2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appStoreLink2 != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appStoreLink2));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.apptwo"));
                    startActivity(intent);
                }

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the shared flag asks for it. onCreate clears the flag, so the first
        // resume after creation relies on the load done in onCreate or after the permission grant.
        if (CommonMethod.FLAG_CHECK_RESUME_MAINACTI) {
            load_viewPager();
        }

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // A grant under code 1 goes straight to camera capture under 1888, so the photo lands in
        // onActivityResult. Both checks look only at the first result.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            mainPresenter.dispatchTakePictureIntent(1888);
        if (requestCode == REQUEST_PERMISSION_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            load_viewPager();

        }

    }

    private void getData_server() {
        // The list is created once and then reused; addAll appends to it, so the first two entries
        // stay the ones from the first read.
        if (listApps == null) {
            listApps = new ArrayList<HashMap>();
        }

        // A single-value listener reads the node once instead of watching it for changes.
        reference.child("womanhairstyle").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                listApps.addAll((Collection<? extends HashMap>) dataSnapshot.getValue());

                // The tiles are filled only when there are at least two entries, and each entry is
                // null-checked on its own.
                if (listApps != null && listApps.size() >= 2) {

                    String imageLink1 = null, imageLink2 = null;
                    if (listApps.get(0) != null) {

                        txt_app1.setText(String.valueOf(listApps.get(0).get("appName")));
                        // String.valueOf gives the text "null" for a missing key, so these fields
                        // become non-null whenever the entry itself exists.
                        appStoreLink1 = String.valueOf(listApps.get(0).get("appStoreLink"));
                        imageLink1 = String.valueOf(listApps.get(0).get("imageUrl"));
                    }
                    if (listApps.get(1) != null) {

                        txt_app2.setText(String.valueOf(listApps.get(1).get("appName")));
                        appStoreLink2 = String.valueOf(listApps.get(1).get("appStoreLink"));
                        imageLink2 = String.valueOf(listApps.get(1).get("imageUrl"));

                    }

                    // Both image paths are passed together; a null path is skipped, so a missing
                    // entry leaves that tile's image unchanged.
                    displayRefImage(imageLink1, imageLink2);
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {


            }
        });
    }

    /**
     * Each path is downloaded on its own with a limit of 1024 * 1024 = 1,048,576 bytes. A larger
     * file fails the task, and the failure listener hides that tile's label.
     */
    public void displayRefImage(String imagePath, String imagePath1) {
        if (imagePath != null) {
            StorageReference pathReference1 = storageRef.child(imagePath);
            pathReference1.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
                @Override
                public void onSuccess(byte[] bytes) {
                    // The bytes are decoded into a bitmap in the success callback, and the label
                    // is shown only once an image has arrived.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    app1.setImageBitmap(bitmap);
                    txt_app1.setVisibility(View.VISIBLE);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    txt_app1.setVisibility(View.GONE);

                }
            });
        }
        if (imagePath1 != null) {
            StorageReference pathReference2 = storageRef.child(imagePath1);
            pathReference2.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
                @Override
                public void onSuccess(byte[] bytes) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    app2.setImageBitmap(bitmap);
                    txt_app2.setVisibility(View.VISIBLE);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    txt_app2.setVisibility(View.GONE);
                }
            });

        }

    }

    public void load_ads() {

        // The AdMob ad is created here but stored on the presenter, because the presenter's
        // load_show_admobInterstitial and this activity's click handlers both use it.
        mainPresenter.mInterstitialAd_admob = new com.google.android.gms.ads.InterstitialAd(this);
        mainPresenter.mInterstitialAd_admob.setAdUnitId(getResources().getString(R.string.Admob_interstitial));

        // The Facebook ad starts loading before the presenter loads the AdMob one, and the two
        // loads do not wait for each other.
        loadFbInterstitial();
        mainPresenter.load_show_admobInterstitial();

    }

    public void loadFbInterstitial() {

        fb_interstitial = new InterstitialAd(this, getResources().getString(R.string.facebook_interstitial));
        fb_interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                fbAdIsLoaded = true;
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Loading is asynchronous, and fbAdIsLoaded turns true only when onAdLoaded fires.
        fb_interstitial.loadAd();

    }

    public void showFbInterstitial() {
        // The Facebook ad is shown 1000 ms later through a Handler on the calling thread's looper.
        // The flag is cleared inside run, so a second call made before the delay ends would
        // schedule another show.
        if (fbAdIsLoaded) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fb_interstitial.show();
                    fbAdIsLoaded = false;
                }

            }, 1000);

        } else {
            /*If no facebook interstitial ad is loaded, fall back to the admob interstitial*/
            mainPresenter.load_show_admobInterstitial();

        }

    }

    @Override
    protected void onDestroy() {
        // The Facebook ad is destroyed to release it, while the AdMob ad held by the presenter is
        // only dropped by clearing the reference.
        if (fb_interstitial != null) {
            fb_interstitial.destroy();
        }
        if (mainPresenter.mInterstitialAd_admob != null) {

            mainPresenter.mInterstitialAd_admob = null;
        }
        System.gc();
        super.onDestroy();
    }

}
