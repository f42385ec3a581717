package com.evvevik.core.server;

/**
 * A server message handed to a StatusListener. Nothing reads its content.
 */
public final class ServerMessage {
}
