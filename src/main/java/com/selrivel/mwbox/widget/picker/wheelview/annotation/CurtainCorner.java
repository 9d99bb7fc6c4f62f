/*
 * Source-only int constants naming which curtain corners apply, from NONE (0) and ALL (1) through
 * the four sides TOP to RIGHT (2–5).
 */
package com.selrivel.mwbox.widget.picker.wheelview.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CurtainCorner {

    /**
     * No corner curtain
     */
    int NONE = 0;
    /**
     * All corners curtain
     */
    int ALL = 1;
    int TOP = 2;
    int BOTTOM = 3;
    int LEFT = 4;
    int RIGHT = 5;

}
