/*
 * Folds long text to four laid-out lines with an appended coloured action label, and switches
 * between folded and full text on each tap. Every change goes through render, which measures text
 * with a StaticLayout built from this view's own paint and line spacing at the initWidth width.
 * initWidth therefore has to be called before setOriginalText, or the text is shown unfolded and
 * taps do nothing.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.R;

/**
 * Post text that shows at most MAX_LINES lines followed by 全文; a tap shows all of it followed
 * by 收起, and a second tap folds it again. The width is given once by initWidth.
 */
public class ExpandTextView extends AppCompatTextView {

    private static final int MAX_LINES = 4;
    private int textWidth;
    private CharSequence originalText = "";
    private boolean expanded;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            expanded = !expanded;
            render();
        });
    }

    /** Width in pixels that the text is laid out in. */
    public void initWidth(int width) {
        this.textWidth = width;
    }

    /** Shows new text, folded. */
    public void setOriginalText(CharSequence text) {
        // Null becomes empty text so the layout calls never receive null.
        originalText = text == null ? "" : text;
        expanded = false;
        render();
    }

    private void render() {
        // With no positive width yet, or text that fits in four lines, the text is shown as it is
        // and clicks are turned off so the toggle cannot fire.
        if (textWidth <= 0 || lineCount(originalText) <= MAX_LINES) {
            setText(originalText);
            setClickable(false);
            return;
        }
        setClickable(true);
        if (expanded) {
            setText(withAction(originalText, R.string.expand_fold));
            return;
        }
        String more = getContext().getString(R.string.expand_all);
        // Cuts at the end of the fourth line, then drops one character at a time until the cut
        // text plus "…" and the label lays out in four lines. For example, if the label pushes
        // onto a fifth line, characters come off until it fits.
        int end = layout(originalText).getLineEnd(MAX_LINES - 1);
        CharSequence cut = originalText.subSequence(0, end);
        while (end > 0 && lineCount(TextUtils.concat(cut, "…", more)) > MAX_LINES) {
            end--;
            cut = originalText.subSequence(0, end);
        }
        setText(withAction(TextUtils.concat(cut, "…"), R.string.expand_all));
    }

    private CharSequence withAction(CharSequence text, int actionRes) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = builder.length();
        builder.append(getContext().getString(actionRes));
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_0079FF)),
                start, builder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private int lineCount(CharSequence text) {
        return layout(text).getLineCount();
    }

    private StaticLayout layout(CharSequence text) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), textWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .build();
    }
}
