/*
 * Source-only int constants for the wheel's scroll state: idle, finger dragging, and inertial
 * scrolling after release, numbered 0 to 2.
 */
package com.selrivel.mwbox.widget.picker.wheelview.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ScrollState {

    /**
     * 空闲
     */
    int IDLE = 0;
    /**
     * 拖拽
     */
    int DRAGGING = 1;
    /**
     * 惯性滚动ing
     */
    int SCROLLING = 2;

}
