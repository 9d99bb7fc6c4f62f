/*
 * Payment order data: WeChat parameters, the payment payload string, platform order number and
 * payment type.
 */
package com.selrivel.mwbox.bean.base;

public class PayOrderBean {

    /**
     * 微信参数
     */
    public PayWxResult wxOrderInfo;

    /**
     * 支付所需数据
     */
    public String orderInfo;

    /**
     * 支付平台订单号
     */
    public String platformOrder;

    /**
     * 支付类型
     */
    public int amountType;
}
