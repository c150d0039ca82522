/*
 * Decodes a whole GIF into memory at once with Glide's StandardGifDecoder, resizing each frame
 * when a scale is set. Afterwards it serves frames, per-frame delays and the loop count by index.
 * It also acts as the decoder's bitmap and array provider, so every buffer is freshly allocated
 * and nothing is pooled. Call setScale before read, because the scale is only applied while read
 * runs.
 */
package com.syratia.spinningdancer;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Glide's StandardGifDecoder, with every frame decoded up front. */
public class GifDecoder implements BitmapProvider {
    private final StandardGifDecoder mDecoder = new StandardGifDecoder(this);
    private final List<Bitmap> mFrames = new ArrayList<>();
    private double mScale = 1;

    public void setScale(double scale) {
        mScale = scale;
    }

    public void read(InputStream stream) {
        mDecoder.read(stream, 0);
        // For example, a 200 by 200 GIF at scale 0.17 gives round(34.0) = 34, so every stored
        // frame is 34 by 34.
        int width = (int) Math.round(mDecoder.getWidth() * mScale);
        int height = (int) Math.round(mDecoder.getHeight() * mScale);
        for (int i = 0; i < mDecoder.getFrameCount(); i++) {
            // advance must come before getNextFrame so that each pass renders the next frame in
            // order. Input that is not a GIF leaves the list empty, with a frame count of zero.
            mDecoder.advance();
            Bitmap frame = mDecoder.getNextFrame();
            mFrames.add(mScale == 1 ? frame : Bitmap.createScaledBitmap(frame, width, height, true));
        }
    }

    public int getFrameCount() {
        return mFrames.size();
    }

    public int getLoopCount() {
        return mDecoder.getNetscapeLoopCount();
    }

    public Bitmap getFrame(int n) {
        return mFrames.get(n);
    }

    public int getDelay(int n) {
        return mDecoder.getDelay(n);
    }

    @Override
    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        // The requested config is ignored, so frames are always ARGB_8888.
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void release(Bitmap bitmap) {
    }

    @Override
    public byte[] obtainByteArray(int size) {
        return new byte[size];
    }

    @Override
    public void release(byte[] bytes) {
    }

    @Override
    public int[] obtainIntArray(int size) {
        return new int[size];
    }

    @Override
    public void release(int[] array) {
    }
}
