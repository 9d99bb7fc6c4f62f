package com.selrivel.mwbox.bean.base;

/**
 * The latest app version; isUpdate 1 forces the update.
 */
public class UpdateAppBean {
    public String versionNum;
    public String versionDetail;
    public int isUpdate;
    public String url;
    public String packageMd5;
}
