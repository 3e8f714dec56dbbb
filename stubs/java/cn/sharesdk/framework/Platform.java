// Stand-in for ShareSDK's (cn.sharesdk.framework) Platform: a third-party account platform.
// Actions report to the PlatformActionListener from a worker thread, as the real SDK does.
package cn.sharesdk.framework;

public abstract class Platform {

    /**
     * Action code of showUser.
     */
    protected static final int ACTION_USER_INFOR = 8;

    private final PlatformDb db = new PlatformDb();
    private volatile PlatformActionListener listener;

    public abstract String getName();

    /**
     * Fetches the user's profile on the calling worker thread and reports the outcome to
     * the listener ({@link #notifyError} on failure).
     */
    protected abstract void requestUserInfo(String account);

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Signs the user in if needed and fetches their profile ({@code account} null: the signed-in
     * user).
     */
    public void showUser(final String account) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                requestUserInfo(account);
            }
        }, "ShareSDK-" + getName());
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Forgets the signed-in account.
     */
    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    protected void notifyError(int action, Throwable throwable) {
        PlatformActionListener l = listener;
        if (l != null) {
            l.onError(this, action, throwable);
        }
    }
}
