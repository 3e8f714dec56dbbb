/*
 * Holds the preference key for the last visited home page index.
 */
package com.ixvirio.app.presentation.constant;

public class HomeConstant {
    // 上次用户访问过的home
    public static final String  LAST_VISIT_PAGE = "main_page_index";

}
