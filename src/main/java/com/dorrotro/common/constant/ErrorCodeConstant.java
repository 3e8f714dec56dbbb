package com.dorrotro.common.constant;

/**
 * describe ： 登陆报错code
 */
public class ErrorCodeConstant {

        //用户被封禁
        public static final int AUTH_FAIL = 1409;
        //临时封禁
        public static final int ERROR_ACCOUNT_FORBID_TEMP = 760102;
        // 密码错误次数过多
        public static final int ERROR_ADMIN_PSD_WRONG = 810219;
        //添加成员多少个
        public static final int ERROR_ADD_USER_MORE = 810221;
        //用户微信返回错误码，用户未绑定手机
        public static final int ERROR_WECHAT_BIND_PHONE = 680001;
        // 该任务不存在
        public static final int ERROR_TASK_NU_EXIT = 810701;
        // 任务未完成
        public static final int ERROR_SCORE_NOT_ENOUGH = 810708;
        // 评价未完成
        public static final int ERROR_EVALUATE_NOT_ENOUGH = 810709;
}
