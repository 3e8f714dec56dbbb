/*
 * Static holder for sync state that is shared across the whole process. init stores a
 * PushDispatcher, a syncing flag is set and read through a plain setter and getter, and resetFlag
 * writes three request markers into the user cache store. The isNeed checks all end in
 * isNeedQueryFriendListRemote, which returns false, so isNeedSyncData and isNeedSyncFriendData are
 * false as well.
 */
package com.ixvirio.app.data.xtcp;

import com.ixvirio.app.utils.cachestore.CacheManager;

public class XTcpRequestManager {

    private static PushDispatcher pushDispatcher;

    private static boolean IS_IN_SYNCING;

    private static boolean HAS_QUERY_LOVER_INVITE;

    private static final String Friend_List_Request = "friend_list_request";

    private static final String Friend_Invite_List_Request = "friend_invite_list_request";

    private static final String Process_All_Lover_Invite_List_Request = "process_all_lover_invite_list_request";

    public static void init(PushDispatcher pushDispatcher) {
        XTcpRequestManager.pushDispatcher = pushDispatcher;
    }

    public static void setIsInSyncing(boolean IS_IN_SYNCING) {
        XTcpRequestManager.IS_IN_SYNCING = IS_IN_SYNCING;
    }

    public static boolean isIsInSyncing() {
        return IS_IN_SYNCING;
    }

    public static boolean isNeedSyncData() {
        return isNeedSyncFriendData();
    }

    public static boolean isNeedSyncFriendData() {
        return isNeedQueryFriendListRemote();
    }

    public static void resetFlag() {
        // Stores true for the friend invite list and friend list request keys and false for the
        // process all lover invite list key; any later save to the same keys overwrites these
        // values.
        CacheManager.getUserCacheStore().save(Friend_Invite_List_Request, true);
        CacheManager.getUserCacheStore().save(Friend_List_Request, true);
        CacheManager.getUserCacheStore().save(Process_All_Lover_Invite_List_Request, false);
    }

    public static boolean isNeedQueryFriendListRemote() {
        return false;
    }
}
