package com.selrivel.mwbox.widget.rockerview;

/**
 * NONE and NO are distinct constants, so code comparing directions must handle each one
 * separately.
 */
public enum  Direction {
    /**
     * 什么都没有
     */
    NONE,
    /**
     * 朝上
     */
    UP,
    /**
     * 朝下
     */
    DOWN,
    /**
     * 朝左
     */
    LEFT,
    /**
     * 朝右
     */
    RIGHT,
    /**
     * 没有动
     */
    NO,
    /**
     * 左上
     */
    UP_AND_LEFT,
    /**
     * 右上
     */
    UP_AND_RIGHT,
    /**
     * 左下
     */
    DOWN_AND_LEFT,
    /**
     * 右下
     */
    DOWN_AND_RIGHT
}
