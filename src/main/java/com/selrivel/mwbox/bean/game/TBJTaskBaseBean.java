package com.selrivel.mwbox.bean.game;

import java.util.List;

/**
 * The coin tasks of the tbj game with the coins collected, handed to its view as they are.
 */
public class TBJTaskBaseBean {
    public List<Task> taskList;
    public String coin;

    /**
     * One task: its progress and reward; finish when done, receive once its reward is taken.
     */
    public static class Task {
        public int taskId;
        public String taskName;
        public String finishNum;
        public String taskNum;
        public String score;
        public boolean finish;
        public boolean receive;
    }
}
