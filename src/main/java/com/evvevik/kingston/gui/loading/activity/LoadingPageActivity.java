/*
 * Shows a splash layout, waits about a second on a background thread, then asks PageRouter to open
 * page 3. onStart inflates the layout and starts a thread running LoadingDelayTask. That task
 * sends a message to a LoadingHandler bound to this activity, and the handler calls proceed. While
 * resumed, the activity is registered with PageRouter under id 2. closePage removes that entry,
 * marks the activity to finish on restart and finishes it.
 */
package com.evvevik.kingston.gui.loading.activity;

import android.os.Bundle;
import android.os.Process;
import android.view.View;

import com.evvevik.common.android.gui.res.R;
import com.evvevik.gui.activity.MTActivity;
import com.evvevik.gui.view.ViewCleaner;
import com.evvevik.kingston.gui.loading.delay.LoadingDelayTask;
import com.evvevik.kingston.gui.loading.handler.LoadingHandler;
import com.evvevik.util.app.PageRouter;
import com.evvevik.util.listener.PageListener;

public class LoadingPageActivity extends MTActivity implements PageListener {
	
	/**
	 * Set only by closePage, so that if the system restarts this activity, onRestart finishes it
	 * instead of showing it again.
	 */
	private boolean finishOnRestart = false;
	
	public LoadingPageActivity()
	{
		// The same id 2 is used for the PageRouter registration in onResume and for the removal in
		// closePage.
		super((short) 2);
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onRestart()
    {
    	super.onRestart();
    	if (finishOnRestart)
    	{
    		finish();
    	}
    }
    
    @Override
    public void onStart()
    {
    	this.setContentView(R.layout.loading_page_layout);   
        
        // The handler is built here on the main thread, so handleMessage, and with it proceed,
        // runs on the main thread even though the delay thread sends the message.
        LoadingHandler handler = new LoadingHandler(this);
    	LoadingDelayTask runnable = new LoadingDelayTask(handler);
    	
    	// Each onStart starts another delay thread, so coming back to this activity schedules
    	// another proceed.
    	Thread thread = new Thread(runnable);    	
    	thread.start(); 
    	
    	super.onStart();
    }
    
    
    @Override
    public void onResume()
    {        
    	// The activity registers again on every resume; closePage is the only place that removes
    	// the entry.
    	PageRouter.getInstance().register(Short.valueOf((short) 2), this);
    	super.onResume();
    }
    
    @Override
    public void onPause()
    {      	
    	super.onPause();
    }
    
    @Override
    public final void closePage()
    {
    	PageRouter.getInstance().unregister(Short.valueOf((short) 2));
    	finishOnRestart = true;
    	finish();
    }
    
    @Override
    public void onStop()
    {
		try {
			// Lookup and unbinding are best effort: any exception is swallowed so onStop still
			// reaches super.onStop.
			View view = findViewById(R.id.loading_page_layout_linear_layout);
			ViewCleaner.unbind(view);				
		} catch (Exception ex) {
		}	
    	
    	System.gc();		
    	super.onStop();
    }    
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	// Only a finished splash ends the process: closePage runs when the app exits. A rotation
    	// or a system teardown leaves it.
    	if (isFinishing())
    	{
    		Process.sendSignal(Process.myPid(), Process.SIGNAL_QUIT);
    		Process.sendSignal(Process.myPid(), Process.SIGNAL_KILL);
    	}
    }
    
    public final void proceed()
    {
    	// Opening the next page does not finish this activity.
    	PageRouter.getInstance().open(this, Short.valueOf((short) 3));
    }

	@Override
	protected final void initLayout() { }

	@Override
	protected final void addListeners() { }

	@Override
	protected final void removeListeners() { }

	@Override
	protected final void releaseLayout() { }
}
