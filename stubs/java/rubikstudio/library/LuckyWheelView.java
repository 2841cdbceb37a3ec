/*
 * Stand-in for the LuckyWheel library's wheel view (not served by any registry): draws one slice
 * per item in its colour with its text, clockwise from the pointer at the top.
 * startLuckyWheelWithTargetIndex(index) turns the wheel round times and stops with that item under
 * the pointer, then tells the listener.
 */
package rubikstudio.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import rubikstudio.library.model.LuckyItem;

import java.util.ArrayList;
import java.util.List;

public class LuckyWheelView extends View {

    /** Told which item the wheel stopped on. */
    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final Path pointer = new Path();
    private List<LuckyItem> items = new ArrayList<>();
    private int round = 1;
    private float angle;
    private LuckyRoundItemSelectedListener listener;

    public LuckyWheelView(Context context) {
        super(context);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<LuckyItem> items) {
        this.items = items;
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Spins round full turns plus what brings the middle of item index under the pointer. */
    public void startLuckyWheelWithTargetIndex(final int index) {
        float sweep = 360f / items.size();
        float start = angle % 360f;
        float stop = 360f * round + (360f - (index + 0.5f) * sweep);
        ValueAnimator animator = ValueAnimator.ofFloat(start, stop);
        animator.setDuration(1000L * round);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.LuckyRoundItemSelected(index);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        float radius = size / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        textPaint.setTextSize(radius / 6f);
        float sweep = 360f / items.size();
        canvas.save();
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < items.size(); i++) {
            // Slice i spans i*sweep to (i+1)*sweep clockwise from the top (-90 on the canvas).
            float from = -90f + i * sweep;
            slicePaint.setColor(items.get(i).color);
            canvas.drawArc(bounds, from, sweep, true, slicePaint);
            double middle = Math.toRadians(from + sweep / 2f);
            float tx = cx + (float) (Math.cos(middle) * radius * 0.7f);
            float ty = cy + (float) (Math.sin(middle) * radius * 0.7f) + textPaint.getTextSize() / 3f;
            canvas.drawText(items.get(i).topText, tx, ty, textPaint);
        }
        canvas.restore();
        pointer.reset();
        pointer.moveTo(cx - radius / 12f, cy - radius);
        pointer.lineTo(cx + radius / 12f, cy - radius);
        pointer.lineTo(cx, cy - radius + radius / 6f);
        pointer.close();
        slicePaint.setColor(Color.RED);
        canvas.drawPath(pointer, slicePaint);
    }
}
