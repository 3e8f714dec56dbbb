package com.dorrotro.feature.account.view;

/**
 * 提交界面
 *
 */
public interface SubmitView extends LoginView {
}
