/*
 * Draws one bitmap that starts in a random column on the bottom edge of the view and moves up by a
 * fixed step each frame. Once the bitmap passes the top, the view removes itself from its parent.
 * onDraw drives the whole cycle: it places the image on the first frame, moves it on later frames,
 * draws it, and posts invalidate after 30 ms, so each draw schedules the next. The step comes from
 * GameActivity.screenHeight, which must be set before the view is built.
 */
package com.bradania.facedance.minigame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Random;

public class FallingFaceView extends AppCompatImageView {

    /**
     * Both start at -1, which onDraw treats as not placed yet.
     */
    int x, y;
    private BitmapDrawable bitmap;
    private Handler handler;
    Random random;
    private int fallSpeed;
    private Runnable redrawTask;

    public FallingFaceView(Context context, BitmapDrawable bitmap) {
        super(context);

        random = new Random();
        x = -1;
        y = -1;
        random.nextInt(20);
        // One hundredth of the screen height per frame: with screenHeight 1920 the image moves 19
        // px per draw, so it needs about 100 draws to cross that height.
        fallSpeed = GameActivity.screenHeight / 100;
        redrawTask = new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        };
        this.bitmap = bitmap;
        handler = new Handler();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Placement waits for the first draw because it needs the view's laid-out size.
        if (x < 0 && y < 0) {
            // First frame: pick a random column and start at the bottom edge
            try {
                // While the width is still 0, nextInt throws and the exception is caught; x and y
                // stay -1, so placement is tried again on the next frame.
                x = random.nextInt(getWidth());
                // Clamps so the whole bitmap fits: with a view 1080 wide and a bitmap 200 wide, a
                // random 1000 becomes 880.
                if (x > getWidth() - bitmap.getBitmap().getWidth()) {
                    x = getWidth() - bitmap.getBitmap().getWidth();
                }
                y = getHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            y -= fallSpeed;
            int maxX = getWidth() - bitmap.getBitmap().getWidth();
            if (y < 0) {
                try {
                    final FallingFaceView self = this;
                    // Removal is posted to the main looper rather than done inside onDraw, so the
                    // parent's child list does not change during drawing.
                    Handler mainHandler = new Handler(Looper.getMainLooper());

                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Queued redraws can post more removals before the first one runs; the
                            // parent check makes the later ones do nothing.
                            if (self.getParent() != null) {
                                ((ViewGroup) self.getParent()).removeView(self);
                            }
                        }
                    };
                    mainHandler.post(myRunnable);
                } catch (Exception e) {
                    Log.d("Face", "Exception Face-----------------:" + e.getMessage());
                }
            }
        }
        //Draw the face bitmap
        canvas.drawBitmap(bitmap.getBitmap(), x, y, null);
        //Handler to redraw the canvas
        handler.postDelayed(redrawTask, 30);
    }

}
