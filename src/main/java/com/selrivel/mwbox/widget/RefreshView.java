/*
 * A text view with reuse helpers. The three-argument constructor reads a font choice and a
 * rotation from XML attributes and loads the matching asset typeface. The "IfChanged" and
 * setSafeText setters skip setText when the characters are unchanged. The span helpers build a
 * SpannableString with colour, size or bold ranges and pass it through setSafeText. The format
 * helpers fill a string resource and locate the inserted argument with indexOf. A nonzero rotation
 * rotates drawing around the view centre and makes the measured size square.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.R;

public class RefreshView extends AppCompatTextView {

    /**
     * 1 and 2 select a bundled font file. Any other value, including the default 0, keeps the
     * theme typeface.
     */
    private int fontType;
    /**
     * Degrees passed to Canvas.rotate. Any nonzero value changes both drawing and measuring.
     */
    private int rotation;

    /**
     * Calls super directly instead of chaining, so attributes are not read and no typeface is
     * applied. fontType and rotation stay 0.
     */
    public RefreshView(@NonNull Context context) {
        super(context, null);
    }

    public RefreshView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
        applyTypeface();
    }

    /**
     * The empty string for other values tells applyTypeface to return without changing anything.
     */
    private String getTypeFace() {
        String typefaceName = "";
        if (fontType == 1) {
            typefaceName = "fonts/DIN-Medium.ttf";
        } else if (fontType == 2) {
            typefaceName = "fonts/ART.ttf";
        }
        return typefaceName;
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RefreshView, 0, 0);
        fontType = typedArray.getInt(R.styleable.RefreshView_rv01_fontType, 0);
        rotation = typedArray.getInt(R.styleable.RefreshView_rv00_rotation, 0);
        // Recycled only after both values are read. Reading from the array after recycle is not
        // allowed.
        typedArray.recycle();
    }

    private void applyTypeface() {
        try {
            String typeFace = getTypeFace();
            if (TextUtils.isEmpty(typeFace)) {
                return;
            }
            AssetManager assets = getContext().getAssets();
            if (assets == null) {
                return;
            }
            // Any failure, such as a missing asset, falls to the empty catch, and the view keeps
            // its current typeface.
            Typeface typeface = Typeface.createFromAsset(assets, typeFace);
            if (typeface != null) {
                setTypeface(typeface);
            }
        } catch (Exception e) {
        }
    }

    public void setTextRes(@StringRes int stringId) {
        setTextIfChanged(getContext().getResources().getText(stringId));
    }

    /**
     * Empty or null text is ignored, so this cannot clear the view. TextUtils.equals compares
     * characters only, so the same words with different spans are also skipped.
     */
    public void setTextIfChanged(CharSequence text) {
        if (TextUtils.isEmpty(text) || TextUtils.equals(text, getText())) {
            return;
        }
        setText(text);
    }

    public void setTextColorIfChanged(@ColorInt int textColor) {
        // Compares with the current default colour only. Colour state lists for other states are
        // not considered.
        if (getCurrentTextColor() == textColor) {
            return;
        }
        setTextColor(textColor);
    }

    public void setTextSizeIfChanged(float size) {
        if (getTextSize() != size) {
            setTextSize(size);
        }
    }

    public void setFakeBoldText(boolean fakeBoldText) {
        getPaint().setFakeBoldText(fakeBoldText);
    }

    public void setTextColorRes(@ColorRes int textColorRes) {
        setTextColor(ContextCompat.getColor(getContext(), textColorRes));
    }

    /**
     * formatId must take one argument. The coloured range is the first occurrence of highlightText
     * in the result. For example, format "Won %s coins" with "5" gives "Won 5 coins" and colours
     * index 4 to 5. Empty input clears the view.
     */
    public void setHighlightText(int textColorRes, String highlightText, int formatId) {
        if (!TextUtils.isEmpty(highlightText)) {
            String allText = getContext().getString(formatId, highlightText);
            int startIndex = allText.indexOf(highlightText);
            setColorRange(startIndex, startIndex + highlightText.length(), ContextCompat.getColor(getContext(), textColorRes), allText);
        } else {
            setSafeText("");
        }
    }

    /**
     * Both arguments must be non-empty, or the view is cleared. Each is searched from the start of
     * the formatted text, so each colours its first occurrence.
     */
    public void setDualHighlight(int textColorRes, String highlightText, int textColorRes2, String highlightText2, int formatId) {
        if (!TextUtils.isEmpty(highlightText) && !TextUtils.isEmpty(highlightText2)) {
            String allText = getContext().getString(formatId, highlightText, highlightText2);
            int startIndex = allText.indexOf(highlightText);
            int startIndex2 = allText.indexOf(highlightText2);
            setDualColorRange(startIndex, startIndex + highlightText.length(), ContextCompat.getColor(getContext(), textColorRes),
                    startIndex2, startIndex2 + highlightText2.length(), ContextCompat.getColor(getContext(), textColorRes2), allText);
        } else {
            setSafeText("");
        }
    }

    /**
     * Any exception, including a bad range from indexOf, clears the text instead of showing it
     * unstyled.
     */
    public void setBoldFormatted(String text, int formatId) {
        try {
            if (!TextUtils.isEmpty(text)) {
                String allText = getContext().getString(formatId, text);
                int startIndex = allText.indexOf(text);
                SpannableString sp = new SpannableString(allText);
                sp.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                setSafeText(sp);
            } else {
                setSafeText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            setSafeText("");
        }
    }

    /**
     * Offsets count back from the end. For a 10-character text, startNum 3 and endNum 1 colour
     * indices 7 to 9.
     */
    public void highlightFromEnd(int startNum, int endNum, int textColor, String text) {
        setColorRange(text.length() - startNum, text.length() - endNum, textColor, text);
    }

    /**
     * Null or empty clears the view. Otherwise text is set only when its characters differ, so
     * re-applying identical characters with new spans has no visible effect.
     */
    public void setSafeText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            if (!TextUtils.equals(text, getText())) {
                setText(text);
            }
        } else {
            setText("");
        }
    }

    public boolean isVisibleState() {
        return getVisibility() == View.VISIBLE;
    }

    public int getLength() {
        CharSequence text = getText();
        return !TextUtils.isEmpty(text) ? text.length() : 0;
    }

    /**
     * Never returns null: empty or missing text becomes "".
     */
    public String getTextNull() {
        CharSequence text = getText();
        return !TextUtils.isEmpty(text) ? text.toString() : "";
    }

    /**
     * Both ids must be non-zero, or all four compound drawables are removed. If either lookup
     * returns null, nothing changes. Bounds are set from minimum size because setCompoundDrawables
     * draws with the bounds as given.
     */
    public void setDrawableLeftAndRight(int leftRes, int rightRes) {
        if (leftRes != 0 && rightRes != 0) {
            Drawable left = ContextCompat.getDrawable(getContext(), leftRes);
            Drawable right = ContextCompat.getDrawable(getContext(), rightRes);
            if (left != null && right != null) {
                left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                setCompoundDrawables(left, null, right, null);
            }
        } else {
            setCompoundDrawables(null, null, null, null);
        }
    }

    public void setDrawableLeft(int drawableId) {
        // An id of 0 or a failed lookup clears all four sides, not only the left one.
        Drawable drawable = drawableId == 0 ? null : ContextCompat.getDrawable(getContext(), drawableId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            setCompoundDrawables(drawable, null, null, null);
        } else {
            setCompoundDrawables(null, null, null, null);
        }
    }

    public void setDrawableRight(int drawableId) {
        Drawable drawable = drawableId == 0 ? null : ContextCompat.getDrawable(getContext(), drawableId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            setCompoundDrawables(null, null, drawable, null);
        } else {
            setCompoundDrawables(null, null, null, null);
        }
    }

    public void setDrawableBottom(int drawableId) {
        // No zero check here. On success, the other three sides are cleared. A null drawable
        // leaves the current drawables in place.
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            setCompoundDrawables(null, null, null, drawable);
        }
    }

    public void setDrawableTop(int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * An invalid range makes setSpan throw. The catch leaves the previous text showing, unlike
     * setColorRange, which falls back to the plain text.
     */
    public void setSizeAndBold(int startNum, int endNum, int textSize, String text) {
        try {
            SpannableString sp = new SpannableString(text);
            sp.setSpan(new AbsoluteSizeSpan(textSize), startNum, endNum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new StyleSpan(Typeface.BOLD), startNum, endNum, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setSafeText(sp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSizeBoldColor(int startNum, int endNum, int textSize, int textColor, String text) {
        try {
            SpannableString sp = new SpannableString(text);
            sp.setSpan(new AbsoluteSizeSpan(textSize), startNum, endNum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new StyleSpan(Typeface.BOLD), startNum, endNum, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(textColor), startNum, endNum, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            setSafeText(sp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSizeRange(int startNum, int endNum, int textSize, String text) {
        try {
            SpannableString sp = new SpannableString(text);
            sp.setSpan(new AbsoluteSizeSpan(textSize), startNum, endNum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setSafeText(sp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBoldRange(int startNum, int endNum, String text) {
        try {
            SpannableString sp = new SpannableString(text);
            sp.setSpan(new StyleSpan(Typeface.BOLD), startNum, endNum, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setSafeText(sp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the range is invalid, the unstyled text is shown instead.
     */
    public void setColorRange(int startNum, int endNum, int textColor, String text) {
        try {
            SpannableString sp = new SpannableString(text);
            sp.setSpan(new ForegroundColorSpan(textColor), startNum, endNum, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            setSafeText(sp);
        } catch (Exception e) {
            e.printStackTrace();
            setSafeText(text);
        }
    }

    public void setDualColorRange(int startNum, int endNum, int textColor, int startNum2, int endNum2, int textColor2, String text) {
        try {
            SpannableString sp = new SpannableString(text);
            sp.setSpan(new ForegroundColorSpan(textColor), startNum, endNum, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(textColor2), startNum2, endNum2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            setSafeText(sp);
        } catch (Exception e) {
            e.printStackTrace();
            setSafeText(text);
        }
    }

    public void setDualSizeColorRange(int startNum, int endNum, int textColor, int textSize, int startNum2, int endNum2, int textColor2, int textSize2, String text) {
        try {
            SpannableString sp = new SpannableString(text);
            sp.setSpan(new ForegroundColorSpan(textColor), startNum, endNum, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(textSize), startNum, endNum, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(textColor2), startNum2, endNum2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(textSize2), startNum2, endNum2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            setSafeText(sp);
        } catch (Exception e) {
            e.printStackTrace();
            setSafeText(text);
        }
    }

    public void setPraiseText(String text) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.cm_praise_n);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Both prefixes are exactly five characters long, matching the 0–5 range that the
            // image span covers. With empty text, only the icon is shown.
            String imageString = !TextUtils.isEmpty(text) ? String.format("[x1s]%s", text) : "[x1x]";
            SpannableString sp = new SpannableString(imageString);
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            sp.setSpan(imageSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setSafeText(sp);
        } else {
            // Without the icon drawable, the plain text is shown, and an empty value clears the
            // view.
            setSafeText(text);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (rotation == 0) {
            super.onDraw(canvas);
        } else {
            // save/restore keeps the translate and rotate from leaking into later drawing on the
            // shared canvas. The rotation pivots on the view centre, after shifting by the left
            // compound padding and the top padding.
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            canvas.rotate(rotation, getWidth() / 2f, getHeight() / 2f);
            super.onDraw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (rotation == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The height is replaced by the measured width, so a rotated view is always square,
            // sized from its width.
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Skips the framework call when visibility is unchanged.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
        }
    }
}
