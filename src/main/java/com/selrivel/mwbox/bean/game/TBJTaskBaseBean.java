package com.selrivel.mwbox.bean.game;

/**
 * The coin tasks of the tbj game, handed to its view as they are.
 */
public class TBJTaskBaseBean {
}
