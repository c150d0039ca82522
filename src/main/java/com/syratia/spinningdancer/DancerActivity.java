/*
 * Shows an animated GIF from the app's assets. The "image" extra names the asset, and its stream
 * is handed to a GifDecoderView added to the layout's container.
 */
package com.syratia.spinningdancer;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import java.io.IOException;

public class DancerActivity extends Activity {
    private static final String TAG = "DancerActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dancer);

        String image = getIntent().getStringExtra("image");
        try {
            ViewGroup container = findViewById(R.id.animation_container);
            container.addView(new GifDecoderView(this, getAssets().open(image)));
        } catch (IOException e) {
            // If the asset cannot be opened, the error is logged and the activity finishes instead
            // of staying on an empty screen.
            Log.e(TAG, "Cannot open " + image, e);
            finish();
        }
    }
}
