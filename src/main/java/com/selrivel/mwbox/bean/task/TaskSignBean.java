package com.selrivel.mwbox.bean.task;

/**
 * One day of the sign-in week.
 */
public class TaskSignBean {
    public boolean isSign;
    public int isToday;
    public String signScore;
}
