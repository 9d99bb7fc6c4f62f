package com.selrivel.mwbox.bean.task;

import java.util.List;

/**
 * The sign-in week: days signed in a row and one entry per day.
 */
public class TaskSignBaseBean {
    public String signDay;
    public List<TaskSignBean> score;

    /**
     * True when today's entry (isToday 1) is already signed.
     */
    public boolean isCheckSign() {
        if (score != null) {
            for (TaskSignBean bean : score) {
                if (bean != null && bean.isToday == 1) {
                    return bean.isSign;
                }
            }
        }
        return false;
    }
}
