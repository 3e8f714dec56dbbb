/*
 * Picks which image-access permission to check or request for the running Android version, and can
 * first raise the explanatory banner from PermissionAlerterUtils. Each method has a fragment
 * overload and an activity overload with the same branching. API 29 (Q) and below use the storage
 * permission, API 33 (TIRAMISU) and above use the read-image permission, and API 30 to 32 use the
 * read-storage permission. The check and request calls themselves are made on the base fragment or
 * activity. Check methods report the current state, while request methods issue the request
 * without checking first.
 */
package com.dorrotro.common.util;

import android.os.Build;

import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.app.BaseCompatFragment;

public class PermissionUtil {
    /**
     * //Android10及以下：存储权限
     * //Android11~12：读取存储权限
     * //Android13及以上：读取图片权限
     */
    public static boolean checkImagePermission(BaseCompatFragment content,String featureName){
        // If the permission is missing, the banner is raised and then the request is issued. false
        // means the permission was not granted at call time and a request has been made; it does
        // not mean the user refused.
        if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q) {
            if (!content.checkPermissionStorage()) {
                // featureName becomes prefixDesc and fills the placeholder in the photo-permission
                // text.
                PermissionAlerterUtils.showAlert(PermissionAlerterUtils.PERMISSION_FOR_PHOTO,featureName);
                content.requestPermissionStorage();
                return false;
            }
            // If the permission is granted, no banner is shown and no request is made.
            return true;
        } else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
            if (!content.checkPermissionReadImage()) {
                PermissionAlerterUtils.showAlert(PermissionAlerterUtils.PERMISSION_FOR_PHOTO,featureName);
                content.requestPermissionReadImage();
                return false;
            }
            return true;
        }else {
            // This band covers API 30 to 32, between the two explicit checks.
            if (!content.checkPermissionReadStorage()){
                PermissionAlerterUtils.showAlert(PermissionAlerterUtils.PERMISSION_FOR_PHOTO,featureName);
                content.requestPermissionReadStorage();
                return false;
            }
            return true;
        }
    }

    /**
     * A pure check with no banner and no request, using the same version bands as
     * checkImagePermission.
     */
    public static boolean checkHasPermission(BaseCompatFragment content){
        if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q) {
            return content.checkPermissionStorage();
        } else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
            return content.checkPermissionReadImage();
        }else {
            return content.checkPermissionReadStorage();
        }
    }

    /**
     * Requests without the banner, and without first checking whether the permission is already
     * granted.
     */
    public static void requestImagePermission(BaseCompatFragment content){
        if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q) {
            content.requestPermissionStorage();
        } else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
            content.requestPermissionReadImage();
        }else {
            content.requestPermissionReadStorage();
        }
    }

    public static void requestImagePermission(BaseCompatFragment content,String featureName){
        if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q) {
            // Each branch shows the banner before its request. On channels that showAlert filters
            // out, only the request happens.
            PermissionAlerterUtils.showAlert(PermissionAlerterUtils.PERMISSION_FOR_PHOTO,featureName);
            content.requestPermissionStorage();
        } else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
            PermissionAlerterUtils.showAlert(PermissionAlerterUtils.PERMISSION_FOR_PHOTO,featureName);
            content.requestPermissionReadImage();
        }else {
            PermissionAlerterUtils.showAlert(PermissionAlerterUtils.PERMISSION_FOR_PHOTO,featureName);
            content.requestPermissionReadStorage();
        }
    }



    /**
     *
     * //Android10及以下：存储权限
     *
     * //Android11~12：读取存储权限
     *
     * //Android13及以上：读取图片权限
     */
    public static boolean checkImagePermission(BaseCompatActivity content, String featureName) {
        //Android10及以下：存储权限
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // Same flow as the fragment overload, calling the activity's own check and request
            // methods.
            if (!content.checkPermissionStorage()) {
                PermissionAlerterUtils.showAlert(PermissionAlerterUtils.PERMISSION_FOR_PHOTO, featureName);
                content.requestPermissionStorage();
                return false;
            }
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!content.checkPermissionReadImage()) {
                PermissionAlerterUtils.showAlert(PermissionAlerterUtils.PERMISSION_FOR_PHOTO, featureName);
                content.requestPermissionReadImage();
                return false;
            }
            return true;
        }else {
            if (!content.checkPermissionReadStorage()){
                PermissionAlerterUtils.showAlert(PermissionAlerterUtils.PERMISSION_FOR_PHOTO, featureName);
                content.requestPermissionReadStorage();
                return false;
            }
            return true;
        }
    }

    /**
     * Gives the same answer as the check inside checkImagePermission, without showing a banner or
     * issuing a request.
     */
    public static boolean checkHasPermission(BaseCompatActivity content) {
        //Android10及以下：存储权限
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            return content.checkPermissionStorage();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return content.checkPermissionReadImage();
        }else {
            return content.checkPermissionReadStorage();
        }
    }

    /**
     * Requests without the banner and without checking the current grant first.
     */
    public static void requestImagePermission(BaseCompatActivity content) {
        //Android10及以下：存储权限
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            content.requestPermissionStorage();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            content.requestPermissionReadImage();
        }else {
            content.requestPermissionReadStorage();
        }
    }

    public static void requestImagePermission(BaseCompatActivity content, String featureName) {
        //Android10及以下：存储权限
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // The banner comes first and the request second, in every API band.
            PermissionAlerterUtils.showAlert(PermissionAlerterUtils.PERMISSION_FOR_PHOTO, featureName);
            content.requestPermissionStorage();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionAlerterUtils.showAlert(PermissionAlerterUtils.PERMISSION_FOR_PHOTO, featureName);
            content.requestPermissionReadImage();
        }else {
            PermissionAlerterUtils.showAlert(PermissionAlerterUtils.PERMISSION_FOR_PHOTO, featureName);
            content.requestPermissionReadStorage();
        }
    }
}
