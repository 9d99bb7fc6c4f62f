/*
 * Builds a horizontal row of ImageView dots, one per page, and marks one as selected by swapping
 * its image resource. setCount creates the dots and selects the first, and select then sets every
 * dot's image from the two stored resource ids. When the count is unchanged, setCount keeps the
 * existing dots and the current selection.
 */
package com.selrivel.mwbox.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.utils.AppUtils;

public class IndicatorPageView extends LinearLayout {

    private Context context;

    private int selectedResId;

    private int normalResId;

    public IndicatorPageView(Context context) {
        this(context, null);
    }

    public IndicatorPageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        this.context = context;
        // Both states default to the same mipmap, so the selected dot looks different only after
        // setImages supplies different ids.
        selectedResId = R.mipmap.user_head;
        normalResId = R.mipmap.user_head;
    }

    private void addDots(int count) {

        if (getChildCount() > 0) {
            removeAllViews();
        }

        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // Only dots after the first get a 5 dp left gap, so the row has no leading margin.
            params.setMargins(i == 0 ? 0 : AppUtils.dp2px(context, 5.0F), 0, 0, 0);
            addView(dot, params);
            setDotImage(i, normalResId);
        }

    }

    private void setDotImage(int position, int resId) {
        ImageView dot = (ImageView) getChildAt(position);
        dot.setImageResource(resId);
    }

    public IndicatorPageView select(int Position) {

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            // A Position outside 0..count-1 leaves every dot showing the normal image.
            if (i == Position) {
                //选中的点
                setDotImage(i, selectedResId);
            } else {
                //未选中的点
                setDotImage(i, normalResId);
            }

        }

        return this;
    }


    public IndicatorPageView setCount(int count) {
        if (getChildCount() != count) {
            // Runs only when the number of dots changes; calling again with the same count skips
            // both the rebuild and the reset to index 0.
            addDots(count);
            select(0);
        }
        return this;
    }

    /**
     * These ids are only stored for later select calls; dots already shown keep their images until
     * select runs again.
     */
    public void setImages(int selectedResId, int normalResId) {
        this.selectedResId = selectedResId;
        this.normalResId = normalResId;
    }

}
