package com.selrivel.mwbox.bean.game;

/**
 * The WebRTC answer of the stream server.
 */
public class SdpBean {
    public String sdp;
}
