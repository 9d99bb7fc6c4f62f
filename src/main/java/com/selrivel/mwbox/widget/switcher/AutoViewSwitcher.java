/*
 * A ViewSwitcher that builds its own two children from one of three layouts chosen by an itemType
 * attribute. It moves between them with in and out animations loaded from resources, each run
 * linearly for 650 ms. AutoViewController reads the type through getAvsType to know which fields
 * the inflated layout holds. It calls bindAnimationListeners before every showNext.
 */
package com.selrivel.mwbox.widget.switcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ViewSwitcher;

import com.selrivel.mwbox.R;

/**
 * 描述: 轮播控件 <br>
 */
public class AutoViewSwitcher extends ViewSwitcher implements ViewSwitcher.ViewFactory {

    private Context context;
    private Animation inAnimation;
    private Animation outAnimation;
    private int type;

    public AutoViewSwitcher(Context context) {
        this(context, null);
    }

    public AutoViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The type must be read before initAnimations, because setFactory makes the switcher call
        // makeView right away to create its two children. It defaults to 0 when the attribute is
        // absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.u);
        type = ta.getInteger(R.styleable.u_avs00_itemType, 0);
        ta.recycle();
        initAnimations();
    }

    /**
     * Called by ViewSwitcher once for each of its two children. Views are inflated without a
     * parent, so the switcher supplies their layout params when it adds them. A type other than 0,
     * 1 or 2 inflates nothing.
     */
    @Override
    public View makeView() {
        View view = null;
        if (type == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.switcher_game_layout, null, false);
        } else if (type == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.switcher_game_tz_layout, null, false);
        } else if (type == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.switcher_game_guan_layout, null, false);
        }
        return view;
    }

    @Override
    public View getNextView() {
        return super.getNextView();
    }

    private Animation createInAnimation() {
        Animation inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_viewswitch_in);
        inAnimation.setDuration(650);
        // fillAfter keeps the animated view at the animation's end state after it finishes, rather
        // than resetting to the start transform.
        inAnimation.setFillAfter(true);
        inAnimation.setInterpolator(new LinearInterpolator());
        return inAnimation;
    }

    private Animation createOutAnimation() {
        Animation outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_viewswitcher_out);
        outAnimation.setDuration(650);
        outAnimation.setFillAfter(true);
        outAnimation.setInterpolator(new LinearInterpolator());
        return outAnimation;
    }

    private void initAnimations() {
        // Registering the factory here is what triggers makeView, so it depends on type already
        // being set by the constructor.
        setFactory(this);
        inAnimation = createInAnimation();
        outAnimation = createOutAnimation();
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    /**
     * Re-installs a stored animation only when the switcher's current in or out animation is a
     * different object. It then attaches a listener whose end callback re-sets the opposite
     * animation. Right after construction both already match, so the call changes nothing until
     * something else replaces them.
     */
    public void bindAnimationListeners() {
        if (getInAnimation() != inAnimation) {
            setInAnimation(inAnimation);
            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setOutAnimation(outAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        if (getOutAnimation() != outAnimation) {
            setOutAnimation(outAnimation);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setInAnimation(inAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Layout variant 0, 1 or 2 from the itemType attribute. AutoViewController branches on the
     * same values to decide which views to fill.
     */
    public int getAvsType() {
        return type;
    }

}
