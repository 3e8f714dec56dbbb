/*
 * Acts as a pass-through screen opened from notifications. onCreate reads a NotificationStation
 * from the launching intent and keeps its from value. If the station's jump station is a
 * BaseStation, it stamps that value on it and routes to it through RouterHelper. Any exception
 * while reading or jumping is logged and passed to toLauncherActivity, which only logs. finish is
 * called at the end of onCreate in every case, and both the finish and finishActivity overrides
 * apply the back transition chosen by mBackAnimType, which is set to 0 here.
 */
package com.ixvirio.app.service;

import android.app.Activity;
import android.app.LauncherActivity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.event.StationEvent;
import com.dorrotro.common.router.BaseStation;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.router.common.NotificationStation;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.router.Station;
import com.dorrotro.lib.utils.AppUtils;
import com.ixvirio.app.zypd.util.RouterHelper;

public class NotificationCenterActivity extends BaseCompatActivity {
    /**
     * Transition type passed to BaseStation.overridePendingTransition when this screen closes.
     */
    protected int mBackAnimType;
    /**
     * Origin label taken from the notification station and copied onto the jump station.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBackAnimType = 0;
        NotificationStation station = null;
        try {
            station = Router.Common.getNotificationStation(this.getIntent());
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        if (station != null) {
            from = station.getFrom();
            LogUtil.d("NotificationCenterActivity station:{} from:{}", station, station.getFrom());
            try {
                Parcelable parcelable = station.getJumpStation();
                // A jump station of any other type is ignored, and the activity simply finishes.
                if (parcelable instanceof BaseStation) {
                    startJump(this, (BaseStation) parcelable);
                }
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
                toLauncherActivity();
            }
        } else {
            toLauncherActivity();
        }
        finish();
    }

    public static void notificationCenterOpenHome(Context context, Station station) {
    }


    /**
     * When the launcher activity is not alive, opens it with the jump station attached; otherwise
     * posts a sticky StationEvent so that a running screen can perform the jump later.
     */
    private void startJump(BaseStation jumpStation) {
        LogUtil.d("startJump currentActivity :{} {}"
                , AppUtils.currentActivity(), AppUtils.activityCount());
        if (!AppUtils.existsActivity("com.dorrotro.feature.launcher.view.activity.LauncherActivity")){
            LogUtil.d("startJump LauncherStation");
            Router.Home.createLauncherStation().setJumpStation(jumpStation).setFrom(from).setAnimal(8, 8).start(this);
        }else {
            LogUtil.d("startJump 记录下来 延迟跳转 station:{}", jumpStation);
            StationEvent event = EventBus.postSticky(StationEvent.class);
            event.onJumpStation(jumpStation);
        }
    }


    private void startJump(Context context, BaseStation jumpStation) {
        try {
            LogUtil.d("startJump station={} path={}", jumpStation, jumpStation.getPath());
            jumpStation.setFrom(from);
            NotificationCenterActivity.notificationCenterOpenHome(context, jumpStation);
            startJumpNew(context, jumpStation);
        }catch (Exception e){
            e.printStackTrace();
            toLauncherActivity();
        }
    }

    private void startJumpNew(Context context, BaseStation jumpStation){
        LogUtil.d("onDailyPublishTime");
        // Uses the station's URI as a string when it has one and falls back to its path otherwise.
        RouterHelper.jump(jumpStation.getUri() != null ? jumpStation.getUri().toString() : jumpStation.getPath());
    }

    private void toLauncherActivity() {
        Activity activity = AppUtils.currentActivity();
        // Takes no navigation step; it only logs the current activity when there is none or when
        // it is a LauncherActivity.
        if (activity == null || activity instanceof LauncherActivity){
            LogUtil.d("startJump currentActivity :{}", activity);
        }
    }

    @Override
    public void finish() {
        super.finish();
        BaseStation.overridePendingTransition(this, mBackAnimType);
    }

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
        BaseStation.overridePendingTransition(this, mBackAnimType);
    }

}
