package com.evvevik.kingston.tradepage.activity;

/**
 * The order page for snapshot accounts: the same page as the streaming one.
 */
public final class SnapshotTradePage extends StreamingTradePage {
}
