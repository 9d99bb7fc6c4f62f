/*
 * Turns every 《…》 title in a piece of text into a tappable link that opens WebActivity, passing
 * the link's url and title as extras. setPrivacyAgreement scans the text and attaches one LinkSpan
 * per bracketed title. It then installs LinkMovementMethod so the spans receive taps, while
 * LinkSpan handles the click and draws the link in blue without an underline.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.ui.web.WebActivity;

import app.common.AppConstants;

/**
 * Text whose 《…》 titles are links: the user agreement (a title with 用户) opens
 * USER_PROTOCOL_URL, any other title RISK_WARNING_URL, each in WebActivity.
 */
public class AgreementTextView extends AppCompatTextView {

    public AgreementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrivacyAgreement(String text) {
        // Null shows an empty view instead of failing at indexOf.
        if (text == null) {
            setText("");
            return;
        }
        SpannableString spannable = new SpannableString(text);
        // Scans bracket pairs from left to right. For "read 《A》 and 《B》", the first span covers
        // 《A》 including both brackets (end + 1), then the search resumes from that closing bracket
        // and finds 《B》.
        int start = text.indexOf('《');
        while (start >= 0) {
            int end = text.indexOf('》', start);
            // An opening bracket with no closing bracket after it ends the scan, so it and the
            // rest of the text stay plain.
            if (end < 0) {
                break;
            }
            String title = text.substring(start + 1, end);
            String url = title.contains("用户") ? AppConstants.USER_PROTOCOL_URL : AppConstants.RISK_WARNING_URL;
            spannable.setSpan(new LinkSpan(url, title), start, end + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf('《', end);
        }
        setText(spannable);
        // Without this movement method the spans never receive clicks; highlight colour 0 hides
        // the tap highlight.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(0);
    }

    private final class LinkSpan extends ClickableSpan {
        private final String url;
        private final String title;

        LinkSpan(String url, String title) {
            this.url = url;
            this.title = title;
        }

        @Override
        public void onClick(@NonNull View widget) {
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            getContext().startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint paint) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.color_0079FF));
            paint.setUnderlineText(false);
        }
    }
}
