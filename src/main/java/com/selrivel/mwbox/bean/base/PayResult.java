/*
 * Copies resultStatus and result from the map once, at construction. A field stays null when the
 * map is null or lacks that key.
 */
package com.selrivel.mwbox.bean.base;

import java.util.Map;

/**
 * Alipay's payV2 answer, read from its result map ("resultStatus", "result").
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
