package com.evvevik.core.server;

/**
 * A server response handed to a ResultListener. Nothing reads its content.
 */
public final class ServerResponse {
}
