/*
 * Floating-text effect: each show call puts a string into a RefreshView pinned to the bottom of
 * this layout, then moves it 1000 px up while fading it out over duration. Text views are pooled,
 * and getTvView reuses a view whose start-time tag is older than duration or else creates and
 * attaches a new one, so overlapping floats each get their own view. Colour, size, boldness and
 * item size come from XML attributes that the constructor reads once.
 */
package com.selrivel.mwbox.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.CycleInterpolator;
import android.widget.RelativeLayout;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 飘字
 */
public class FlyNumView extends RelativeLayout {

    /**
     * Pool of text views; each view's tag holds System.currentTimeMillis() from the moment its
     * float started.
     */
    private List<RefreshView> views;

    private boolean bold;
    private int textSize;
    private int textColor;
    private int width;
    private int height;
    /**
     * Shared by the animators and by the reuse check in getTvView, so a view is only reused after
     * its animation has had time to finish.
     */
    private long duration = 3000;

    public FlyNumView(Context context) {
        this(context, null);
    }

    public FlyNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlyNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlyNumView, 0, 0);
        // A colour of 0 means unset, and createTextView then gives each new view a random colour
        // from the colors table.
        textColor = a.getColor(R.styleable.FlyNumView_fnv01_textColor, 0);
        // Defaults to 15 dp converted to pixels, so text size is 0 only when the attribute is
        // explicitly 0.
        textSize = a.getDimensionPixelSize(R.styleable.FlyNumView_fnv03_textSize, AppUtils.dp2px(context, 15));
        bold = a.getBoolean(R.styleable.FlyNumView_fnv00_bold, false);
        // Item width and height in pixels, 0 when the attributes are absent; they are passed
        // straight to each view's layout params.
        width = a.getDimensionPixelSize(R.styleable.FlyNumView_fnv04_itemWidth, 0);
        height = a.getDimensionPixelSize(R.styleable.FlyNumView_fnv02_itemHeight, 0);
        a.recycle();

        views = new ArrayList<>();
    }

    private Animator createFadeAnimator(View target) {
        ObjectAnimator colorFade = ObjectAnimator.ofFloat(target,
                "alpha", 1f , 0.1f);
        colorFade.setDuration(duration);
        colorFade.setInterpolator(new AccelerateInterpolator());
        return colorFade;
    }

    private Animator createRotateAnimator(View target) {
        ObjectAnimator rotate = ObjectAnimator.ofFloat(target,
                "rotation", 0.0f, (float) (Math.random() * 25));
        rotate.setDuration(duration);
        rotate.setInterpolator(new CycleInterpolator((float) (Math.random() * 6)));
        return rotate;
    }

    private Animator createScaleAnimator(View target) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.5f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY);
        return animatorSet;
    }

    private Animator createTranslateXAnimator(View target) {
        ObjectAnimator translate = ObjectAnimator.ofFloat(target,
                "translationX", 0f, (float) ((double) width * Math.random() / 4));
        translate.setDuration(duration);
        translate.setInterpolator(new CycleInterpolator((float) (Math.random() * 3)));
        return translate;
    }

    private Animator createTranslateYAnimator(View target) {
        ObjectAnimator translate = ObjectAnimator.ofFloat(target,
                "translationY", 0f, -1000f);
        translate.setDuration(duration);
        translate.setInterpolator(new AccelerateInterpolator());
        return translate;
    }


    private RefreshView createTextView() {
        RefreshView textView = new RefreshView(getContext());
        textView.setDrawableLeft(R.mipmap.gt_va);
        textView.setCompoundDrawablePadding(getContext().getResources().
                getDimensionPixelSize(R.dimen.dimen_5dp));
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
        // Every new view is anchored to the parent's bottom edge, so all floats start from the
        // same baseline.
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textView.setLayoutParams(param);
        textView.setGravity(Gravity.START);

        // A size of 0 leaves the RefreshView's own default size.
        if (textSize != 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (textColor != 0) {
            textView.setTextColor(textColor);
        } else {
            // Math.random() * 12 truncated to an int gives an index from 0 to 11; the colour is
            // fixed when the view is created, so a reused view keeps its colour.
            textView.setTextColor(ColorStateList.valueOf(colors[(int) (Math.random() * colors.length)]));
        }

        textView.setFakeBoldText(bold);
        return textView;
    }

    private int[] colors = {0xFFFF34B3, 0xFF9ACD32, 0xFF9400D3, 0xFFEE9A00, 0xFFFFB6C1, 0xFFDA70D6,
            0xFF8B008B, 0xFF4B0082, 0xFF483D8B, 0xFF1E90FF, 0xFF00BFFF, 0xFF00FF7F};

    /**
     * Example with duration 3000: show at t=0 and again at t=1000 creates two views; a show at
     * t=3500 reuses the first, because 3500 > 3000, while an age of exactly 3000 is not enough.
     */
    private RefreshView getTvView() {
        if (views.size() == 0) {
            RefreshView tv = createTextView();
            views.add(tv);
            addView(tv);
            return tv;
        } else {
            for (RefreshView tv : views) {
                Object time = tv.getTag();
                if (time != null) {
                    if (System.currentTimeMillis() - (long) time > duration) {
                        tv.setTag(null);
                        return tv;
                    }
                }
            }
            RefreshView tv = createTextView();
            views.add(tv);
            addView(tv);
            return tv;
        }
    }

    /**
     * Empties the pool list and drops the reference; views already added stay attached as children
     * of this layout.
     */
    public void clearViews() {
        try {
            if (views != null) {
                views.clear();
                views = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void show(String val) {
        RefreshView tv = getTvView();
        tv.setSafeText(val);
        // Stamping the time after getTvView marks the view busy for the next duration
        // milliseconds.
        tv.setTag(System.currentTimeMillis());
        AnimatorSet set = new AnimatorSet();
        // Upward move and fade run together for the same duration.
        set.play(createTranslateYAnimator(tv)).with(createFadeAnimator(tv));
        set.start();
    }
}
