/*
 * Holds one task-list row as public fields, all set together by its single constructor and free to
 * change afterwards.
 */
package com.selrivel.mwbox.bean.task;

/**
 * One row of the task list: task means done, taskFlag means its reward was received.
 */
public class TaskInfoBaseBean {
    public int mIcon;
    public int taskType;
    public boolean task;
    public boolean taskFlag;
    public String taskTotal;
    public String taskTotalNum;
    public String taskScore;
    public String taskTitle;
    public String taskUrl;

    /**
     * Assigns each argument to the field of the same name; the five trailing strings share one
     * type, so swapped arguments still compile.
     */
    public TaskInfoBaseBean(int mIcon, int taskType, boolean task, boolean taskFlag, String taskTotal,
                            String taskTotalNum, String taskScore, String taskTitle, String taskUrl) {
        this.mIcon = mIcon;
        this.taskType = taskType;
        this.task = task;
        this.taskFlag = taskFlag;
        this.taskTotal = taskTotal;
        this.taskTotalNum = taskTotalNum;
        this.taskScore = taskScore;
        this.taskTitle = taskTitle;
        this.taskUrl = taskUrl;
    }
}
