/*
 * Delivers onStateChange to each registered HeadSetEvent listener, posting one runnable per
 * listener through Util.post with isPostMainThread.
 */
package com.dorrotro.app.event;

import com.dorrotro.lib.eventbus.EventProxy;
import com.dorrotro.lib.eventbus.IEvent;
import com.dorrotro.lib.eventbus.Register;
import com.dorrotro.lib.eventbus.Util;

public class HeadSetEventProxy extends EventProxy<HeadSetEvent> implements HeadSetEvent {
	@Override
	public void onStateChange(final boolean hasHeadSet) {
		if (registers == null) {
			return;
		}

		for (final Register register : this.registers.values()) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// Rechecked when the runnable runs, since a listener may unregister after
					// posting.
					if (register.isRegister()) {
						((HeadSetEvent) register.getEvent()).onStateChange(hasHeadSet);
					}
				}
			};
			Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
		}
	}
}
