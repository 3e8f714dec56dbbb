/*
 * Shows an explanatory banner, through the Alerter library, about why a permission is being
 * requested. showAlert maps a PERMISSION_FOR_* type to a title and a description, fills a custom
 * layout on the current activity and shows it for ten seconds. It does nothing outside two
 * specific app channels, while another Alerter is showing, or for an unknown type. Three
 * description templates put prefixDesc in place of the {功能名称} placeholder; the others ignore it.
 * showQueryInstallAppTips wraps showAlert with a stored flag so it shows at most once.
 */
package com.dorrotro.common.util;

import android.text.TextUtils;
import android.widget.TextView;

import com.dorrotro.common.lib.R;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.AppUtils;
import com.tapadoo.alerter.Alerter;

public class PermissionAlerterUtils {


    /**
     * These are the type codes accepted by showAlert; any other value leaves the title empty, and
     * nothing is shown.
     */
    public static final int PERMISSION_FOR_PHOTO=1;
    public static final int PERMISSION_FOR_CAMERA=2;
    public static final int PERMISSION_FOR_AUDIO=3;
    public static final int PERMISSION_FOR_NOTIFICATION=4;//通知权限
    public static final int PERMISSION_FOR_LOCATION=5;//地理定位
    public static final int PERMISSION_FOR_QUERY_INSTALL_APP=6;//鸿蒙3.1读取应用权限
    public static final int PERMISSION_FOR_SAVE=7;//存储权限
    public static final int PERMISSION_FOR_BATTERY=8;//忽略电池优化弹窗

    public static final String SAVE_PHOTO="图片";
    public static final String SET_AVATAR="上传头像";

    private static String getPhotoPermissionDesc(String prefixDesc){

        // replace substitutes every occurrence of the placeholder, so prefixDesc appears twice in
        // the result; an empty prefixDesc simply drops it.
        return "为了实现{功能名称}图片选择功能，章鱼派对需要申请您的媒体文件访问权限。如果不允许，将无法正常使用{功能名称}功能。"
                .replace("{功能名称}",prefixDesc);
    }


    private static String getCameraPermissionDesc(String prefixDesc){
        return "为了实现{功能名称}拍照功能，章鱼派对需要申请您的相机访问权限。如果不允许，将无法正常使用{功能名称}功能。"
                .replace("{功能名称}",prefixDesc);
    }


    private static String getSaveDesc(String prefixDesc) {
        return "为了实现{功能名称}存储功能，章鱼派对需要申请您的存储空间权限。如果不允许，将无法正常使用{功能名称}存储功能。"
                .replace("{功能名称}",prefixDesc);
    }


    /**
     *
     * @param prefixDesc 前缀描述，替换文案中的{功能名称}
     */
    public static void showAlert(int type,String prefixDesc) {
        if (!AppTools.getAppInfo().getChannel().equals("华为") && !AppTools.getAppInfo().getChannel().equals("VIVO")){
            //只有华为和VIVO需要展示
            return;
        }
        // Only one banner shows at a time: a request made while one is visible is dropped, not
        // queued.
        if (Alerter.isShowing()) {
            return;
        }
        String title="";
        String desc="";
        switch (type){
            case PERMISSION_FOR_PHOTO:
                desc=getPhotoPermissionDesc(prefixDesc);
                title="相册权限（存储权限）";
                break;
            case PERMISSION_FOR_CAMERA:
                desc=getCameraPermissionDesc(prefixDesc);
                title="相机权限";
                break;
            case PERMISSION_FOR_AUDIO:
                desc=getAudioPermissionDesc();
                title="麦克风权限";
                break;
            case PERMISSION_FOR_NOTIFICATION:
                desc=getNotificationPermissionDesc();
                title="通知权限";
                break;
            case PERMISSION_FOR_LOCATION:
                desc=getLocationPermissionDesc();
                title="地理位置权限";
                break;
            case PERMISSION_FOR_QUERY_INSTALL_APP:
                desc=getQueryInstallAppDesc();
                title="读取已安装应用列表";
                break;
            case PERMISSION_FOR_SAVE:
                desc=getSaveDesc(prefixDesc);
                title="存储权限";
                break;
            case PERMISSION_FOR_BATTERY:
                desc=getBatteryDesc();
                title="后台运行权限";
                break;
        }

        // Empty text here means the type matched no case.
        if (TextUtils.isEmpty(title)||TextUtils.isEmpty(desc)){
            return;
        }
        // The banner attaches to whichever activity AppUtils reports as current at this moment.
        LogUtil.d("currentActivityName:{}",AppUtils.currentActivity().getLocalClassName());
        // The duration is in milliseconds, so the banner hides itself after ten seconds unless
        // dismiss hides it first.
        Alerter alerter = Alerter.create(AppUtils.currentActivity(), R.layout.view_permission_alter)
                .setBackgroundColorRes(R.color.transparent)
                .enableClickAnimation(false)
                .setDuration(10000);
        // The views are looked up in the Alerter's layout container, so view_permission_alter must
        // contain tv_title and tv_desc.
        TextView textView_title = alerter.getLayoutContainer().findViewById(R.id.tv_title);
        TextView textView_desc = alerter.getLayoutContainer().findViewById(R.id.tv_desc);
        textView_title.setText(title);
        textView_desc.setText(desc);
        alerter.show();
    }

    /**
     * Hides whichever Alerter is showing, whether or not it was opened here.
     */
    public static void dismiss() {
        Alerter.hide();
    }

    private static String getAudioPermissionDesc(){
        return "为了实现语音消息、短视频录制功能，章鱼派对需要申请您的麦克风访问权限。如果不允许，将无法正常使用语音消息、短视频录制功能。";
    }

    private static String getBatteryDesc(){
        return "允许章鱼派对始终在后台运行，聊天消息接收将会更及时哦。";
    }


    private static String getLocationPermissionDesc(){
        return "为了实现发送距离功能，章鱼派对需要申请打开您的地理位置权限。如果不允许，将无法正常使用发送距离功能。";
    }

    private static String getNotificationPermissionDesc(){
        return "为了实现消息通知功能，章鱼派对需要申请打开您的通知权限。如果不允许，将无法正常使用消息通知功能。";
    }

    private static String getQueryInstallAppDesc(){
        return "为了实现商品购买跳转、消息通知服务连接功能，章鱼派对需要申请您的已安装应用列表访问权限。";
    }

    /**
     * The flag is written before showAlert runs. The tip therefore counts as shown even if
     * showAlert returns early because another banner is visible, and it appears at most once while
     * the stored flag stays true.
     */
    public static void showQueryInstallAppTips(){
        if (AppTools.getAppInfo().getChannel().equals("华为")){
            if (HarmonyUtils.getHarmonyVersionForBig().equals("3.1.0")){
                if (!SPTools.getAppSP().getBoolean("harmony_310_query_app_permission")){
                    SPTools.getAppSP().put("harmony_310_query_app_permission",true);
                    // The installed-app text takes no prefix, so an empty string is passed.
                    showAlert(PERMISSION_FOR_QUERY_INSTALL_APP,"");
                }
            }
        }
    }

}
