/*
 * Hosts a stack of page fragments in one content container between optional top and bottom bars.
 * Each new page is added over the current one, which is hidden beneath it. The new page is pushed
 * on fragmentList and marked primary in the fragment manager, so the top of fragmentList is the
 * current page. Forward navigation builds the next page from a class or from onNextFragmentCreate,
 * back navigation pops or replaces the current page, and closing the last page finishes the
 * activity. The back key is offered to the current page first.
 */
package com.dorrotro.common.app;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorrotro.common.lib.R;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.FragmentUtils;
import com.dorrotro.lib.utils.KeyboardUtils;

import java.util.Stack;

/**
 * 适用于多fragment栈切换页面的Activity
 */
public abstract class BaseMoreFragmentActivity extends BaseCompatActivity {
  protected FrameLayout contentLayout;  // 中间内容区域
  protected FrameLayout topLayout;      // 顶部添加的布局
  protected FrameLayout bottomLayout;   // 底部添加的布局
  /**
   * Mirrors the pages added to fg_content in the order shown; it is not saved across recreation,
   * so onCreate rebuilds it from the fragment manager.
   */
  protected Stack<Fragment> fragmentList= new Stack<>();

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.common_activity_more_fragment);
    contentLayout= (FrameLayout) findViewById(R.id.fg_content);
    topLayout= (FrameLayout) findViewById(R.id.fg_top);
    bottomLayout= (FrameLayout) findViewById(R.id.fg_bottom);

    // Each bar is made visible only when a subclass supplies a view for it.
    View topView= onTopViewCreate();
    if (topView != null) {
      topLayout.addView(topView);
      topLayout.setVisibility(View.VISIBLE);
    }
    View bottomView= onBottomViewCreate();
    if (bottomView != null) {
      bottomLayout.addView(bottomView);
      bottomLayout.setVisibility(View.VISIBLE);
    }

    LogUtil.d("onCreate savedInstanceState:{}", savedInstanceState);
    // Only a fresh start creates the first page. It is added with animation set, but with no page
    // showing yet that sets only pop animations, so it appears without an enter animation.
    if (savedInstanceState == null) {
      Fragment fragment= onFistFragmentCreate(savedInstanceState);
      addFragment(fragment, true);
    } else {
      // Restored pages are already added by the fragment manager; rebuild the page stack from them.
      for (Fragment restored : getSupportFragmentManager().getFragments()) {
        // Only fragments placed in the content container count as pages; fragments in the bars or
        // elsewhere are skipped.
        if (restored != null && restored.getId() == R.id.fg_content) {
          fragmentList.push(restored);
        }
      }
    }
  }

  /**
   * Final so subclasses use the single-Bundle onCreate, which sets up the layout and the page
   * stack.
   */
  @Override
  public final void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
    super.onCreate(savedInstanceState, persistentState);
  }

  @Override
  public void finish() {
    // Called before super.finish so the activity closes with no window animation.
    overridePendingTransition(0, 0);
    super.finish();
  }

  /**
   * 创建第一个页面
   */
  protected abstract BaseMoreFragment onFistFragmentCreate(Bundle savedInstanceState);

  /**
   * 添加顶部view
   */
  protected View onTopViewCreate() {
    return null;
  }

  /**
   * 添加底部view
   */
  protected View onBottomViewCreate() {
    return null;
  }

  /**
   * 创建下一个页面
   */
  protected BaseMoreFragment onNextFragmentCreate(BaseMoreFragment current, Bundle args) {
    return null;
  }

  /**
   * 创建下一个页面
   * @param current 当前fragment
   * @param fragmentClass 例如：Fragment2.class   可以为null
   * @param animation 入场动画
   * @param args 子fragment参数
   */
  public void nextPage(BaseMoreFragment current, Class<? extends BaseMoreFragment> fragmentClass, boolean animation, Bundle args) {
    LogUtil.d("karma nextPage current:{} {}", current, animation);
    // 隐藏键盘
    KeyboardUtils.hideSoftInput(this);
    Fragment fragment= null;
    // A null class defers to onNextFragmentCreate, which returns null by default, and then no page
    // is shown.
    if (fragmentClass == null) {
      fragment = onNextFragmentCreate(current, args);
    } else {
      try {
        // newInstance needs an accessible no-argument constructor; when it throws either caught
        // exception, the trace is printed and no page is added.
        fragment = fragmentClass.newInstance();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InstantiationException e) {
        e.printStackTrace();
      }
    }

    if (fragment != null) {
      LogUtil.d("karma 下一个fragment{} args{}", fragment, args);
      // Arguments are set only when given, so when args is null a page built by
      // onNextFragmentCreate keeps any arguments it already has.
      if (args != null) {
        fragment.setArguments(args);
      }
      addFragment(fragment, animation);
    }
  }

  protected void backPage(BaseMoreFragment current) {
    backPage(current, null);
  }

  /**
   * 回到上一个页面，或者替换为某一个页面
   * @param current 当前fragment
   * @param fragmentClass 切换fragment目标类型,null表示回到上一个页面
   */
  protected void backPage(BaseMoreFragment current, Class<? extends BaseMoreFragment> fragmentClass) {
    KeyboardUtils.hideSoftInput(this);

    // 切换到某一个fragment
    Fragment fragment= null;
    // With a class, the current page is swapped for a new instance and the stack depth stays the
    // same; without one, or if construction fails, the current page is closed instead.
    if (fragmentClass != null) {
      try {
        fragment = fragmentClass.newInstance();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InstantiationException e) {
        e.printStackTrace();
      }
    }

    if (fragment == null) {
      // 关闭当前页面
      if (fragmentList.size() <=1) {
        finish();
      } else {
        getSupportFragmentManager().popBackStack();
        removeFragment(current);
      }
    } else {
      // 替换fragment
      FragmentUtils.replace(current, fragment);
      removeFragment(current);
      getSupportFragmentManager().beginTransaction()
          .setPrimaryNavigationFragment(fragment)
          .commitAllowingStateLoss();
      // The replacement is pushed after the old page is removed, so it becomes the new top that
      // currentFragment and the back key act on.
      fragmentList.push(fragment);
    }
  }

  /**
   * 当前fragment
   */
  public Fragment currentFragment() {
    // Null when no page is in the stack, as before the first page is added.
    return !fragmentList.isEmpty() ? fragmentList.peek() : null;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // 过滤特殊的点击事件
    Fragment fragment= currentFragment();
    // The current page sees every key first and can consume it; only an unconsumed back key pops
    // the page here.
    if (fragment instanceof BaseMoreFragment && ((BaseMoreFragment) fragment).onKeyDown(keyCode, event)) {
      return true;
    }
    if (keyCode == KeyEvent.KEYCODE_BACK && fragment instanceof BaseMoreFragment) {
      backPage((BaseMoreFragment) fragment);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * 隐藏当前fragment显示添加的fragment
   * @param fragment 需要添加的Fragment
   * @param animation 是否需要动画
   */
  private void addFragment(Fragment fragment, boolean animation) {
    LogUtil.d("addFragment fragment:{} animation:{}", fragment, animation);
    if (fragment != null) {
      FragmentManager myFragmentManager= getSupportFragmentManager();

      // 拿到当前显示的fragment并隐藏
      Fragment currentFragment = myFragmentManager.getPrimaryNavigationFragment();
      FragmentTransaction transaction= myFragmentManager.beginTransaction();
      if (currentFragment != null) {
        // The incoming page's getAnimation supplies all four animations; other fragments get the
        // default push animations.
        if (animation) {
          if (fragment instanceof BaseMoreFragment) {
            BaseMoreFragment.Animation animationRes=((BaseMoreFragment) fragment).getAnimation();
            transaction.setCustomAnimations(
                animationRes.enterAnim
                , animationRes.exitAnim
                , animationRes.popEnterAnim
                , animationRes.popExitAnim
            );
          } else {
            transaction.setCustomAnimations(
                R.anim.fragment_push_left_in
                , R.anim.fragment_push_left_out
                , R.anim.fragment_push_right_in
                , R.anim.fragment_push_right_out
            );
          }
        }
        // The old page is hidden, not removed, so it keeps its state and shows again when the back
        // stack is popped.
        transaction.hide(currentFragment);
      } else {
        // First page: no enter or exit animation, only the pop animations used when its addition
        // is reversed.
        if (animation) {
          transaction.setCustomAnimations(
              0
              , 0
              , R.anim.fragment_push_right_in
              , R.anim.fragment_push_right_out
          );
        }
      }
      // Each add is its own back-stack entry, which backPage pops one at a time;
      // commitAllowingStateLoss lets the change go through even after state is saved, where commit
      // would throw.
      transaction
          .add(R.id.fg_content, fragment)
          .setPrimaryNavigationFragment(fragment)
          .addToBackStack(null)
          .commitAllowingStateLoss();
      fragmentList.push(fragment);
    }
  }

  /**
   * 移除fragment
   */
  private void removeFragment(Fragment fragment) {
    LogUtil.d("removeFragment fragment:{}", fragment);
    if (fragment != null) {
      // Drops the page from the stack before FragmentUtils removes it from the fragment manager.
      fragmentList.remove(fragment);
      FragmentUtils.remove(fragment);
    }
  }

}
