package com.dorrotro.common.framwork;

/**
 * 描述：MVP 中 View 的基类型
 */
public interface IView {
}
