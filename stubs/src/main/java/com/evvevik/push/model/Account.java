package com.evvevik.push.model;

/**
 * Stand-in for the push server's account kinds a device registers for.
 */
public enum Account {
	HK
}
