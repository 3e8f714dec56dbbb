/*
 * Holds key strings for cached upload tokens and the upload zone, plus two disk cache sizes of 256
 * × 1024 × 1024 = 268,435,456 bytes each, which fits in an int.
 */
package com.dorrotro.common.constant;

/**
 * 缓存相关常量
 */
public final class CacheConstant {

    public static final String CACHE_KEY_UPLOAD_GUEST_ZONE = "upload_token_zone";
    public static final String CACHE_KEY_UPLOAD_GUEST_TOKEN = "guest_upload_token";
    public static final String CACHE_KEY_UPLOAD_USER_TOKEN = "user_upload_token";

    public static final int IMAGE_DISK_CACHE_SIZE = 256 * 1024 * 1024; // 256M
    public static final int FILE_DISK_CACHE_SIZE = 256 * 1024 * 1024;

    private CacheConstant(){}
}
