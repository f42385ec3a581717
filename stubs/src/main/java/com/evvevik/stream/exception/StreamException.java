package com.evvevik.stream.exception;

/**
 * Stand-in for the stream server client's error: a request the stream could not take.
 */
public class StreamException extends Exception {
}
