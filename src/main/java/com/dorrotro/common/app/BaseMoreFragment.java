/*
 * Base page for a stack of fragments hosted in BaseMoreFragmentActivity, forwarding navigation
 * calls to that host, which owns the page stack and the fragment transactions. In any other
 * activity, going back just finishes the activity and the forward calls do nothing.
 */
package com.dorrotro.common.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorrotro.common.lib.R;
import com.dorrotro.lib.log.LogUtil;

/**
 * 页面Fragment，配合BaseMoreFragmentActivity使用
 */
public abstract class BaseMoreFragment extends BaseCompatFragment {

  /**
   * 回到上一个页面
   */
  protected void backPage() {
    Activity activity= getActivity();
    // Outside the multi-page host, going back closes the whole activity; a detached fragment with
    // no activity does nothing.
    if (activity instanceof BaseMoreFragmentActivity) {
      ((BaseMoreFragmentActivity) activity).backPage(this);
    } else if (activity != null) {
      activity.finish();
    }
  }

  /**
   * 创建下一个页面
   */
  protected void nextPage(Bundle args) {
    nextPage(false, args);
  }

  /**
   * 创建下一个页面
   */
  protected void nextPage() {
    nextPage(false, null);
  }

  /**
   * 创建下一个页面
   * @param animation 是否需要动画
   */
  protected void nextPage(boolean animation) {
    nextPage(animation, null);
  }

  /**
   * 创建下一个页面
   * @param animation 是否需要动画
   */
  protected void nextPage(boolean animation, Bundle args) {
    // The shorter overloads all end here with a null class, so the host builds the page through
    // onNextFragmentCreate; their defaults are no animation and no arguments.
    nextPage(null, animation, args);
  }

  /**
   * 创建下一个页面
   * @param fragmentClass 下一个页面类型
   * @param animation 是否需要动画
   */
  protected void nextPage(Class<? extends BaseMoreFragment> fragmentClass, boolean animation, Bundle args) {
    LogUtil.d("karma fragmentClass:{} animation:{} args:{}", fragmentClass, animation, args);
    FragmentActivity activity= getActivity();
    if (activity instanceof BaseMoreFragmentActivity) {
      ((BaseMoreFragmentActivity) activity).nextPage(this, fragmentClass, animation, args);
    }
  }

  /**
   * 当前fragment
   */
  protected Fragment currentFragment() {
    FragmentActivity activity= getActivity();
    // Null when detached or when not hosted by BaseMoreFragmentActivity.
    return activity instanceof BaseMoreFragmentActivity ? ((BaseMoreFragmentActivity) activity).currentFragment() : null;
  }

  /**
   * Non-static inner class, so each instance needs an enclosing fragment, as getAnimation
   * supplies; the fields are anim resource ids passed to setCustomAnimations in enter, exit,
   * pop-enter, pop-exit order.
   */
  public class Animation {
    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;

    private Animation() {
    }

    public Animation(int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
      this.enterAnim = enterAnim;
      this.exitAnim = exitAnim;
      this.popEnterAnim = popEnterAnim;
      this.popExitAnim = popExitAnim;
    }
  }

  /**
   * 页面切换动画
   */
  public Animation getAnimation() {
    // Read by the host from the incoming page only when it is added with animation over a page
    // already showing; override to change this page's push and pop animations.
    return new Animation(
        R.anim.fragment_push_left_in
        , R.anim.fragment_push_left_out
        , R.anim.fragment_push_right_in
        , R.anim.fragment_push_right_out
    );
  }

  /**
   * Returning true consumes the key before the host's own handling; the default false lets the
   * back key close or pop this page.
   */
  protected boolean onKeyDown(int keyCode, KeyEvent event) {
    return false;
  }
}
