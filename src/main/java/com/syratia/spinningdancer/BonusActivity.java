/*
 * Shows the bonus screen and launches the dancer screen, passing a chosen GIF file name in the
 * "image" extra.
 */
package com.syratia.spinningdancer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class BonusActivity extends Activity {
    private static final String TAG = "BonusActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bonus);
    }

    /**
     * The public void (View) signature is the form a layout onClick attribute needs. Each handler
     * sends a different asset name.
     */
    public void runCat(View v) {
        Intent intent = new Intent(this, DancerActivity.class);
        intent.putExtra("image", "cat.gif");
        startActivity(intent);
    }

    public void runTrixie(View v) {
        Intent intent = new Intent(this, DancerActivity.class);
        intent.putExtra("image", "trixie.gif");
        startActivity(intent);
    }
}
