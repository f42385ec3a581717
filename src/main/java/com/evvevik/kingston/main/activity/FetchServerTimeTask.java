/*
 * Runnable that asks the shared ServerTimeClient to fetch the time from one fixed server endpoint;
 * it reads and changes no activity state.
 */
package com.evvevik.kingston.main.activity;

import com.evvevik.kingston.server.ServerTimeClient;

final class FetchServerTimeTask implements Runnable
{
	final LoginPageActivity activity;
	
	FetchServerTimeTask(LoginPageActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		ServerTimeClient.getInstance().fetchTime("http://xml.vendor.example/Xml/StaticInfo/GetTime.ashx");
	}
}
