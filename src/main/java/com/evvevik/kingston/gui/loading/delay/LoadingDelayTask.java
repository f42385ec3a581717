/*
 * A Runnable for a background thread: it waits about one second, then sends an empty message to
 * the given LoadingHandler, which moves the loading page on.
 */
package com.evvevik.kingston.gui.loading.delay;

import android.os.Message;

import com.evvevik.kingston.gui.loading.handler.LoadingHandler;

public final class LoadingDelayTask implements Runnable {
	
	private LoadingHandler handler = null;    
    private int delayMillis = 0;
	
	public LoadingDelayTask(LoadingHandler handler)
	{
		this.handler = handler;	
		this.delayMillis = 1000;
	}

	@Override
	public final void run() 
	{
		try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {}

        Message msg = Message.obtain();
        handler.sendMessage(msg);		
	}
}
