/*
 * Event interface with three callbacks: phone login with a flag, password login, and third-party
 * registration with a Bundle.
 */
package com.dorrotro.feature.account.event;

import android.os.Bundle;

import com.dorrotro.lib.eventbus.IEvent;

public interface OneLoginEvent extends IEvent {

    void phoneLogin(boolean isBid);

    void pwdLogin();

    void registerThird(Bundle bundle);

}
