/*
 * Draws, in the largest square centred in the view, a filled inner circle, a full background ring
 * and a round-capped progress arc. setProgress either stores the value and redraws, or runs a
 * one-second animator from 0 to the value. Each frame updates shownProgress, which onDraw reads.
 */
package com.meldatia.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.meldatia.guangfubao.R;

/**
 * Progress ring (0-100) around a filled inner circle. Type 0 draws the arc grey, type 1 in the
 * highlight colour; with the animation on, a new progress grows from 0.
 */
public class CircleView extends View {

    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private boolean animate;
    private ValueAnimator animator;
    private float shownProgress;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An 8dp stroke in pixels, shared by the ring and the arc so the arc lies exactly over the
        // ring.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(ContextCompat.getColor(context, R.color.text_DCDCDC));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        innerPaint.setColor(ContextCompat.getColor(context, R.color.white));
        // The arc starts in the highlight colour.
        setCircleType(1);
    }

    public void setCircleType(int type) {
        arcPaint.setColor(ContextCompat.getColor(getContext(),
                type == 0 ? R.color.text_C8C8C8 : R.color.text_F76C40));
        invalidate();
    }

    public void setInnerColor(int color) {
        innerPaint.setColor(color);
        invalidate();
    }

    public void setCircleAnim(boolean animate) {
        this.animate = animate;
    }

    public void setProgress(int progress) {
        if (animator != null) {
            // Stops a running animation so it cannot overwrite the new value.
            animator.cancel();
        }
        if (!animate) {
            shownProgress = progress;
            invalidate();
            return;
        }
        // Animates from 0 each time, not from the value last shown.
        animator = ValueAnimator.ofFloat(0, progress);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shownProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        // Inset by half the stroke so the stroke stays inside the square. For 200x100 at density
        // 1: stroke 8, size 100, left 50, oval 54,4,146,96.
        oval.set(left + half, top + half, left + size - half, top + size - half);
        // The radius is 46 - 4 = 42 in that example, so the fill ends at the ring's inner edge.
        canvas.drawCircle(oval.centerX(), oval.centerY(), oval.width() / 2 - half, innerPaint);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // The sweep runs clockwise from -90 degrees (twelve o'clock); progress 25 sweeps 90
        // degrees.
        canvas.drawArc(oval, -90, 360 * shownProgress / 100, false, arcPaint);
    }
}
