package com.tortarel.stickerphotoeditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.tortarel.stickerphotoeditor.R;

/** Shows the saved picture and sends it to another app. */
public class ShareImage extends AppCompatActivity {

    ImageView sharedImage;
    Button share;
    Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shareimage);
        imageUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        sharedImage = findViewById(R.id.sharedImage);
        sharedImage.setImageURI(imageUri);
        share = findViewById(R.id.shareButton);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                // The Uri is passed on exactly as it was received, so a file Uri from
                // EditImagePresenter reaches the chosen app unchanged.
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
            }
        });
    }
}
