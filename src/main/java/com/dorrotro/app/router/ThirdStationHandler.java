/*
 * Turns a uri the router has no registered station for into an UnRegisterProtocolStation, set with
 * "other", the uri's scheme, its router path and an empty string, and loaded with the uri's
 * parameters so createIntent can read "url".
 */
package com.dorrotro.app.router;

import android.net.Uri;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.StationUnRegisterHandler;
import com.dorrotro.lib.router.Utils;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

public class ThirdStationHandler implements StationUnRegisterHandler<BaseStation> {
    @Override
    public BaseStation handle(Uri unRegisterUri, UriParamsParser uriParamsParser) {
        UnRegisterProtocolStation protocolStation = new UnRegisterProtocolStation();
        protocolStation.set("other", unRegisterUri.getScheme(), Utils.getRouterPath(unRegisterUri), "");
        protocolStation.setDataFromUri(unRegisterUri, uriParamsParser);
        return protocolStation;
    }
}
