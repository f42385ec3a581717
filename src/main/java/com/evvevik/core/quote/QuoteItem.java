package com.evvevik.core.quote;

/**
 * A quote item handed to a ListListener. Nothing reads its content.
 */
public final class QuoteItem {
}
