/*
 * Page 4: initLayout checks the radio button of the stored language; back, whether from the button
 * or the system key, stores the checked index and opens page 3, then finishes this page.
 */
package com.evvevik.kingston.setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.evvevik.gui.activity.MTActivity;
import com.evvevik.gui.setting.GuiPrefs;
import com.evvevik.gui.view.ViewCleaner;
import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.util.app.PageRouter;
import com.evvevik.util.app.PrefsHelper;

/**
 * Page 4, the settings: the language (English, traditional or simplified Chinese, in the radio
 * buttons' order, which is the stored code). Back stores the choice and returns to the login
 * page, which applies it.
 */
public class SettingPageActivity extends MTActivity implements View.OnClickListener {

	private RadioGroup languageGroup = null;
	private Button backButton = null;

	public SettingPageActivity()
	{
		super((short) 4);
	}

	@Override
	protected void initLayout()
	{
		setContentView(R.layout.setting_page_layout);
		languageGroup = (RadioGroup) findViewById(R.id.setting_page_language_radiogroup);
		backButton = (Button) findViewById(R.id.setting_page_back_button);
		int languageCode = PrefsHelper.get(this, GuiPrefs.prefsName, GuiPrefs.languageKey, 0);
		// Codes outside 0–2 fall back to the first button, so a stored 5 shows English checked.
		languageGroup.check(languageGroup.getChildAt(languageCode >= 0 && languageCode <= 2 ? languageCode : 0).getId());
	}

	@Override
	protected void addListeners()
	{
		// The click listener is set only while the page is resumed and is cleared on pause.
		backButton.setOnClickListener(this);
	}

	@Override
	protected void removeListeners()
	{
		backButton.setOnClickListener(null);
	}

	@Override
	protected void releaseLayout()
	{
		ViewCleaner.unbind(findViewById(R.id.setting_page_layout));
	}

	@Override
	public void onClick(View view)
	{
		// The button and the system back key share one path, so both save the choice.
		onBackPressed();
	}

	@Override
	public void onBackPressed()
	{
		// The child index is the stored code, so reordering the radio buttons changes the codes
		// saved.
		int languageCode = languageGroup.indexOfChild(findViewById(languageGroup.getCheckedRadioButtonId()));
		PrefsHelper.put(this, GuiPrefs.prefsName, GuiPrefs.languageKey, languageCode);
		PageRouter.getInstance().open(this, Short.valueOf((short) 3));
		// super.onBackPressed is not called; finish closes this page after page 3 is opened.
		finish();
	}
}
