/*
 * Measures as a square whose side is 1.2 times the larger screen dimension, ignoring the parent's
 * measure specs.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.selrivel.mwbox.utils.AppUtils;

public class RotateImageView extends AppCompatImageView {
    public RotateImageView(@NonNull Context context) {
        super(context);
    }

    public RotateImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super runs first so ImageView does its own measuring. The override then replaces the
        // result. For example, a 1080×2400 screen gives a 2880×2880 view.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension((int) (Math.max(AppUtils.getScreenWidth(getContext()), AppUtils.getScreenHeight(getContext())) * 1.2f),
                (int) (Math.max(AppUtils.getScreenWidth(getContext()), AppUtils.getScreenHeight(getContext())) * 1.2f));
    }
}
