package com.selrivel.mwbox.bean.game;

/**
 * A challenge notice from the game socket.
 */
public class GameNofBean {
    public String msgId;
    public String dareCoin;
    public String userNick;
    public String userImage;
}
