/*
 * A Runnable posted with a 60-second delay on each login click. When it fires, it marks the login
 * page as timed out and runs the page's abort path.
 */
package com.evvevik.kingston.main.activity;

final class LoginTimeoutTask implements Runnable{

	final LoginPageActivity loginPage;
	
	LoginTimeoutTask(LoginPageActivity loginPage) {
		this.loginPage = loginPage;
	}
	
	@Override
	public final void run()	{
		// Set first, so anything onLoginAborted starts already sees the timeout.
		loginPage.loginTimedOut = true;
		loginPage.onLoginAborted();				
	}
}
