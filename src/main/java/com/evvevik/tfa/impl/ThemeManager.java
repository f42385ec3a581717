package com.evvevik.tfa.impl;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvevik.tfa.model.ThemeTarget;
import com.evvevik.tfa.style.StyleBuilder;

import java.util.HashMap;

/**
 * This class is to hold a HashMap of objects; {@link StyleBuilder}
 * 
 */
public final class ThemeManager {

	/**
	 * Eager singleton; styles must be registered with putStyle before any apply method uses them.
	 */
	private static final ThemeManager instance = new ThemeManager();

	/**
	 * {@link HashMap} of {@link ThemeTarget} and {@link StyleBuilder}.
	 */
	protected HashMap<ThemeTarget, StyleBuilder> styles = new HashMap<ThemeTarget, StyleBuilder>();

	private ThemeManager() {
	}

	/**
	 * Singleton
	 */
	public static final ThemeManager getInstance() {
		return instance;
	}

	/**
	 * Check if map has the appropriate style with given {@link ThemeTarget}
	 */
	public final boolean hasStyle(ThemeTarget key) {
		return this.styles.containsKey(key);
	}

	/**
	 * Put {@link StyleBuilder} corresponding to {@link ThemeTarget} into map.
	 */
	public final void putStyle(ThemeTarget key, StyleBuilder builder) {
		this.styles.put(key, builder);
	}

	/**
	 * Apply style to the given {@link LinearLayout}.
	 */
	public final void applyToLayout(LinearLayout layout, ThemeTarget key) {
		// The map is created with the instance, so this test always passes; callers must putStyle
		// the key first, or the style read below is null.
		if (null != styles) {
			StyleBuilder style = styles.get(key);

			if (style.hasBackground()) {
				// Background types other than DRAWABLE and COLOR leave the view unchanged.
				switch (style.getBackgroundType()) {
				case DRAWABLE:
					layout.setBackgroundResource(style.getBackgroundDrawableRes());
					break;
				case COLOR:
					// setBackgroundColor takes a color value itself, so the COLOR getter must
					// supply a color, not a resource id.
					layout.setBackgroundColor(style.getBackgroundColorRes());
					break;
				}
			}
		}
	}

	/**
	 * Apply style to given {@link EditText}.
	 */
	public final void applyToEditText(EditText et, ThemeTarget key) {
		if (null != styles) {
			StyleBuilder style = styles.get(key);

			if (style.hasBackground()) {
				switch (style.getBackgroundType()) {
				case DRAWABLE:
					et.setBackgroundResource(style.getBackgroundDrawableRes());
					break;
				case COLOR:
					et.setBackgroundColor(style.getBackgroundColorRes());
					break;
				}
			}

			if (style.hasTextColor()) {
				switch (style.getTextType()) {
				case DRAWABLE:
					// DRAWABLE text uses the getTextColors overload of setTextColor, COLOR a
					// single color value.
					et.setTextColor(style.getTextColors());
					break;
				case COLOR:
					et.setTextColor(style.getTextColor());
					break;
				}
			}
		}
	}

	/**
	 * Apply style to given {@link Button}.
	 */
	public final void applyToButton(Button btn, ThemeTarget key) {
		if (null != styles) {
			StyleBuilder style = styles.get(key);

			if (style.hasBackground()) {
				switch (style.getBackgroundType()) {
				case DRAWABLE:
					btn.setBackgroundResource(style.getBackgroundDrawableRes());
					break;
				case COLOR:
					btn.setBackgroundColor(style.getBackgroundColorRes());
					break;
				}
			}

			if (style.hasTextColor()) {
				switch (style.getTextType()) {
				case DRAWABLE:
					btn.setTextColor(style.getTextColors());
					break;
				case COLOR:
					btn.setTextColor(style.getTextColor());
					break;
				}
			}
		}
	}

	/**
	 * Apply style to given {@link ImageView}.
	 */
	public final void applyToImageView(ImageView iv, ThemeTarget key){
		if(null != styles){
			StyleBuilder style = styles.get(key);
			
			if(style.hasBackground()){
				switch(style.getBackgroundType()){
				case DRAWABLE:
					// Unlike the other apply methods, an ImageView gets its drawable as image
					// content, not as background.
					iv.setImageResource(style.getBackgroundDrawableRes());
					break;
				case COLOR:
					iv.setBackgroundColor(style.getBackgroundColorRes());
					break;
				}
			}
		}
	}
}
