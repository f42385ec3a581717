/*
 * A singleton that holds two DecimalFormat instances; the format methods are synchronized because
 * DecimalFormat is not thread-safe.
 */
package com.evvevik.util.helper;

import java.text.DecimalFormat;

/**
 * Display forms of stock codes, whole numbers and prices.
 */
public final class NumberFormatter {

	private static final NumberFormatter instance = new NumberFormatter();

	private final DecimalFormat numberFormat = new DecimalFormat("#,##0");
	private final DecimalFormat priceFormat = new DecimalFormat("#,##0.000");

	public static NumberFormatter getInstance()
	{
		return instance;
	}

	/** A stock code of the given market, five digits with leading zeros. */
	public String formatCode(int market, int code)
	{
		// Pads to five digits: 5 gives 00005 and 700 gives 00700, while longer codes print in
		// full.
		return String.format("%05d", code);
	}

	public synchronized String formatNumber(Long number)
	{
		return numberFormat.format(number);
	}

	public synchronized String formatPrice(float price)
	{
		// Always prints three decimals with grouping: 410.2f gives 410.200.
		return priceFormat.format(price);
	}
}
