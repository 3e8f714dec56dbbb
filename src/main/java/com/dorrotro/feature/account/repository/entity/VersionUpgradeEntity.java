package com.dorrotro.feature.account.repository.entity;

/**
 * 版本升级信息（/zypd_mixer/v1/app_ver/upgrade_check、upgrade_check_setting）。
 * <p>
 * The fields carry the server's JSON names and are read directly. When is_update is false the
 * other fields may be absent.
 */
public class VersionUpgradeEntity {

    /**
     * 是否有新版本
     */
    public boolean is_update;
    /**
     * 新版本号，如 "1.2.0"
     */
    public String new_ver;
    /**
     * 新版本的 versionCode
     */
    public int code;
    /**
     * 更新说明
     */
    public String content;
    /**
     * 安装包下载地址
     */
    public String url;
}
