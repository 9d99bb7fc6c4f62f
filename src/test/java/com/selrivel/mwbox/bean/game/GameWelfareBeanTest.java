/*
 * Checks that getCoinBean reads coinList by zero-based index and gives null outside it.
 */
package com.selrivel.mwbox.bean.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

public class GameWelfareBeanTest {

    @Test
    public void dayCoinsAreLookedUpByIndexAndMissingDaysAreNull() {
        GameWelfareBean bean = new Gson().fromJson("{\"signDay\":2,\"coinList\":[{\"coin\":\"10\"},{\"coin\":\"20\"}]}",
                GameWelfareBean.class);
        assertEquals("20", bean.getCoinBean(1).coin);
        assertNull(bean.getCoinBean(2));
        // A bean with no coinList also gives null rather than failing.
        assertNull(new GameWelfareBean().getCoinBean(0));
    }
}
