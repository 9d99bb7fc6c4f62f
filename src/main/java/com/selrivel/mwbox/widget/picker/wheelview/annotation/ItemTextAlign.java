/*
 * Source-only int constants for item text alignment: CENTER is 0, LEFT is 1 and RIGHT is 2.
 */
package com.selrivel.mwbox.widget.picker.wheelview.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 项文本的对齐方式
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ItemTextAlign {
    int CENTER = 0;
    int LEFT = 1;
    int RIGHT = 2;
}
