/*
 * Forwards a success flag and message to the socket package given at construction, logging each
 * call first; with a null package the call only logs, and any exception the package throws is
 * printed and swallowed.
 */
package org.dorrotro.socket;

import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.net.socket.ISocketPackage;

public class MessageCallback {
    private ISocketPackage mSocketPackage = null;
    public MessageCallback(ISocketPackage socketPackage)
    {
        this.mSocketPackage = socketPackage;
    }

    public void onMessageCallback(boolean success, String message)
    {
        LogUtil.d("onMessageCallback {} {}",success,message);
        if(null != mSocketPackage)
        {
            try
            {
                mSocketPackage.onMessageCallback(success , message);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }
}
