package com.bradania.facedance.Utility;

import android.graphics.Bitmap;

import com.squareup.gifencoder.ImageOptions;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.concurrent.TimeUnit;

/**
 * Writes bitmaps as the frames of an animated GIF, through the gifencoder library. The GIF's
 * screen takes the size of the first frame; a write error is thrown as UncheckedIOException.
 */
public class GifEncoder {

    private int repeat = 0;
    private int delayMillis = 0;
    private OutputStream out;
    private com.squareup.gifencoder.GifEncoder encoder;

    /**
     * Number of times the animation plays again; 0 loops forever.
     */
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    /**
     * Time each frame stays on screen, in milliseconds.
     */
    public void setDelay(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void start(OutputStream out) {
        this.out = out;
        encoder = null;
    }

    public void addFrame(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            if (encoder == null)
                encoder = new com.squareup.gifencoder.GifEncoder(out, width, height, repeat);
            encoder.addImage(pixels, width, new ImageOptions().setDelay(delayMillis, TimeUnit.MILLISECONDS));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void finish() {
        try {
            if (encoder != null)
                encoder.finishEncoding();
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
