/*
 * Redemption contract: getExchange sends a code, and showResult reports an error flag, result type
 * and text.
 */
package com.selrivel.mwbox.dialog.exchange;

import mvp.base.BaseView;

public class ExchangeContract {


    public interface ExchangeView extends BaseView {

        //显示结果
        void showResult(boolean isError, int type, String content);

    }

    public interface ExchangeRequest {

        //兑换
        void getExchange(String code);
    }
}
