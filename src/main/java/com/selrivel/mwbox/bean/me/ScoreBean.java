package com.selrivel.mwbox.bean.me;

/**
 * One score record (getScore); no field is read yet.
 */
public class ScoreBean {
}
