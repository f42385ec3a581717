package com.evvevik.trade.model.entity;

import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * Stand-in for the trading server's order record, read from an order of the stand-in world.
 */
public final class Order {

	private final String orderId;
	private final String stockCode;
	private final boolean buy;
	private final String price;
	private final String quantity;
	private final String filledQuantity;
	private final String status;
	private final String orderTime;
	private final String remark;

	public Order(JSONObject order)
	{
		orderId = order.optString("id");
		stockCode = order.optString("stockCode");
		buy = "B".equals(order.optString("side"));
		price = order.optString("price");
		quantity = order.optString("quantity");
		filledQuantity = order.optString("filled");
		status = order.optString("status");
		orderTime = order.optString("time");
		remark = order.optString("remark");
	}

	public String getOrderId()
	{
		return orderId;
	}

	public String getStockCode()
	{
		return stockCode;
	}

	public boolean isBuy()
	{
		return buy;
	}

	public String getPrice()
	{
		return price;
	}

	public String getQuantity()
	{
		return quantity;
	}

	public String getFilledQuantity()
	{
		return filledQuantity;
	}

	/** Price times quantity. */
	public String getAmount()
	{
		return new BigDecimal(price).multiply(new BigDecimal(quantity)).toPlainString();
	}

	public String getStatus()
	{
		return status;
	}

	/** yyyyMMddHHmmss */
	public String getOrderTime()
	{
		return orderTime;
	}

	public String getRemark()
	{
		return remark;
	}
}
