/*
 * Home screen that picks a random background image when it is created and routes button clicks.
 * Two buttons open the dancer screen with a different GIF name in the "image" extra, others open
 * the gallery or bonus screens, and one opens the app's store page in whatever app handles the
 * URL.
 */
package com.syratia.spinningdancer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Random;

public class HomeActivity extends Activity {
    private static final String TAG = "HomeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        LinearLayout layout = findViewById(R.id.main_frame);
        int[] GalImages = new int[] { R.drawable.i1, R.drawable.i2,
                R.drawable.i3, R.drawable.i4, R.drawable.i6, R.drawable.i7,
                R.drawable.i8 };
        Random random = new Random();
        // nextInt(7) yields 0 to 6, which is always a valid index into the seven drawables, so
        // each launch may show a different background.
        layout.setBackgroundResource(GalImages[random
                .nextInt(GalImages.length)]);
    }

    public void runDancer(View v) {
        Intent intent = new Intent(this, DancerActivity.class);
        intent.putExtra("image", "dancer.gif");
        startActivity(intent);
    }

    public void runRevealSecrets(View v) {
        Intent intent = new Intent(this, DancerActivity.class);
        intent.putExtra("image", "dancer_secret.gif");
        startActivity(intent);
    }

    public void runGallery(View v) {
        Intent intent = new Intent(this, GalleryActivity.class);
        startActivity(intent);
    }

    public void runBonus(View v) {
        Intent intent = new Intent(this, BonusActivity.class);
        startActivity(intent);
    }
    
    public void runRate(View v) {
        String url = "https://play.google.com/store/apps/details?id=com.syratia.spinningdancer";
        // ACTION_VIEW with an https URI lets the system choose which app handles it.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
}
