/*
 * Event-bus callback that delivers the URLs of photos after an upload succeeds.
 */
package com.ixvirio.app.data.event;

import com.dorrotro.lib.eventbus.IEvent;

import java.util.List;

public interface PhotoUploadSucceedEvent extends IEvent {
    void onPhotoUploadSucceedEvent(List<String> imgUrls);
}
