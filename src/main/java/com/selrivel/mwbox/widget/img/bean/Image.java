package com.selrivel.mwbox.widget.img.bean;

/**
 * An image on the device.
 */
public class Image {
    public String path;
}
