/*
 * Checks that isCheckSign answers from the score entry whose isToday is 1.
 */
package com.selrivel.mwbox.bean.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class TaskSignBaseBeanTest {

    @Test
    public void signedTodayIsReadFromTheEntryMarkedToday() {
        Gson gson = new Gson();
        TaskSignBaseBean signed = gson.fromJson("{\"signDay\":\"2\",\"score\":[{\"isSign\":true,\"isToday\":0},"
                + "{\"isSign\":true,\"isToday\":1},{\"isSign\":false,\"isToday\":0}]}", TaskSignBaseBean.class);
        assertTrue(signed.isCheckSign());
        // An earlier signed day does not count when today's entry is unsigned.
        TaskSignBaseBean notYet = gson.fromJson("{\"score\":[{\"isSign\":true,\"isToday\":0},"
                + "{\"isSign\":false,\"isToday\":1}]}", TaskSignBaseBean.class);
        assertFalse(notYet.isCheckSign());
        // With no score list the answer is false.
        assertFalse(new TaskSignBaseBean().isCheckSign());
    }
}
