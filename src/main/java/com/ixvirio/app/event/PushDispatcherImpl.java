/*
 * Routes each incoming XTcp push. A push carrying an IM error is wrapped in a BizException and
 * posted as a ThrowExceptionEvent. Otherwise the push path decides whether it is ignored, treated
 * as an auth logout, or broadcast as a PushMessageEvent on the main thread. The boolean result
 * tells the caller whether the push was consumed. False is returned only for an empty path and the
 * two chat paths.
 */
package com.ixvirio.app.event;

import android.content.Context;

import com.google.gson.Gson;
import com.dorrotro.common.event.PushMessageEvent;
import com.dorrotro.common.event.account.AccountAuthFailedEvent;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.http.BizErrorData;
import com.dorrotro.lib.http.BizException;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.tcp.IMError;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.Utils;
import com.tencent.bugly.crashreport.CrashReport;
import com.ixvirio.app.data.entity.account.ErrorMsgEntity;
import com.ixvirio.app.data.event.ThrowExceptionEvent;
import com.ixvirio.app.data.xtcp.PushDispatcher;
import com.ixvirio.app.data.xtcp.XTcpPush;
import com.ixvirio.app.domain.net.http.ErrorMsg;

public class PushDispatcherImpl implements PushDispatcher {

    private final Gson mGson;
    private Context mContext;

    public PushDispatcherImpl() {
        mGson = AppTools.getGson();
        mContext = Utils.getApp();
    }

    /// The signal for receiving new push message
    interface ReceiveNewMsg {
        void onReceiveNewMsg(NotificationEntity notificationEntity);
    }

    @Override
    public boolean dispatchXTcpPush(XTcpPush push) {
        // An error short-circuits all path handling. The error detail goes into the msg field, and
        // the push counts as handled.
        IMError error = push.getImError();
        if (error != null) {
            BizErrorData errorData = new BizErrorData();
            errorData.setMessage(error.getMessage());
            errorData.setCode(error.getCode());
            errorData.setMsg(error.getDetail());
            EventBus.postMain(ThrowExceptionEvent.class).onXTcpThrowException(new BizException(errorData));
            return true;
        }
        try {
            // Without a path there is nothing to route, so the push is reported as not handled.
            if (StringUtils.isEmpty(push.getPath())) {
                return false;
            }

            LogUtil.d("Dispatching push by path. ");
            LogUtil.d("wctcp path -> {} uri -> {}", push.getPath(), push.getPushMsg() == null ? null : push.getPushMsg().getTargetUri());
            // Stays true for every path except the auth path, so unknown paths still reach
            // PushMessageEvent subscribers.
            boolean needReceiveProcess = true;
            switch (push.getPath()) {
                case "/chat/new":
                case "/chat/recall":
                    return false;
                // The auth path is fully consumed here and is not rebroadcast as a general push
                // message.
                case "/xtcp_auth/user":
                    processLogout(push);
                    needReceiveProcess = false;
                    break;
            }
            if (needReceiveProcess) {
                EventBus.postMain(PushMessageEvent.class).onMessagePush(push);
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            CrashReport.postCatchedException(e);
            return true;
        }
        return true;
    }

    /**
     * Parses the header status as a JSON error body, and only code 13 triggers onAuthFailed. For
     * example, a body with code 13 builds an ErrorMsg and posts the event. Code 5, malformed JSON,
     * or a null parse result leaves errorMsg null and posts nothing, because parse and access
     * failures are caught.
     */
    private void processLogout(XTcpPush push) {
        ErrorMsg errorMsg = null;
        try {
            String errorBody = push.getHeader().getStatus();
            LogUtil.d("logout body={}", errorBody);
            ErrorMsgEntity errorMsgEntity = mGson.fromJson(errorBody, ErrorMsgEntity.class);
            if (errorMsgEntity.getCode() == 13) {
                errorMsg = new ErrorMsg();
                errorMsg.setCode(errorMsgEntity.getCode());
                errorMsg.setType(errorMsgEntity.getType());
                errorMsg.setMessage(errorMsgEntity.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the non-null check matters here; the fields copied into errorMsg are not passed
        // along with the event.
        if (errorMsg != null) {
            EventBus.postMain(AccountAuthFailedEvent.class).onAuthFailed();
        }
    }

    private class NotificationEntity {
        private XTcpPush xTcpPush;

        public XTcpPush getxTcpPush() {
            return xTcpPush;
        }

        public void setxTcpPush(XTcpPush xTcpPush) {
            this.xTcpPush = xTcpPush;
        }
    }
}
