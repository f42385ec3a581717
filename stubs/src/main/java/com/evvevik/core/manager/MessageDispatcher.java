package com.evvevik.core.manager;

import com.evvevik.core.listener.LogonListener;
import com.evvevik.core.listener.LogonResultListener;
import com.evvevik.core.message.response.AuthResponse;
import com.evvevik.trade.protocol.response.LoginResult;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the verification server client's dispatcher: hands the answers of
 * AuthRequestSender to the logon listeners (by id) and the result listeners.
 */
public final class MessageDispatcher {

	private static final MessageDispatcher instance = new MessageDispatcher();

	private final ConcurrentHashMap<Byte, LogonListener> listeners = new ConcurrentHashMap<Byte, LogonListener>();
	private final CopyOnWriteArrayList<LogonResultListener> statusListeners = new CopyOnWriteArrayList<LogonResultListener>();

	public static MessageDispatcher getInstance()
	{
		return instance;
	}

	public void addListener(byte id, LogonListener listener)
	{
		listeners.put(Byte.valueOf(id), listener);
	}

	public void removeListener(byte id)
	{
		listeners.remove(Byte.valueOf(id));
	}

	public void addStatusListener(LogonResultListener listener)
	{
		statusListeners.addIfAbsent(listener);
	}

	public void removeStatusListener(LogonResultListener listener)
	{
		statusListeners.remove(listener);
	}

	/** Every answer goes to the result listeners; a session opened goes to the logon listeners too. */
	void dispatch(AuthResponse response, LoginResult result)
	{
		for (LogonResultListener listener : statusListeners)
		{
			listener.onLogonResult(response);
		}
		for (LogonListener listener : new ArrayList<LogonListener>(listeners.values()))
		{
			if (result != null)
			{
				listener.onLogonSuccess(result);
			}
		}
	}
}
