/*
 * Keeps the launcher icon badge in step with a count stored in the app's shared preferences, so
 * increments build on the last applied value. Positive counts are saved and pushed through
 * ShortcutBadger. Zero or below clears both the stored value and the badge. On MIUI the badge is
 * only set by attaching it to a notification.
 */
package com.dorrotro.common.tools;

import android.app.Notification;

import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.RomUtils;
import com.dorrotro.lib.utils.SPUtils;
import com.dorrotro.lib.utils.Utils;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 桌面角标
 */
public final class BadgerTools {
  private static final String BADGE_COUNT_KEY = "badger_count_key";

  private BadgerTools() {
    throw new UnsupportedOperationException("u can't instantiate me...");
  }

  /**
   * 检测当前手机桌面是否支持消息角标
   *
   * @return true 支持  false 不支持
   */
  public static boolean isBadgeCounterSupported() {
    return ShortcutBadger.isBadgeCounterSupported(Utils.getApp());
  }

  public static void applyCount(final Notification notification, final int count) {
    LogUtil.d("applyCount {} {}", count, notification);
    if (count > 0) {
      SPTools.getAppSP().put(BADGE_COUNT_KEY, count);
      // On MIUI the count goes through the notification. With a null notification, as the
      // overloads without one pass, the count is stored but no badge is set.
      if (!"miui".equals(RomUtils.getRom().getRomName())) {
        ShortcutBadger.applyCount(Utils.getApp(), count);
      } else { // 适配小米系统
        if (notification != null) {
          ShortcutBadger.applyNotification(Utils.getApp(), notification, count);
        }
      }
    } else {
      removeCount();
    }
  }

  public static void applyCount(final Notification notification) {
    LogUtil.d("wcchat applyCount {}", notification);
    // Increments from the stored count, e.g. stored 3 applies 4.
    applyCount(notification, badgerCount() + 1);
  }

  /**
   * 不支持小米角标
   *
   * @param count
   */
  public static void applyCount(final int count) {
    LogUtil.d("applyCount {}", count);
    applyCount(null, count);
  }

  public static void applyCount() {
    LogUtil.d("applyCount {}", 1);
    applyCount(null, badgerCount() + 1);
  }

  public static int badgerCount() {
    SPUtils appSP = SPTools.getAppSP();
    int count = appSP.getInt(BADGE_COUNT_KEY, 0);
    LogUtil.d("badgerCount count:{}", count);
    // A negative stored value is cleared and reported as 0, so the next increment applies 1.
    if (count < 0) {
      removeCount();
      count = 0;
    }
    return count;
  }

  public static void removeCount() {
    LogUtil.d("removeCount");
    SPTools.getAppSP().remove(BADGE_COUNT_KEY, true);
    ShortcutBadger.removeCount(Utils.getApp());
  }
}
