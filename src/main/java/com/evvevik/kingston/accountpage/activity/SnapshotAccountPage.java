package com.evvevik.kingston.accountpage.activity;

/**
 * The account page for snapshot accounts: the same page as the streaming one.
 */
public final class SnapshotAccountPage extends StreamingAccountPage {
}
