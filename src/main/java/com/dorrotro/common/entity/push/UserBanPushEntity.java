/*
 * Holds a ban notice's type, username and forbid_ts, with getters, setters and a toString labelled
 * BanEntity.
 */
package com.dorrotro.common.entity.push;

public class UserBanPushEntity {
    private int type;
    private String username;// 用户名
    private long forbid_ts;

    /**
     * The constructor sets only type and forbid_ts; username stays null until setUsername is
     * called, and toString then prints it as 'null'.
     */
    public UserBanPushEntity(int type, long forbid_ts) {
        this.type = type;
        this.forbid_ts = forbid_ts;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getForbid_ts() {
        return forbid_ts;
    }

    public void setForbid_ts(long forbid_ts) {
        this.forbid_ts = forbid_ts;
    }

    @Override
    public String toString() {
        return "BanEntity{" +
                "type=" + type +
                ", username='" + username + '\'' +
                ", forbid_ts=" + forbid_ts +
                '}';
    }
}
