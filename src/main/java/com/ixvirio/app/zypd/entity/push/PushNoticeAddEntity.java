/*
 * Gson data holder: one int read from the JSON key "logic", with a getter and a setter.
 */
package com.ixvirio.app.zypd.entity.push;

import com.google.gson.annotations.SerializedName;

public class PushNoticeAddEntity {
    @SerializedName("logic")
    private int logic;

    public int getLogic() {
        return logic;
    }

    public void setLogic(int logic) {
        this.logic = logic;
    }
}
