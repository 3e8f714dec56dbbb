/*
 * One callback, onRecvImages, delivering a list of image strings to listeners.
 */
package com.dorrotro.common.event;

import com.dorrotro.lib.eventbus.IEvent;

import java.util.List;

public interface ImagePreviewEvent extends IEvent {

    void onRecvImages(List<String> list);
}
