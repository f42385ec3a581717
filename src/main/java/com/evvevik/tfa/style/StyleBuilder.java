/*
 * Collects optional style values through chained setters. Each setter records its value, tags its
 * kind with ValueKind and sets a has-flag that readers check before using the value.
 * setBackgroundColor and setTextColor take no argument and store -1 and Color.BLACK respectively.
 */
package com.evvevik.tfa.style;

import android.content.res.ColorStateList;
import android.graphics.Color;

import com.evvevik.tfa.model.ValueKind;

public final class StyleBuilder {

	private boolean hasBorder = false;
	private boolean hasTextColor = false;
	private boolean hasBackground = false;
	private boolean hasImage = false;

	// background
	private ValueKind backgroundType = null;
	private int backgroundDrawableRes = -1;
	private int backgroundColorRes = -1;

	// border
	private ValueKind borderType = null;
	private int borderWidthRes = -1;
	private int borderColorRes = -1;
	private int borderDrawableRes = -1;

	// text
	private ValueKind textType = null;
	private int textColor = -1;
	private ColorStateList textColors = null;

	public final int getBackgroundDrawableRes() {
		return backgroundDrawableRes;
	}

	/**
	 * Returns this so calls can chain. A later setBackgroundColor switches the type to COLOR but
	 * leaves backgroundDrawableRes as it was.
	 */
	public final StyleBuilder setBackgroundDrawable(int backgroundDrawableId) {
		this.backgroundType = ValueKind.DRAWABLE;
		this.backgroundDrawableRes = backgroundDrawableId;
		this.hasBackground = true;
		return this;
	}

	public final int getBackgroundColorRes() {
		return backgroundColorRes;
	}

	public final StyleBuilder setBackgroundColor() {
		this.backgroundType = ValueKind.COLOR;
		this.backgroundColorRes = -1;
		this.hasBackground = true;
		return this;
	}

	public final boolean hasBackground() {
		return hasBackground;
	}

	public final int getTextColor() {
		return this.textColor;
	}

	public final StyleBuilder setTextColor() {
		this.textType = ValueKind.COLOR;
		// Color.BLACK is the int 0xFF000000, fully opaque black.
		this.textColor = Color.BLACK;
		this.hasTextColor = true;
		return this;
	}

	public final boolean hasTextColor() {
		return this.hasTextColor;
	}

	public final ValueKind getBackgroundType() {
		return backgroundType;
	}

	public final ValueKind getTextType() {
		return textType;
	}

	public final ColorStateList getTextColors() {
		return textColors;
	}
}
