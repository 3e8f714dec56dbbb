/*
 * Animates a MoveFrameLayout between a compact 90×120 dp box and the full real screen size, moving
 * it between its stored offset and zero translation. startScaleUpAnimation reads the view's
 * original left and top and saves them, and startShrinkAnimation reuses those saved fields. Expand
 * must therefore run first, or shrink moves the view to offset 0,0 because the fields start at 0.
 * Each direction plays four animators together for 300 ms on a linear curve: two ValueAnimators
 * write the width and height into the layout params every frame, and two ObjectAnimators drive
 * translationX and translationY.
 */
package com.ixvirio.app.zypd.shop.common;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.dorrotro.common.widget.MoveFrameLayout;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.DisplayHelper;
import com.dorrotro.lib.utils.SizeUtils;
import com.dorrotro.lib.utils.Utils;

public class ScaleAnimationManager {

    /**
     * Its layout params are changed in place on every frame, so the view needs params before an
     * animation starts.
     */
    private MoveFrameLayout view;

    private int originalLeft;
    private int originalTop;
    /**
     * Screen and compact sizes are read once in the constructor; a later change in screen size is
     * not picked up.
     */
    private float screenWidth;
    private float screenHeight;
    private float originalWidth;
    private float originalHeight;

    public ScaleAnimationManager(MoveFrameLayout view) {
        this.view = view;
        //获取屏幕尺寸
        screenWidth = DisplayHelper.getRealScreenSize(Utils.getApp())[0];
        screenHeight = DisplayHelper.getRealScreenSize(Utils.getApp())[1];
        // Converted from dp to pixels once; these are the start size for expanding and the end
        // size for shrinking.
        originalWidth = SizeUtils.dp2px(90);
        originalHeight = SizeUtils.dp2px(120);
    }

    public void startScaleUpAnimation() {

        //获取View的初始位置
        originalLeft = view.getOriginalLeft();
        originalTop = view.getOriginalTop();

        LogUtil.d("initAnimations:{} {}", originalLeft, originalTop);

        // 宽度动画
        ValueAnimator widthAnimator = ValueAnimator.ofFloat(originalWidth, screenWidth);
        // 高度动画
        ValueAnimator heightAnimator = ValueAnimator.ofFloat(originalHeight , screenHeight);

        // 位置移动动画
        ObjectAnimator moveXAnimator = ObjectAnimator.ofFloat(view, "translationX", originalLeft, 0);
        ObjectAnimator moveYAnimator = ObjectAnimator.ofFloat(view, "translationY", originalTop, 0);

        // 添加动画更新监听器
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float width = (float) animation.getAnimatedValue();
                // 更新View的宽度
                view.getLayoutParams().width = (int) width;
                view.requestLayout();
            }
        });

        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float height = (float) animation.getAnimatedValue();
                // 更新View的高度
                view.getLayoutParams().height = (int) height;
                view.requestLayout();
            }
        });

        // 播放动画
        AnimatorSet animatorSet = new AnimatorSet();
        // Duration and interpolator set on the AnimatorSet apply to all four child animators, so
        // size and position stay in step.
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(widthAnimator, heightAnimator, moveXAnimator, moveYAnimator);
        animatorSet.start();
    }

    public void startShrinkAnimation() {
        // 初始化view的各种动画效果
        ObjectAnimator moveXAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, originalLeft);
        ObjectAnimator moveYAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, originalTop);
        // 宽度动画
        ValueAnimator widthAnimator = ValueAnimator.ofFloat(screenWidth,originalWidth);
        // 高度动画
        ValueAnimator heightAnimator = ValueAnimator.ofFloat(screenHeight,originalHeight);

        // 添加动画更新监听器
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float width = (float) animation.getAnimatedValue();
                // 更新View的宽度
                view.getLayoutParams().width = (int) width;
                view.requestLayout();
            }
        });

        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float height = (float) animation.getAnimatedValue();
                // 更新View的高度
                view.getLayoutParams().height = (int) height;
                view.requestLayout();
            }
        });
        // 播放动画
        AnimatorSet animatorSet = new AnimatorSet();
        // Same timing and curve as the expand, so shrinking mirrors it.
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(widthAnimator, heightAnimator, moveXAnimator,moveYAnimator);
        animatorSet.start();
    }

}
