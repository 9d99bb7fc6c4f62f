package com.selrivel.mwbox.bean.game;

/**
 * One quick-start game entry (getGameQuickList); no field is read yet.
 */
public class QuickBean {
}
