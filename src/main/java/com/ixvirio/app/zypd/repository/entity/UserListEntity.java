package com.ixvirio.app.zypd.repository.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Family members, from /zypd_user/v1/user/list.
 */
public class UserListEntity {

    @SerializedName("list")
    private List<UserEntity> list;

    public List<UserEntity> getList() {
        return list;
    }

    /**
     * One member. Serializable because it is passed to the detail screen in the intent.
     * The labels (sex, class, scope) are display text; the *_value fields are the raw numbers.
     */
    public static class UserEntity implements Serializable {

        @SerializedName("uid")
        private long uid;
        @SerializedName("token")
        private String token;
        @SerializedName("name")
        private String name;
        @SerializedName("avatar")
        private String avatar;
        /**
         * Display text, e.g. "男孩".
         */
        @SerializedName("sex")
        private String sex;
        /**
         * 1 boy, 0 girl.
         */
        @SerializedName("sex_value")
        private int sexValue;
        /**
         * Grade display text, e.g. "四年级".
         */
        @SerializedName("class")
        private String classX;
        /**
         * Grade number 1 (小班) .. 15 (高三), see Constant.CLASS_LIST.
         */
        @SerializedName("class_value")
        private int classValue;
        /**
         * Score display text for the list row.
         */
        @SerializedName("scope")
        private String scope;
        /**
         * Score shown on the detail screen.
         */
        @SerializedName("score_value")
        private String scoreValue;

        public long getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getSex() {
            return sex;
        }

        public int getSexValue() {
            return sexValue;
        }

        public void setSexValue(int sexValue) {
            this.sexValue = sexValue;
        }

        public String getClassX() {
            return classX;
        }

        public int getClassValue() {
            return classValue;
        }

        public void setClassValue(int classValue) {
            this.classValue = classValue;
        }

        public String getScope() {
            return scope;
        }

        public String getScoreValue() {
            return scoreValue;
        }
    }
}
