// Stand-in for the outside photo editor SDK (not served here): it edits nothing and hands back
// the picture it was started on, as RESULT_OK with its Uri under "extra-output-uri".
package com.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class EditorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("extra-output-uri", getIntent().getData()));
        finish();
    }
}
