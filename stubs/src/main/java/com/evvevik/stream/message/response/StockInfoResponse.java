package com.evvevik.stream.message.response;

/**
 * Stand-in for the stream's stock-info answer for one stock code.
 */
public final class StockInfoResponse {

	private final int stockCode;
	private final int lotSize;
	private final byte spreadType;

	public StockInfoResponse(int stockCode, int lotSize, byte spreadType)
	{
		this.stockCode = stockCode;
		this.lotSize = lotSize;
		this.spreadType = spreadType;
	}

	public int getStockCode()
	{
		return stockCode;
	}

	public int getLotSize()
	{
		return lotSize;
	}

	public byte getSpreadType()
	{
		return spreadType;
	}
}
