package com.dorrotro.common.executor;

import com.dorrotro.common.executor.net.HttpExecutor;
import com.dorrotro.common.executor.net.TcpExecutor;

/**
 * The app's network executors, one of each. AppTools holds the single instance.
 */
public final class NetExecutors {

    private final HttpExecutor httpExecutor;
    private final TcpExecutor tcpExecutor;

    public NetExecutors() {
        httpExecutor = new HttpExecutor();
        tcpExecutor = new TcpExecutor();
    }

    public HttpExecutor getHttpExecutor() {
        return httpExecutor;
    }

    public TcpExecutor getTcpExecutor() {
        return tcpExecutor;
    }
}
