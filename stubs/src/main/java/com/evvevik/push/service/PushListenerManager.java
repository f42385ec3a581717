package com.evvevik.push.service;

import com.evvevik.push.listener.RegistrationCancelListener;
import com.evvevik.push.listener.RegistrationListener;
import com.evvevik.push.listener.RegistrationStatusListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the push server client's listener lists, one per listener kind.
 */
public final class PushListenerManager {

	private static final PushListenerManager instance = new PushListenerManager();

	final CopyOnWriteArrayList<RegistrationListener> registrationListeners = new CopyOnWriteArrayList<RegistrationListener>();
	final CopyOnWriteArrayList<RegistrationStatusListener> statusListeners = new CopyOnWriteArrayList<RegistrationStatusListener>();
	final CopyOnWriteArrayList<RegistrationCancelListener> cancelListeners = new CopyOnWriteArrayList<RegistrationCancelListener>();

	public static PushListenerManager getInstance()
	{
		return instance;
	}

	public void addListener(RegistrationListener listener)
	{
		registrationListeners.addIfAbsent(listener);
	}

	public void addListener(RegistrationStatusListener listener)
	{
		statusListeners.addIfAbsent(listener);
	}

	public void addListener(RegistrationCancelListener listener)
	{
		cancelListeners.addIfAbsent(listener);
	}

	public void removeListener(RegistrationListener listener)
	{
		registrationListeners.remove(listener);
	}

	public void removeListener(RegistrationStatusListener listener)
	{
		statusListeners.remove(listener);
	}

	public void removeListener(RegistrationCancelListener listener)
	{
		cancelListeners.remove(listener);
	}
}
