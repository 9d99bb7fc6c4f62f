package com.selrivel.mwbox.widget.img.config;

/**
 * Options of the image list: several images may be picked; the first cell takes a photo.
 */
public class ISListConfig {
    public boolean multiSelect;
    public boolean needCamera;
}
