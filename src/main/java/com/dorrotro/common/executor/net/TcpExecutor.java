package com.dorrotro.common.executor.net;

/**
 * Executor of the TCP channel. The channel itself runs in IMService and is reached through
 * com.dorrotro.lib.tcp.IMManager; API classes get this executor from NetExecutors next to the
 * HTTP one.
 */
public class TcpExecutor extends BaseNetExecutor {
}
