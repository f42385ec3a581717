/*
 * The page is named by a plain string; StreamingAccountPage ignores it and opens page 302.
 */
package com.evvevik.kingston.accountpage.callback;

/**
 * Opens another page for the order list: "ORDER_DETAIL" or "MODIFY_ORDER".
 */
public interface PageNavigator {

	void showPage(String page);
}
