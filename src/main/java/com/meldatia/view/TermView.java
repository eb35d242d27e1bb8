/*
 * Shows a label with an arrow icon and switches between two visual states on each toggle call.
 * Each switch recolors the label and rotates the arrow between 0 and -180 degrees over 300 ms with
 * an ObjectAnimator. The expanded field records the state, starting at 0, and at most one animator
 * is kept so a new switch first stops the previous one.
 */
package com.meldatia.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldatia.guangfubao.R;

public class TermView extends RelativeLayout{
    public TermView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TermView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The inflated children are attached to this view, which lets bindViews find them.
        LayoutInflater.from(context).inflate(R.layout.layout_term, this);

        bindViews();
    }

    private void bindViews() {
        labelView = (TextView) findViewById(R.id.tv_term);
        arrowView = (ImageView) findViewById(R.id.iv_arrow);
    }

    /**
     * Only ever 0 or 1. It starts at 0, and each toggle flips it.
     */
    private int expanded = 0;
    private ObjectAnimator animator;

    private void animateArrowOpen() {

        // Cancelling stops a running animation where it is. The new animation then starts from its
        // fixed value of -180, so the arrow jumps there first.
        if (animator != null) {
            animator.cancel();
        }

        animator = ObjectAnimator.ofFloat(arrowView, "rotation", -180, 0);
        animator.setDuration(300);
        animator.setStartDelay(0);
        animator.setRepeatCount(0);
        animator.start();


    }

    private void animateArrowClose() {

        // Ending a running animation snaps the arrow to its end value before the new animation
        // starts from 0.
        if (animator != null && animator.isRunning()) {
            animator.end();
        }

        animator = ObjectAnimator.ofFloat(arrowView, "rotation", 0, -180);
        animator.setDuration(300);
        animator.setStartDelay(0);
        animator.setRepeatCount(0);
        animator.start();

    }

    public void toggle() {

        // From 0, the label turns text_F5A623, the arrow rotates from 0 to -180, and the state
        // becomes 1. The other branch restores text_515151 and rotates back.
        if (expanded == 0) {

            labelView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_F5A623));
            animateArrowClose();

            expanded = 1;

        } else {

            labelView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_515151));

            animateArrowOpen();

            expanded = 0;
        }
    }

    private TextView labelView;
    private ImageView arrowView;

    public void setHint(String hint) {
        labelView.setHint(hint);
    }

    public void setText(String txt) {
        labelView.setText(txt);
    }

}
