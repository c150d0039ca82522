/*
 * An ImageView that plays an animated GIF from a stream. The first real draw paints a loading text
 * and starts a background thread. That thread decodes the stream with GifDecoder, then walks the
 * frames, storing each one in mTmpBitmap and posting mUpdateResults to show it. mIsPlayingGif is
 * the shared stop flag. It is cleared by stopRendering or by detaching from the window, and it is
 * checked only after each full pass over the frames.
 */
package com.syratia.spinningdancer;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;

public class GifDecoderView extends ImageView {
    private static final String TAG = "GifDecoderView";
    private boolean mIsPlayingGif=false;
    private InputStream mStream;
    private Bitmap mTmpBitmap;
    Context mContext;
    private boolean loadingDrawed = false;

    public GifDecoderView(Context context, InputStream stream) {
        super(context);
        mContext = context;
        mStream = stream;

        // A blank placeholder bitmap gives the view content before any frame has been decoded.
        Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ALPHA_8);
        setImageBitmap(bmp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // loadingDrawed makes this block run once, so only one decoding thread is started; a
        // zero-width canvas is skipped.
        if (!loadingDrawed && canvas.getWidth() > 0) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            paint.setTextSize(40);
            paint.setAntiAlias(true);
            canvas.drawText("Loading...", 50, 150, paint);
            loadingDrawed = true;
            playGif();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRendering();
    }

    private void playGif(){
        mIsPlayingGif = true;
        new Thread(new Runnable() {            
            @Override
            public void run() {
                GifDecoder gifDecoder = new GifDecoder();
                final ActivityManager activityManager = (ActivityManager) mContext
                        .getSystemService(Context.ACTIVITY_SERVICE);
                // Gif might be big, resize it when the app is low on RAM
                if (activityManager.getMemoryClass() < 24) {
                    gifDecoder.setScale(0.7);
                }
                gifDecoder.read(mStream);

                int n = gifDecoder.getFrameCount();
                int ntimes = gifDecoder.getLoopCount();
                int repetitionCounter = 0;

                // With a loop count of 0 the counter never grows, so passes repeat until stopped.
                // With 2 the counter reaches 1, 2 and then 3, so the loop ends after three passes.
                do {
                    for (int i = 0; i < n; i++) {
                        mTmpBitmap = gifDecoder.getFrame(i);
                        int t = gifDecoder.getDelay(i);

                        // The frame is handed to the thread whose looper mHandler was created on,
                        // since setImageBitmap must run there. By the time the Runnable runs,
                        // mTmpBitmap may already hold the next frame.
                        mHandler.post(mUpdateResults);
                        try {
                            Thread.sleep(t);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if( ntimes != 0 ) {
                        repetitionCounter ++;
                    }
                } while(mIsPlayingGif && (repetitionCounter <= ntimes));
            }
        }).start();
    }

    final Handler mHandler = new Handler();

    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            if (mTmpBitmap != null && !mTmpBitmap.isRecycled()) {
                mTmpBitmap.setDensity(10);
                setImageBitmap(mTmpBitmap);
            }
        }
    };

    public void stopRendering() {
        mIsPlayingGif=false;
    }
}
