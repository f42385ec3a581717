/*
 * Casts a GUI short code to a request byte, keeping its low 8 bits: 2 stays 2, and 258 becomes 2.
 */
package com.evvevik.gui.code;

/**
 * Turns the GUI's short codes (such as the language setting) into the byte codes of the stream
 * requests.
 */
public final class CodeMapper {

	private CodeMapper() { }

	public static byte toByteCode(short code)
	{
		return (byte) code;
	}
}
