package com.evvevik.push.model;

/**
 * Stand-in for the push server's device platforms.
 */
public enum Platform {
	ANDROID
}
