/*
 * Runs the login screen. On resume it applies the saved language and fills in a remembered user
 * name. It also shows any logout, duplicate-login, timeout or network notice left in TempStore. A
 * login click sends the credentials through ConnectionManager under a 60-second timeout.
 * Connection, session, stream and registration callbacks mostly post task objects to handler;
 * these tasks read and set this activity's package-private flags on the main thread. startMainFlow
 * registers the user for push, and onRegisterSuccess then runs in two passes: the first posts the
 * disclaimer, the second opens the main page. Listeners are added in onResume and removed in
 * onPause, keyed by connectionId.
 */
package com.evvevik.kingston.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evvevik.service.account.AccountManager;
import com.evvevik.listener.LifecycleListener;
import com.evvevik.broker.service.BrokerClient;
import com.evvevik.broker.service.BrokerService;
import com.evvevik.gui.callback.DialogCallback;
import com.evvevik.gui.callback.DuplicateLoginCallback;
import com.evvevik.gui.dialog.DuplicateLoginDialog;
import com.evvevik.gui.dialog.ErrorDialog;
import com.evvevik.gui.dialog.ExitConfirmDialog;
import com.evvevik.gui.dialog.LogoutDialog;
import com.evvevik.gui.dialog.NetworkProblemDialog;
import com.evvevik.gui.dialog.TimeoutDialog;
import com.evvevik.gui.setting.GuiPrefs;
import com.evvevik.gui.setting.LanguageConverter;
import com.evvevik.gui.state.GuiState;
import com.evvevik.gui.view.ViewCleaner;
import com.evvevik.kingston.main.dialog.EmptyPasswordWarningDialog;
import com.evvevik.kingston.main.dialog.EmptyUserNameWarningDialog;
import com.evvevik.kingston.main.dialog.FirstTimeDisclaimerDialog;
import com.evvevik.kingston.main.state.RememberUserPrefs;
import com.evvevik.kingston.main.util.HostResolver;
import com.evvevik.kingston.main.util.LocaleUtil;
import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.kingston.server.ServerTimeClient;
import com.evvevik.push.api.registration.response.RegistrationResult;
import com.evvevik.push.listener.RegistrationCancelListener;
import com.evvevik.push.listener.RegistrationListener;
import com.evvevik.push.listener.RegistrationStatusListener;
import com.evvevik.push.model.Account;
import com.evvevik.push.model.Platform;
import com.evvevik.push.service.PushListenerManager;
import com.evvevik.push.service.PushRegistrationClient;
import com.evvevik.quote.service.QuoteDataStore;
import com.evvevik.quote.service.QuoteStreamer;
import com.evvevik.remote.api.client.exception.ApiException;
import com.evvevik.stockwatch.service.StockWatchService;
import com.evvevik.stream.service.StreamManager;
import com.evvevik.teletext.listener.TeletextListener;
import com.evvevik.teletext.service.TeletextDataStore;
import com.evvevik.teletext.service.TeletextStreamer;
import com.evvevik.tfa.callback.ByteCallback;
import com.evvevik.tfa.impl.TimeChecker;
import com.evvevik.tfa.model.AuthMethod;
import com.evvevik.trade.config.TradeConfig;
import com.evvevik.trade.listener.ConnectionListener;
import com.evvevik.trade.listener.LoginListener;
import com.evvevik.trade.protocol.response.LoginResult;
import com.evvevik.trade.service.ConnectionManager;
import com.evvevik.trade.service.HeartbeatService;
import com.evvevik.trade.service.SessionStatusService;
import com.evvevik.trade.session.LogonSession;
import com.evvevik.util.app.ListenerIdGenerator;
import com.evvevik.util.app.PageRouter;
import com.evvevik.util.app.PrefsHelper;
import com.evvevik.util.app.TempStore;
import com.evvevik.util.dialog.MessageBox;
import com.evvevik.util.listener.PageListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public class LoginPageActivity extends Activity implements DialogInterface.OnCancelListener, View.OnClickListener,
    RegistrationListener, RegistrationStatusListener, RegistrationCancelListener, LoginListener, ConnectionListener, DialogCallback, DuplicateLoginCallback, LifecycleListener, TeletextListener, ByteCallback, TimeChecker.TimeListener, PageListener {
  /**
   * Created in onCreate on the main thread. Callbacks post their UI work here, and the login
   * timeout is scheduled and cancelled on it.
   */
  Handler handler = null;
	short languageCode;
	/**
	 * The key under which this activity registers with the broker, session, connection and stream
	 * services. It is -1 until onStart takes an id from ListenerIdGenerator, and every onStart
	 * takes a new one.
	 */
	byte connectionId = -1;
	
	private EditText loginNameField = null;
	private EditText passwordField = null;
	private ImageButton clearLoginNameButton = null;
	private ImageButton clearPasswordButton = null;
	private Button loginButton = null;
	private Button settingButton = null;
	ProgressDialog loadingDialog = null;
	
	private ProgressDialog loginProgressDialog; 
	private CheckedTextView rememberUserCheckBox = null;
	
	/**
	 * Progress flags that the posted task classes read and set. onResume and each login click
	 * reset the first three to false.
	 */
	boolean gotErrorResponse = false;
	boolean indexFuturesReady = false;
	boolean startPending = false;
	private boolean finishOnRestart = false;
	/**
	 * True only after LoginTimeoutTask has fired. It is cleared when a login starts and on any
	 * login response, success or failure.
	 */
	boolean loginTimedOut = false;
	
	/**
	 * Reset only by a login click. onLoginFailed checks it so that a failure after an abort does
	 * not post a second status dialog.
	 */
	boolean abortRequested = false;
	
	/**
	 * A single instance, so removeCallbacks can cancel the timeout posted in onClick.
	 */
	final Runnable loginTimeoutTask = new LoginTimeoutTask(this);
	
	FirstTimeDisclaimerDialog disclaimerDialog = null;
	 
	/**
	 * Static, so the reference outlives this activity instance. onResume shows a new dialog only
	 * while the field is null, and onDuplicateLoginDismissed clears it.
	 */
	private static DuplicateLoginDialog duplicateLoginDialog = null;
	private static LogoutDialog logoutDialog = null;
	ErrorDialog errorDialog = null;
	
	/**
     * The map used to match the verification types
     */
	public static final HashMap<String, AuthMethod> verifyTypeMap;
	/**
	 * Keys are single case-sensitive letters; a code not listed gives null from get.
	 */
	static 
	{
		verifyTypeMap = new HashMap<String, AuthMethod>();
		verifyTypeMap.put("E", AuthMethod.EMAIL_VERIFY);
		verifyTypeMap.put("S", AuthMethod.SMS_VERIFY);
		verifyTypeMap.put("H", AuthMethod.PUSH_VERIFY);
		verifyTypeMap.put("T", AuthMethod.PASSCODE);
	}
	
	/**
	 * Built in startMainFlow, reused by the retry update in onRegisterSuccess, and set to null by
	 * resetLoginState.
	 */
	HashSet<Account> brokerSet = null;
	/**
	 * Switches onRegisterSuccess to its routing branch, and while true makes onRegisterFailed
	 * return without a dialog.
	 */
	private boolean disclaimerShown = false;
	/**
	 * Set by a failed registration result, so the next first-pass onRegisterSuccess calls
	 * updateRegistration before posting the disclaimer.
	 */
	private boolean retryRequested = false;
	
	/**
	 * These static setters let the package's task classes set flags on a given instance.
	 */
	static void markErrorResponse(LoginPageActivity activity) {
		activity.gotErrorResponse = true;
	}
	
	static void markIndexFuturesReady(LoginPageActivity activity) {
		activity.indexFuturesReady = true;
	}
	
	static void markStartPending(LoginPageActivity activity) {
		activity.startPending = true;
	}
	
	static void markAborted(LoginPageActivity activity) {
		activity.abortRequested = true;
	}
	
	@Override
    protected void attachBaseContext(Context newBase) {
		Configuration config = new Configuration();
		// Preferences are read through newBase, because this activity has no base context until
		// super.attachBaseContext runs.
		short languageCode = (short) PrefsHelper.get(newBase, GuiPrefs.prefsName, GuiPrefs.languageKey, 0);
		// Code 1 gives traditional Chinese and 2 gives simplified Chinese. Any other value,
		// including the default 0 when nothing is saved, gives English.
		if (1 == languageCode)
		{
			Locale.setDefault(Locale.TRADITIONAL_CHINESE);  //Setting default locale.            
			config.locale = Locale.TRADITIONAL_CHINESE;
		}
		else if (2 == languageCode)
	    {
			Locale.setDefault(Locale.SIMPLIFIED_CHINESE);  //Setting default locale.
			config.locale = Locale.SIMPLIFIED_CHINESE;
	    }
		else
	    {
			Locale.setDefault(Locale.ENGLISH);  //Setting default locale.
			config.locale = Locale.ENGLISH;
	    }
		Context context;
		// From API 17 a new configured context is attached. Older versions update the resources of
		// newBase in place.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			context = newBase.createConfigurationContext(config);
		} else {
			context = newBase;
			context.getResources().updateConfiguration(config, null);
		}

		super.attachBaseContext(context);
	}

    @Override
	public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);		
		handler = new Handler();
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
    	// The layout is inflated in onStart, so every restart rebuilds the views and the fields
    	// below point at fresh widgets.
    	this.setContentView(R.layout.iasia_login_page_layout);
    	
    	clearLoginNameButton = (ImageButton) findViewById(R.id.login_page_clear_login_name_button);
    	clearLoginNameButton.setVisibility(View.GONE);
    	clearLoginNameButton.setOnClickListener(this);
    	
    	clearPasswordButton = (ImageButton) findViewById(R.id.login_page_clear_password_button);
    	clearPasswordButton.setVisibility(View.GONE);
    	clearPasswordButton.setOnClickListener(this);
    	
    	loginNameField = (EditText) findViewById(R.id.login_page_login_name_edittext);
    	
    	passwordField = (EditText) findViewById(R.id.login_page_password_edittext);
    	
    	loginButton = (Button) findViewById(R.id.login_page_login_button);
    	loginButton.setOnClickListener(this);
    	
    	rememberUserCheckBox = (CheckedTextView) findViewById(R.id.login_page_remember_user_id_checkedtextview);
    	rememberUserCheckBox.setOnClickListener(this);
    	
    	settingButton = (Button) findViewById(R.id.login_page_setting_button);
    	settingButton.setOnClickListener(this);
    	
		  GuiState.loginPageStarted = true;
		  // onPause removes listeners with the id current at that time, so the id must stay the
		  // same between onResume and onPause.
		  connectionId = ListenerIdGenerator.getInstance().nextId();
		  TextView versionCode = (TextView) findViewById(R.id.version_code);
		  try {
			  PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			  versionCode.setText("v" + pInfo.versionName);
		  } catch (NameNotFoundException e) {
			  // If the package lookup fails, the label is left empty rather than showing a bare
			  // "v".
			  versionCode.setText("");
		  }
		  
		 // A new FetchServerTimeTask thread starts on each start. At login, the host comes from
		 // ServerTimeClient's server if it has one.
		 new Thread(new FetchServerTimeTask(this)).start();
    	super.onStart();
    }
    
  
    @Override
    public void onResume()
    { 
  	  // The return values are discarded, so these calls matter only for what getInstance does.
  	  StreamManager.getInstance();
  	  TeletextDataStore.getInstance();
  	  QuoteDataStore.getInstance();
  	  
  	  // Add Listener
        BrokerClient.getInstance().addListener(Byte.valueOf(connectionId), this);
        SessionStatusService.getInstance().addListener(this.connectionId, this);
		// PushListenerManager takes each listener type separately, so the activity is added three
		// times under three casts; onPause removes the same three.
		PushListenerManager.getInstance().addListener((RegistrationListener) this);
		PushListenerManager.getInstance().addListener((RegistrationCancelListener) this);
		PushListenerManager.getInstance().addListener((RegistrationStatusListener) this);

        startPending = false;
      	gotErrorResponse = false;
      	indexFuturesReady = false;
      	
    	// The trade settings are written on every resume, before any login click can use them.
    	TradeConfig.encryptionKey = getString(R.string.trade_encryption_key).getBytes();
    	TradeConfig.host = "trade.securities.example";
    	TradeConfig.port = 5000;
    	TradeConfig.heartbeatInterval = 120;
    	TradeConfig.maxRetries = 3;
    	
      	PageRouter.getInstance().register(Short.valueOf((short) 3), this);
      	// Kept in a field because startLiveFeeds and startQuoteFeed convert it for the streamers.
      	languageCode = (short) PrefsHelper.get(this, GuiPrefs.prefsName, GuiPrefs.languageKey, 0);
      	
        	LocaleUtil.applyLanguage(this, languageCode);
        	((TextView) findViewById(R.id.login_page_login_name_label)).setText(this.getText(R.string.login_page_login_name_label));
        	((TextView) findViewById(R.id.login_page_password_label)).setText(this.getText(R.string.login_page_password_label));
        	
        	loginButton.setText(R.string.login_page_login_button_label);
        	settingButton.setText(R.string.login_page_setting_button_label);
        	rememberUserCheckBox.setText(R.string.login_page_remember_username_label);

      	// Fill in the username from last login
      	passwordField.setText("");
      	
      	// The password field is always emptied. The name is filled in only when the remember
      	// setting in RememberUserPrefs is on.
      	if (isRememberUserEnabled())
		{
			loginNameField.setText(PrefsHelper.get(this, GuiPrefs.prefsName, "accountName_MH_KINGSTON_", ""));
      		rememberUserCheckBox.setChecked(true);
		}
		else
		{
      		loginNameField.setText("");			
      		rememberUserCheckBox.setChecked(false);
		}
      	
      	Byte isLogout = null;
      	// A failed lookup here, such as a stored value that is not a Byte, is swallowed and leaves
      	// isLogout null.
      	try {
      		isLogout = (Byte) TempStore.getInstance().get("IS_LOGOUT");
      	} catch (Exception ex) {}
      	Byte isTimeout = (Byte) TempStore.getInstance().get("IS_TIMEOUT");
      	
      	// Only one notice is shown, chosen in this order: logout, duplicate login, timeout,
      	// network problem. Each branch removes its own key and those of lower priority. The logout
      	// branch also removes the duplicate key and resets ConnectionManager.
      	if (isLogout != null && isLogout.byteValue() == 1)
      	{
      		if (logoutDialog != null)
      		{
      			logoutDialog = null;
      		}
      		logoutDialog = new LogoutDialog(this);
      		logoutDialog.show();
      		TempStore.getInstance().remove("IS_LOGOUT");
      		TempStore.getInstance().remove("IS_DUPLICATED_LOGIN");
      		TempStore.getInstance().remove("NETWORK_PROBLEM");
      		TempStore.getInstance().remove("IS_TIMEOUT");
      		ConnectionManager.getInstance().reset();
      	}
      	else if (TempStore.getInstance().get("IS_DUPLICATED_LOGIN") != null)
      	{
      		// If an earlier instance left a dialog in the static field, no new one is shown, but
      		// the flag is still cleared.
      		if (duplicateLoginDialog == null)
      		{
      			duplicateLoginDialog = new DuplicateLoginDialog(this, this);
      			duplicateLoginDialog.show();
      		}
      		TempStore.getInstance().remove("NETWORK_PROBLEM");
      		TempStore.getInstance().remove("IS_TIMEOUT");
      		TempStore.getInstance().remove("IS_DUPLICATED_LOGIN");
      	}
      	else if (isTimeout != null && isTimeout.byteValue() == 1)
      	{
      		TempStore.getInstance().remove("IS_TIMEOUT");
      		TempStore.getInstance().remove("NETWORK_PROBLEM");
      		new TimeoutDialog(this).show();
      	}
      	else if (TempStore.getInstance().get("NETWORK_PROBLEM") != null)
      	{
      		TempStore.getInstance().remove("NETWORK_PROBLEM");
      		new NetworkProblemDialog(this).show();
      	}
      	
      	// Opened on the first resume and kept across resumes; dismissLoadingDialog closes it.
      	if (loadingDialog == null)
      	{
      		loadingDialog = MessageBox.showProgress(this, "", this);
      	}
      	
        // The listener is set before init, so any result that init reports reaches this activity.
        TimeChecker.getInstance().setListener(this);
        TimeChecker.getInstance().init(this);
    	
    	super.onResume();
    }
    
    @Override
    public void onStop()
    {
		try {
			View view = findViewById(R.id.login_page_layout);
			ViewCleaner.unbind(view);				
		} catch (Exception ex) {
		}	
    	
    	System.gc();		
    	super.onStop();     	        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean keyDown = false;
    	
    	// Back is consumed and only opens the exit confirmation. Other keys return false without
    	// calling super.
    	if (keyCode == KeyEvent.KEYCODE_BACK)
    	{    		
    		try {
    			new ExitConfirmDialog(this).show();    				    			
            } catch (Exception ex) {}
    		
    		keyDown = true;
    	}    	
    	    	
    	return keyDown;
    }


    @Override
    public void onPause()
    {
        // This mirrors onResume with the same connectionId. The ConnectionManager listener is
        // added only on a login click but is removed here every time.
        BrokerClient.getInstance().removeListener(Byte.valueOf(connectionId));
		ConnectionManager.getInstance().removeListener(connectionId);
		SessionStatusService.getInstance().removeListener(connectionId);
    	PushListenerManager.getInstance().removeListener((RegistrationListener) this);
		PushListenerManager.getInstance().removeListener((RegistrationCancelListener) this);
		PushListenerManager.getInstance().removeListener((RegistrationStatusListener) this);
    		
    	// Entitlements are reloaded first, and the stream listener is removed only when
    	// MT_TELETEXT is present.
    	AccountManager.load();
		if (AccountManager.getEntitlements().contains("MT_TELETEXT")){
			StreamManager.getInstance().removeListener(Byte.valueOf(this.connectionId), this);
		}
    	
    	dismissLoginDialog();
    	super.onPause();
    }
    
    /**
     * Adds the activity under its connectionId. onPause removes it only when MT_TELETEXT is among
     * the entitlements.
     */
    static void registerTeletextListener(LoginPageActivity activity) {
    	StreamManager.getInstance().addListener(Byte.valueOf(activity.connectionId), activity);
    }

    @Override
    public final void onTeletextReady() {
    	handler.post(new LoadIndexPagesTask(this));
    }
    
    @Override
    public final void closePage()
    {
    	// Removes id 3 from the router and finishes. If the system brings the activity back,
    	// onRestart finishes it again.
    	PageRouter.getInstance().unregister(Short.valueOf((short) 3));
    	finishOnRestart = true;
    	finish();
    }
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    }
    
    @Override
    public void onClick(View view)
    {
		if (view.equals(clearLoginNameButton))
    	{
    		if (loginNameField != null)
    		{
    			loginNameField.setText("");
    		}
    	}
    	else if (view.equals(clearPasswordButton))
    	{
    		if (passwordField != null)
    		{
    			passwordField.setText("");
    		}
    	}
    	else if (view.equals(rememberUserCheckBox))
    	{
    		// CheckedTextView does not toggle itself on click, so the state is flipped here.
    		// Unticking clears the saved name. Ticking is ignored while the name field is empty;
    		// otherwise it saves the current name.
    		if (rememberUserCheckBox.isChecked())
    		{
    			rememberUserCheckBox.setChecked(false);
    			setRememberUser(false);
    			clearRememberedLogin();
    		}
    		else
    		{
    			if ((loginNameField != null) && !"".equals(loginNameField.getText().toString()))
    			{
    				rememberUserCheckBox.setChecked(true);
    				setRememberUser(true);
    				rememberLoginName();
    			}
    		}    		
    	}
    	else if (view.equals(loginButton))
    	{
    		// Clear Flag
    		gotErrorResponse = false;
    		indexFuturesReady = false;
    		startPending = false;
    		abortRequested = false;
    		
    		// Login runs only when both fields are filled. If both are empty, only the user-name
    		// warning is shown.
    		if ((loginNameField != null) && !"".equals(loginNameField.getText().toString())
    				&& (passwordField != null) && !"".equals(passwordField.getText().toString()))
    		{                
				// On every attempt the stored name follows the remember setting, so an edited name
				// replaces the saved one.
				if (isRememberUserEnabled())
				{
					rememberLoginName();
				}
				else
				{
					clearRememberedLogin();
				}

				ConnectionManager.getInstance();
				HeartbeatService.getInstance();
				String username = loginNameField.getText().toString();
				String password = passwordField.getText().toString();
                
                // Added on each attempt under the same connectionId.
                ConnectionManager.getInstance().addListener(this.connectionId, this);
								
				// Set Login IP
    			String host = ServerTimeClient.getInstance().getServer() == null
						? HostResolver.getDefaultHost()
						: ServerTimeClient.getInstance().getServer().getHost();
    			LogonSession.getInstance().setServerHost(host);
				
				// A repeated click does not open a second dialog. onCancel and dismissLoginDialog
				// set the field back to null.
				if (loginProgressDialog == null) {
					loginProgressDialog = MessageBox.showProgress(this, getText(R.string.login_message).toString(), this);
				}
		                
				loginTimedOut = false;
				// The timeout is 60000 ms. Unless a login response, success, failure or
				// verification request removes it first, LoginTimeoutTask sets loginTimedOut and
				// calls onLoginAborted.
				handler.postDelayed(loginTimeoutTask, 60000);
				// The terminal id is set and prepare is called after the host and before login.
				LogonSession.getInstance().setTerminalId("a123456");
                LogonSession.getInstance().prepare();
				ConnectionManager.getInstance().login(username, password);
    		} 
    		else if ((loginNameField != null) && "".equals(loginNameField.getText().toString()))
    		{
    			try {
    				new EmptyUserNameWarningDialog(this).show();
    			} catch (Exception ex) {}
    		}
    		else if ((passwordField != null) && "".equals(passwordField.getText().toString()))
    		{
    			try {
    				new EmptyPasswordWarningDialog(this).show();
    			} catch (Exception ex) {}
    		}
    	}     	
    	else if (view.equals(settingButton))
    	{
    		// Opens page 4 and finishes, so coming back creates a new login page.
    		PageRouter.getInstance().open(this, Short.valueOf((short) 4));
    		finish();
    	}  
    }
    
    private void clearRememberedLogin()
	{
		// An empty string means no remembered name; onResume reads the same key with an empty
		// default.
		PrefsHelper.put(this, GuiPrefs.prefsName, "accountName_MH_KINGSTON_", "");
	}
    
    private void rememberLoginName()
	{
    	PrefsHelper.put(this, GuiPrefs.prefsName, "accountName_MH_KINGSTON_", loginNameField
				.getText().toString());
	}
    
    private boolean isRememberUserEnabled()
	{
		// Stored as the int 1 or 0. Any value other than 1, including a missing key, means off.
		return PrefsHelper.get(this,
				RememberUserPrefs.prefsName,
				RememberUserPrefs.rememberKey, 0) == 1;
	}
    
    private void setRememberUser(boolean rememberUser)
	{
		if (rememberUser)
		{
			PrefsHelper.put(this,
					RememberUserPrefs.prefsName,
					RememberUserPrefs.rememberKey, 1);
		}
		else
		{
			PrefsHelper.put(this,
					RememberUserPrefs.prefsName,
					RememberUserPrefs.rememberKey, 0);
		}
	}

    static void dismissLoadingDialog(LoginPageActivity activity) {
    	if (activity.loadingDialog != null) {
    		activity.loadingDialog = MessageBox.dismiss(activity.loadingDialog);
    	}
    }

    /**
     * Also called from onPause. The field ends up null whatever MessageBox.dismiss returns.
     */
    final void dismissLoginDialog() {
		if (loginProgressDialog != null) {
			loginProgressDialog = MessageBox.dismiss(loginProgressDialog);
			loginProgressDialog = null;
		}
	}

	@Override
	public final void onDuplicateLoginDismissed() {
		if (duplicateLoginDialog != null) {
			duplicateLoginDialog.dismiss();
			duplicateLoginDialog = null;
		}
	}

	@Override
	public final void onConnecting() {
	}

	@Override
	public final void onConnected() {
	}

	@Override
	public final void onReconnecting() {
	}

	@Override
	public final void onReconnected() {
	}

	@Override
	public final void onDisconnected() {
	}

	/**
	 * A lost connection posts the logon status task; a failed connection posts the login-failed
	 * task.
	 */
	@Override
	public final void onConnectionLost() {
		handler.post(new ShowLogonStatusTask(this, this));
	}

	@Override
	public final void onConnectionFailed() {
		handler.post(new ShowLoginFailedTask(this, this));
	}

	/**
	 * Stops both streams without waiting for any login state.
	 */
	static void stopLiveFeeds() {
		TeletextStreamer.getInstance().stop();
		QuoteStreamer.getInstance().stop();
	}

	/**
	 * Both streams start in the saved language, entitlements are reloaded, and stock watch
	 * refreshes only with MT_STOCK_WATCH.
	 */
	static void startLiveFeeds(LoginPageActivity activity) {
		TeletextStreamer.getInstance().start(LanguageConverter.toTeletextLanguage(activity.languageCode).byteValue());
		QuoteStreamer.getInstance().start(LanguageConverter.toQuoteLanguage(activity.languageCode));
		AccountManager.load();
		if (AccountManager.getEntitlements().contains("MT_STOCK_WATCH")) {
			StockWatchService.getInstance().refresh();
		}
	}

	static void stopQuoteFeed() {
		QuoteStreamer.getInstance().stop();
	}

	/**
	 * Same as startLiveFeeds but without the teletext stream.
	 */
	static void startQuoteFeed(LoginPageActivity activity) {
		QuoteStreamer.getInstance().start(LanguageConverter.toQuoteLanguage(activity.languageCode));
		AccountManager.load();
		if (AccountManager.getEntitlements().contains("MT_STOCK_WATCH")) {
			StockWatchService.getInstance().refresh();
		}
	}

	static void startBackgroundLoading(LoginPageActivity activity) {
		// Market data always loads on its own new thread.
		LoadMarketDataTask marketDataTask = new LoadMarketDataTask(activity);
		new Thread(marketDataTask).start();
		AccountManager.load();
		// Index futures data is only loaded when the module is enabled
		if (AccountManager.getEntitlements().contains("MT_INDEX_FUTURES")) {
			LoadIndexFuturesTask indexFuturesTask = new LoadIndexFuturesTask(activity);
			new Thread(indexFuturesTask).start();
		}
	}

	@Override
	public final void onLoginResponse() {
		// Any response cancels the pending timeout and clears loginTimedOut, so a late timeout
		// cannot abort a login that has answered.
		handler.removeCallbacks(loginTimeoutTask);
		loginTimedOut = false;
	}

	@Override
	public final void onLoginAborted() {
		// Set before posting, so a later onLoginFailed does not post the status dialog again.
		abortRequested = true;
		handler.post(new ShowLogonStatusTask(this, this));
	}

	@Override
	public final void onLoginSuccess() {
		handler.removeCallbacks(loginTimeoutTask);
		loginTimedOut = false;
		// The heartbeat starts only after a successful login, once the timeout is cancelled.
		HeartbeatService.getInstance().start();
	}

	@Override
	public final void onLoginResult(LoginResult response) {
		// The result is handed to SubmitBrokerLoginTask on the handler's thread.
		handler.post(new SubmitBrokerLoginTask(this, response, this));	
	}

	@Override
	public final void onLoginFailed() {
		handler.removeCallbacks(loginTimeoutTask);
		loginTimedOut = false;
		if (!abortRequested) {
			onLoginAborted();
		}
	}

	@Override
	public final void onLoginRejected() {
		handler.post(new ShowLoginFailedTask(this, this));
	}

	@Override
	public final void onForceLogout() {
		handler.post(new ForceLogoutTask(this));
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Both progress dialogs use this listener; cancelling either drops only the
		// loginProgressDialog reference.
		loginProgressDialog = null;
	}

	@Override
	public final void onDate(int date) {
		handler.post(new ShowAuthDialogTask(this, this, date));
	}

	@Override
	public final void onRefresh() {
		handler.post(new ClearLoginStateTask(this));
	}

	@Override
	public final void onError() {
		handler.post(new ClearSessionStateTask(this));
	}

	@Override
	public final void onVerificationRequired(String verificationType) {
		handler.removeCallbacks(loginTimeoutTask); // Reset Login Time for verification
		// The timeout is removed but not posted again here, so the verification step has no
		// 60-second limit from this class.
		handler.post(new StartTfaAuthTask(this, verificationType, this, this));
	}

	@Override
	public final void onLeftButtonClick(byte requestCode) {

	}

	@Override
	public final void onRightButtonClick(byte requestCode) {

	}

	/**
	 * The broker registration succeeded: its entitlements are known, so the pages are set up.
	 */
	@Override
	public final void onSuccess() {
		// The flag is set before the post, so it is already true when PageRegistrationTask runs.
		markStartPending(this);
		handler.post(new PageRegistrationTask(this));
	}

	@Override
	public final void onFailure() {
		handler.post(new ShowLoginFailedTask(this, this));
	}

	@Override
	public final void onAccept() {
		// Once disclaimerShown is true, accepting takes the routing branch of onRegisterSuccess.
		onRegisterSuccess();
	}

	@Override
	public final void onDecline() {
		onRegisterCancelled();
	}

	/**
	 * A missing broker id is only printed. A refused request goes the way of onRegisterFailed, so
	 * the error dialog offers a retry.
	 */
	public final void startMainFlow() {
		// Dismiss the login dialog
		if (loginProgressDialog != null && loginProgressDialog.isShowing()) {
			loginProgressDialog.dismiss();
			loginProgressDialog = null;
		}

		// A new set holding only Account.HK is built on each call and kept for a retry update.
		brokerSet = new HashSet<>();
		brokerSet.add(Account.HK);
		try {
			// The broker id resource is sent as a decimal string with the package name and the
			// typed user name.
			PushRegistrationClient.getInstance().register(String.valueOf(getResources().getInteger(R.integer.broker_id)),
					Platform.ANDROID, getApplicationInfo().packageName, loginNameField.getText().toString(),
					brokerSet);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (ApiException e) {
			e.printStackTrace();
			onRegisterFailed();
		}
	}

	/**
	 * A failed result sets retryRequested and restarts verification. A successful one goes through
	 * onRegisterSuccess with disclaimerShown already false.
	 */
	@Override
	public final void onRegisterResult(RegistrationResult result) {
		// Cleared first, so a success here takes the first pass of onRegisterSuccess and a later
		// onRegisterFailed is not ignored.
		this.disclaimerShown = false;
		if (!result.isSuccessful()) {
			retryRequested = true;
			showErrorDialog();
		} else {
			this.onRegisterSuccess();
		}
	}

	@Override
	public final void onRegisterFailed() {
		// Failures are ignored once disclaimerShown is set.
		if (this.disclaimerShown) {
			return;
		}
		this.showErrorDialog();
	}

	private void showErrorDialog() {
		// Posted so the dialog is built on the handler's thread.
		handler.post(new ShowErrorDialogTask(this, this, this));
	}

	/**
	 * Runs twice per login. The first call, with disclaimerShown false, updates the registration if
	 * retrying, posts the disclaimer and sets disclaimerShown. The second call, with it true,
	 * routes on and finishes.
	 */
	@Override
	public final void onRegisterSuccess() {
		// resetLoginState runs before routing. MT_TELETEXT wins over MT_SNAPSHOT_I; with neither,
		// no page opens but the activity still finishes.
		if (this.disclaimerShown) {
			this.resetLoginState();
			if (BrokerService.getInstance().getEntitlements().contains("MT_TELETEXT")) {
				PageRouter.getInstance().open(this, Short.valueOf((short) 100));
			} else if (BrokerService.getInstance().getEntitlements().contains("MT_SNAPSHOT_I")){
				PageRouter.getInstance().open(this, Short.valueOf((short) 201));
			}
			finish();
		} else {
			// Update failures are only printed; the disclaimer is posted either way.
			if (this.retryRequested) {
				try {
					PushRegistrationClient.getInstance().updateRegistration(String.valueOf(getResources().getInteger(R.integer.broker_id)),
							Platform.ANDROID, getApplicationInfo().packageName,
							loginNameField.getText().toString(), brokerSet);
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (ApiException e) {
					e.printStackTrace();
				}
			}
			handler.post(new ShowDisclaimerDialogTask(this, this, this));
			// Set right after the post. Until it is set, another call would repeat this branch.
			this.disclaimerShown = true;
		}
	}

	@Override
	public final void onRegisterCancelled() {
		try {
			// Clears registration state, then marks the abort so a later onLoginFailed posts
			// nothing. Streams are then stopped on the current thread before logout. Any exception
			// is printed and skips the remaining steps.
			this.resetLoginState();
			abortRequested = true;
			new StopStreamingTask(this).run();
			ConnectionManager.getInstance().logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Called on routing after success and on cancel. It clears dialogs and registration state so
	 * the next login starts with disclaimerShown false.
	 */
	private void resetLoginState(){
		if (this.errorDialog != null) {
			this.errorDialog.dismiss();
			this.errorDialog = null;
		}
		if (this.disclaimerDialog != null) {
			this.disclaimerDialog.dismiss();
			this.disclaimerDialog = null;
		}
		// With brokerSet null, a retry update needs startMainFlow to run again first.
		this.brokerSet = null;
		this.disclaimerShown = false;
		this.retryRequested = false;
	}
}
