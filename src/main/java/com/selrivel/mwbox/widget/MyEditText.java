package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText whose text is read and written as a String.
 */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The text as typed (not trimmed); "" when empty, never null. */
    public String getTextString() {
        return getText() == null ? "" : getText().toString();
    }

    public void setTextString(String text) {
        setText(text == null ? "" : text);
    }
}
