package com.ixvirio.app.feature.skinlib;

/**
 * Where the path of the skin package in use is kept; an empty path means the default skin.
 */
public interface ISkinPathStore {
    String getSkinPath();

    void setSkinPath(String path);
}
