/*
 * Shared shop constants: integer order status codes 0 to 3, and string keys named for a category's
 * id, name and tips.
 */
package com.ixvirio.app.zypd.shop.constant;

public class ShopConstant {

    // 订单状态 0、待审核
    public static final int ORDER_STATUS_FOR_AUDIT = 0;
    // 订单状态 1、订单取消
    public static final int ORDER_STATUS_FOR_CANCEL = 1;
    // 订单状态 2、已核准
    public static final int ORDER_STATUS_FOR_APPROVE = 2;
    // 订单状态 3、配送中
    public static final int ORDER_STATUS_FOR_DELIVER = 3;


    /**
     * The three keys below are plain string names and are not tied to the order status codes
     * above.
     */
    public static final String EXTRA_KEY_CATEGORY_ID = "extra_category_id";
    public static final String EXTRA_KEY_CATEGORY_NAME = "extra_category_name";
    public static final String EXTRA_KEY_CATEGORY_TIPS = "extra_category_tips";
}
