package com.selrivel.mwbox.widget.img.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of images, shown by its cover.
 */
public class Folder {
    public String name;
    public Image cover;
    public List<Image> images = new ArrayList<>();
}
