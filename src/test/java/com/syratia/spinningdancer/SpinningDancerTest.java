/*
 * Robolectric tests of the app's screens. They cover the launcher background, the activity and
 * "image" extra each button starts, the store link, gallery paging, dancer playback, the
 * missing-asset path, and GifDecoder on a known GIF and on non-GIF bytes. The helpers click a view
 * and return the activity it started, or read what a dancer view shows after a short sleep and a
 * run of the main looper.
 */
package com.syratia.spinningdancer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpinningDancerTest {
    /**
     * The expected pixel colours of the four frames of dancer.gif, in frame order.
     */
    private static final List<Integer> COLOURS = Arrays.asList(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);

    private static Intent click(Activity activity, View button) {
        button.performClick();
        // Returns null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent clickHome(int id) {
        // A fresh home activity is set up for each click, so earlier clicks leave no state behind.
        Activity home = Robolectric.setupActivity(HomeActivity.class);
        return click(home, home.findViewById(id));
    }

    private static void assertStarts(Intent intent, Class<?> type, String image) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Passing a null image asserts that the intent carries no string under "image".
        assertEquals(image, intent.getStringExtra("image"));
    }

    private static Bitmap shown(View view) throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // The view must be a GifDecoderView whose drawable is a BitmapDrawable, otherwise the
        // casts throw.
        return ((BitmapDrawable) ((GifDecoderView) view).getDrawable()).getBitmap();
    }

    @Test
    public void launcherShowsOneOfTheSevenBackgrounds() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.syratia.spinningdancer");
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        View frame = Robolectric.buildActivity(HomeActivity.class, launch).setup().get().findViewById(R.id.main_frame);
        // i5, i9 and i10 are not among the accepted backgrounds.
        assertTrue(Arrays.asList(R.drawable.i1, R.drawable.i2, R.drawable.i3, R.drawable.i4, R.drawable.i6,
                R.drawable.i7, R.drawable.i8).contains(shadowOf(frame.getBackground()).getCreatedFromResId()));
    }

    @Test
    public void buttonsStartTheirActivities() {
        assertStarts(clickHome(R.id.button1), DancerActivity.class, "dancer.gif");
        assertStarts(clickHome(R.id.button2), DancerActivity.class, "dancer_secret.gif");
        assertStarts(clickHome(R.id.button3), GalleryActivity.class, null);
        assertStarts(clickHome(R.id.button4), BonusActivity.class, null);
        Activity bonus = Robolectric.setupActivity(BonusActivity.class);
        // The bonus buttons are found by position, as children 0 and 1 of the content view's first
        // child.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) bonus.findViewById(android.R.id.content)).getChildAt(0);
        assertStarts(click(bonus, buttons.getChildAt(0)), DancerActivity.class, "cat.gif");
        assertStarts(click(bonus, buttons.getChildAt(1)), DancerActivity.class, "trixie.gif");
    }

    @Test
    public void rateMeOpensTheStorePage() {
        Intent rate = clickHome(R.id.button_rate);
        // Expects a view intent for this package's store details page.
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.syratia.spinningdancer",
                rate.getDataString());
    }

    @Test
    public void galleryPagesThroughTheTenImages() {
        ViewPager pager = Robolectric.buildActivity(GalleryActivity.class, clickHome(R.id.button3))
                .setup().get().findViewById(R.id.view_pager);
        assertEquals(10, pager.getAdapter().getCount());
        for (int page = 0; page < 2; page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            // Relies on the pager's children being in page order. A page whose left edge equals
            // the scroll offset is the one in view.
            View shown = pager.getChildAt(page);
            assertEquals(pager.getScrollX(), shown.getLeft());
            assertEquals(page == 0 ? R.drawable.i1 : R.drawable.i2,
                    shadowOf(((ImageView) shown).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void dancerPlaysScaledFramesUntilDetached() throws InterruptedException {
        ViewGroup container = Robolectric.buildActivity(DancerActivity.class, clickHome(R.id.button1))
                .setup().get().findViewById(R.id.animation_container);
        View view = container.getChildAt(0);
        // The view is drawn once and then removed from its container, and every later check runs
        // on the detached view.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        container.removeView(view);
        Bitmap frame = shown(view);
        // Polls up to 50 times, at least 100 ms each, until the shown bitmap is no longer 200
        // pixels wide. It then expects a width of 34 and one of the four colours at the centre
        // pixel (17, 17).
        for (int i = 0; i < 50 && frame.getWidth() == 200; i++) {
            frame = shown(view);
        }
        assertEquals(34, frame.getWidth());
        assertTrue(COLOURS.contains(frame.getPixel(17, 17)));
        Thread.sleep(500);
        // A different bitmap object is expected after another 500 ms. Later, two readings taken
        // 400 ms apart must return the same object, so the frames are expected to have stopped
        // changing by then.
        assertNotSame(frame, shown(view));
        Thread.sleep(900);
        frame = shown(view);
        Thread.sleep(400);
        assertSame(frame, shown(view));
    }

    @Test
    public void dancerFinishesWithoutItsAsset() {
        Intent intent = new Intent().putExtra("image", "missing.gif");
        assertTrue(Robolectric.buildActivity(DancerActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void gifDecoderReadsFramesDelaysAndLoopCount() throws Exception {
        GifDecoder decoder = new GifDecoder();
        decoder.read(RuntimeEnvironment.getApplication().getAssets().open("dancer.gif"));
        assertEquals(4, decoder.getFrameCount());
        assertEquals(0, decoder.getLoopCount());
        for (int i = 0; i < 4; i++) {
            // For i = 0 to 3 the expected delays are 100, 150, 200 and 250 ms, and frame i's pixel
            // at (24, 24) must be COLOURS[i].
            assertEquals(100 + 50 * i, decoder.getDelay(i));
            assertEquals((int) COLOURS.get(i), decoder.getFrame(i).getPixel(24, 24));
        }
        decoder = new GifDecoder();
        // Bytes that are not a GIF yield zero frames rather than an exception.
        decoder.read(new ByteArrayInputStream("not a gif".getBytes()));
        assertEquals(0, decoder.getFrameCount());
    }
}
