// Stand-in for Walle's channel reader (com.meituan.android.walle.WalleChannelReader). Walle
// reads a channel written into the signed package; this build writes none, so the caller's
// default is the channel.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
