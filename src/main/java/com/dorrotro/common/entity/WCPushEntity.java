/*
 * Plain serializable holder of six public push fields with no logic beyond toString; callers read
 * and write the fields directly.
 */
package com.dorrotro.common.entity;

import java.io.Serializable;

public class WCPushEntity implements Serializable {
    public int tid;
    public int type;
    public String reward;
    public int level;
    public String title;
    public String icon;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and a null one prints as 'null'.
        return "WCPushEntity{" +
                "tid=" + tid +
                ", type=" + type +
                ", reward='" + reward + '\'' +
                ", level=" + level +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
