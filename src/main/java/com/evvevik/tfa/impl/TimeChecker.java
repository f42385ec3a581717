/*
 * Decides whether today falls within one of the configured date ranges. init either reports
 * onRefresh at once when no dates are set, or starts a background TimeFetchTask with this checker
 * as its StringCallback. onValue then passes a millisecond time string to checkTime, which reports
 * onDate, onRefresh or onError to the listener. setListener must be called before init.
 */
package com.evvevik.tfa.impl;

import android.content.Context;

import com.evvevik.gui.setting.GuiPrefs;
import com.evvevik.tfa.callback.StringCallback;
import com.evvevik.tfa.task.TimeFetchTask;
import com.evvevik.util.app.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Checks whether the current (server) date falls within one of the configured
 * date ranges. A saved "not show" date ends the search within a range.
 * 
 * @see TimeFetchTask
 */
public final class TimeChecker implements StringCallback {
	/**
	 * Listener interface for upper layer to listen server's datetime
	 * 
	 */
	public interface TimeListener {
		/**
		 * Receives today as an MMdd number, e.g. 1225 for 25 December.
		 */
		void onDate(int date);

		/**
		 * Called when no dates are configured or when no range contains today.
		 */
		void onRefresh();

		void onError();
	}

	private static final TimeChecker instance = new TimeChecker();
	private TimeListener listener = null;
	private Context context = null;

	/**
	 * Singleton
	 */
	public static TimeChecker getInstance() {
		return instance;
	}

	public final void setListener(TimeListener listener) {
		this.listener = listener;
	}

	public final void init(Context context) {
		this.context = context;

		// With no configured dates the fetch is skipped; listener is called here without a null
		// check, so it must already be set.
		if (ResendHelper.getInstance().getDates().size() <= 0) {
			listener.onRefresh();
		} else {
			new Thread(new TimeFetchTask("http://xml.timeservice.example/Xml/StaticInfo/GetTime.ashx", this)).start();
		}
	}

	private void checkTime(String time) {
		try {
			Calendar cal = Calendar.getInstance();
			// Parses the millis string and formats it as MMdd, so 5 March becomes 305; a
			// non-numeric string throws and ends in onError.
			cal.setTimeInMillis(Long.valueOf(time));
			SimpleDateFormat sdf = new SimpleDateFormat("MMdd");
			int today = Integer.valueOf(sdf.format(cal.getTime()));

			// The default of -1 means nothing is saved, and the > 0 test below ignores it.
			int savedNotShow = PrefsHelper.get(context, GuiPrefs.prefsName, "CHANGE_PWD_NOT_SHOW_SHARED_PREFERENCE_NAME", -1);

			for (int d : ResendHelper.getInstance().getDates()) {
				// Moves to the range start within the fetched year: d = 1225 gives month index 11
				// and day 25.
				cal.set(Calendar.MONTH, d / 100 - 1);
				cal.set(Calendar.DAY_OF_MONTH, d % 100);

				int savedNotShowAppeared = 0;
				// Scans maxDays days from the start, e.g. 1225 to 1231 for 7 days; add rolls over
				// month and year ends.
				for (int i = 0; i < ResendHelper.getInstance().getMaxDays(); i++) {
					int date = Integer.valueOf(sdf.format(cal.getTime()));

					if (savedNotShow == date) {
						savedNotShowAppeared = 1;
					}

					// Once the saved date is reached, the rest of the range is skipped, that day
					// included: with saved 1227 and today 1228, the range starting at 1225 never
					// reaches onDate.
					if (savedNotShow > 0 && savedNotShowAppeared > 0) {
						break;
					}

					if (today == date) {
						if (listener != null) {
							listener.onDate(today);
						}
						return;
					}
					cal.add(Calendar.DAY_OF_YEAR, 1);
				}
			}

			listener.onRefresh();
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onError();
			}
		}

	}

	@Override
	public final void onValue(String time) {
		if (null != time && time.length() > 0) {
			checkTime(time);
		} else {
			// A null or empty time falls back to the device clock.
			checkTime(String.valueOf(System.currentTimeMillis()));
		}
	}
}
