/*
 * A callback interface that PageRouter.closeAll invokes on every registered page.
 */
package com.evvevik.util.listener;

/**
 * A live page that PageRouter can close.
 */
public interface PageListener {

	void closePage();
}
