package com.selrivel.mwbox.bean.sh;

import java.util.List;

/**
 * The collection tasks of one game.
 */
public class ShTaskBaseBean {
    public List<ShTaskBean> taskList;
}
