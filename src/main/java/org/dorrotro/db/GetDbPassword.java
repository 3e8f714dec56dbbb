package org.dorrotro.db;

public class GetDbPassword {
    /**
     *  封装 通过JNI获取db密码的 方法
     * @param uid 用户id
     * @param context 上下文
     * @return String 返回 db密码
     */
    public static String getDbPassword(String uid , Object context)
    {
        // Delegates to the JNI binding, which derives the password from uid.
        return GetDbPasswordJNI.getDbPassword(uid , context);
    }
}
