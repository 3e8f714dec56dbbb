/*
 * Router station that carries a pair of page-transition codes, start and back, through Bundles and
 * URIs, and applies the start transition right after its activity is launched. Subclasses call
 * these overrides through super, so the two codes are read and written alongside their own fields.
 * overridePendingTransition maps a code to a pair of anim resources. It is public and static, so
 * it can be called with any activity and any code, such as the value from getBackAnimal().
 */
package com.dorrotro.common.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import androidx.fragment.app.Fragment;

import com.dorrotro.common.lib.R;
import com.dorrotro.lib.router.Station;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

/**
 * 动画效果的指令
 */
public abstract class AnimalStation extends Station {

    /** 动画 - 默认 **/
    public final static int ANIMAL_THEME_DEFAULT = 0;
    /** 动画 - 上到下 **/
    public final static int ANIMAL_TOP2DOWN = 1;
    /** 动画 - 左到右 **/
    public final static int ANIMAL_LEFT2RIGHT = 2;
    /** 动画 - 下到上 **/
    public final static int ANIMAL_DOWN2TOP = 3;
    /** 动画 - 右到左 **/
    public static final int ANIMAL_RIGHT2LEFT = 4;
    /** 动画 - 更快 打开页面的动画 **/
    public static final int ANIMAL_SCALE_OPEN_FAST = 5;
    /** 动画 - 更快 关闭页面的动画 **/
    public static final int ANIMAL_SCALE_CLOSE_FAST = 6;
    /** 动画 - 淡入淡出 **/
    public static final int ANIMAL_FADE = 7;
    /** 动画 - 没有动画，立即切换 **/
    public static final int ANIMAL_NONE = 8;

    //===== param
    /** Activity 启动时的动画 **/
    public final static String PARAM_INT_STARTANIMAL = "startAnimal";
    /** Activity 被销毁的动画 **/
    public final static String PARAM_INT_BACKANIMAL = "backAnimal";

    /** 启动时的动画 **/
    private int startAnimal = ANIMAL_RIGHT2LEFT;
    /** 被销毁的时候 的动画 **/
    private int backAnimal= ANIMAL_LEFT2RIGHT;

    /**
     * 设置启动Activity 时候的动画
     * @param startAnimal
     * @param backAnimal
     */
    public AnimalStation setAnimal(int startAnimal, int backAnimal) {
        // Stores both codes and returns this for chaining. Values are not checked, and a code
        // outside 1–8 later makes overridePendingTransition do nothing.
        this.startAnimal = startAnimal;
        this.backAnimal = backAnimal;
        return this;
    }

    public int getBackAnimal(){
        return backAnimal;
    }

    public int getStartAnimal(){
        return startAnimal;
    }

    @Override
    protected void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Bundle.getInt falls back to the current value, so a bundle lacking startAnimal keeps the
        // default 4 (right to left) rather than resetting to 0.
        startAnimal = bundle.getInt(PARAM_INT_STARTANIMAL, startAnimal);
        backAnimal = bundle.getInt(PARAM_INT_BACKANIMAL, backAnimal);
    }

    @Override
    protected void setDataFromUri(Uri uri, UriParamsParser parser) {
        super.setDataFromUri(uri, parser);
        // The same fallback applies to URI parameters, since the current field is passed as the
        // default to optInt.
        startAnimal = parser.optInt(PARAM_INT_STARTANIMAL, startAnimal);
        backAnimal = parser.optInt(PARAM_INT_BACKANIMAL, backAnimal);
    }

    @Override
    protected void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        // Both keys are always written, so a station rebuilt from this bundle by setDataFromBundle
        // gets the same two codes.
        bundle.putInt(PARAM_INT_STARTANIMAL, startAnimal);
        bundle.putInt(PARAM_INT_BACKANIMAL, backAnimal);
    }

    @Override
    protected void onStartActivityAfter(Object context, int requestCode, boolean success) {
        super.onStartActivityAfter(context, requestCode, success);
        // The context arrives as Object. Only an Activity or an androidx Fragment yields an
        // activity, and a Fragment that is not attached can give null, which leaves activity null
        // and skips the transition.
        Activity activity = null;
        if(context instanceof Activity){
            activity = (Activity) context;
        } else if(context instanceof Fragment){
            Fragment fragment = (Fragment)context;
            activity = fragment.getActivity();
        }
        // Applied whatever the success flag is. Only startAnimal is used here; backAnimal is just
        // stored and carried.
        overridePendingTransition(activity, startAnimal);
    }

    public static void overridePendingTransition(Activity activity, int animalType){
        // With a null activity nothing happens.
        if(activity != null){
            // ANIMAL_THEME_DEFAULT (0) and any unknown code match no case, so no override is made
            // and the usual transition stays.
            switch (animalType){
                case ANIMAL_NONE:
                    activity.overridePendingTransition(R.anim.activity_none_in, R.anim.activity_none_out);
                    break;
                case ANIMAL_FADE:
                    activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                    break;
                case ANIMAL_TOP2DOWN:
                    activity.overridePendingTransition(R.anim.activity_push_down_in, R.anim.activity_push_down_out);
                    break;
                case ANIMAL_LEFT2RIGHT:
                    activity.overridePendingTransition(R.anim.activity_push_right_in, R.anim.activity_push_right_out);
                    break;
                case ANIMAL_DOWN2TOP:
                    activity.overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
                    break;
                case ANIMAL_RIGHT2LEFT:
                    activity.overridePendingTransition(R.anim.activity_push_left_in, R.anim.activity_push_left_out);
                    break;
                case ANIMAL_SCALE_OPEN_FAST:
                    activity.overridePendingTransition(R.anim.activity_open_enter_faster, R.anim.activity_open_exit_faster);
                    break;
                case ANIMAL_SCALE_CLOSE_FAST:
                    activity.overridePendingTransition(R.anim.activity_close_enter_faster, R.anim.activity_close_exit_faster);
                    break;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public Intent createIntent(Context context) {
        return super.createIntent(context);
    }

    /** 清空所有的Activity，并开启新的栈 **/
    public AnimalStation clearActivities(){
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, so both
        // are added: the existing task is cleared and the target starts as the root of a new one.
        addIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        addIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return this;
    }
}
