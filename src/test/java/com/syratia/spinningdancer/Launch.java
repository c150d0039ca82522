/*
 * Starts the app's launcher activity under Robolectric and taps buttons by their visible text, as
 * listed in the "tap" system property. It follows each activity the taps start explicitly, then
 * writes a picture of the last screen to target/screen.png.
 */
package com.syratia.spinningdancer;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start: see README.md. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    private static Activity start(Intent intent) throws Exception {
        // The intent must name a component. The class is loaded by that name and taken through its
        // full setup lifecycle.
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
    }

    private static Bitmap draw(View view) {
        // createBitmap rejects a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void launch() throws Exception {
        Activity activity = start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.syratia.spinningdancer"));
        // With the property unset, the split yields one empty label, which is skipped, so nothing
        // is tapped. A value of "A,,B" taps A and then B.
        for (String label : System.getProperty("tap", "").split(",")) {
            if (label.isEmpty()) {
                continue;
            }
            ArrayList<View> buttons = new ArrayList<>();
            activity.getWindow().getDecorView().findViewsWithText(buttons, label, View.FIND_VIEWS_WITH_TEXT);
            assertFalse("No button " + label + " on " + activity.getClass().getSimpleName(), buttons.isEmpty());
            buttons.get(0).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // An intent without a component is only printed and the current activity stays in
            // place. A null intent means nothing started, so the next label is searched on the
            // same screen.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("Handed to the system: " + intent);
            } else if (intent != null) {
                activity = start(intent);
            }
        }
        View screen = activity.getWindow().getDecorView();
        // The first drawing is discarded. The saved image is drawn after a one-second wait and
        // after the main looper has run its queued work.
        draw(screen);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            draw(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing " + activity.getClass().getSimpleName());
    }
}
