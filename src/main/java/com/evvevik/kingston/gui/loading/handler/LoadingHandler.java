/*
 * A Handler that turns every message it receives, whatever it contains, into a proceed call on the
 * loading activity it was built with, on the handler's own thread.
 */
package com.evvevik.kingston.gui.loading.handler;

import android.os.Handler;
import android.os.Message;

import com.evvevik.kingston.gui.loading.activity.LoadingPageActivity;

public final class LoadingHandler extends Handler {
	
	private LoadingPageActivity activity = null;
    
    public LoadingHandler (LoadingPageActivity activity)
    {
    	this.activity = activity;
    }

	@Override
	public final void handleMessage(Message msg) {
		activity.proceed();
	}
}
