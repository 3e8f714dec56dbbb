/*
 * Holds one fixed array of fifteen class labels, running from the highest school grade down to the
 * youngest kindergarten class.
 */
package com.ixvirio.app.zypd.constant;

public class Constant {

    // 班级列表
    public static final String[] CLASS_LIST = {
            "高三",
            "高二",
            "高一",
            "初三",
            "初二",
            "初一",
            "六年级",
            "五年级",
            "四年级",
            "三年级",
            "二年级",
            "一年级",
            "大班",
            "中班",
            "小班",
    };

}
