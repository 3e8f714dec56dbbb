package com.ixvirio.app.zypd.repository.entity;

/**
 * Request for /zypd_user/v1/user/edit: the member's token, the field being changed
 * ("avatar", "name", "sex" or "class") and the new value of that field.
 */
public class EditBabyEntity {

    private String token;
    private String updateFiled;
    private String avatar;
    private String name;
    private int sex;
    private int classX;

    public EditBabyEntity(String token, String updateFiled) {
        this.token = token;
        this.updateFiled = updateFiled;
    }

    public String getToken() {
        return token;
    }

    public String getUpdateFiled() {
        return updateFiled;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getClassX() {
        return classX;
    }

    public void setClassX(int classX) {
        this.classX = classX;
    }
}
