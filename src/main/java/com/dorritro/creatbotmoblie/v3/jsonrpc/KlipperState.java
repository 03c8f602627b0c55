/*
 * Lowercase constants, so name() and valueOf() match lowercase strings exactly.
 */
package com.dorritro.creatbotmoblie.v3.jsonrpc;

public enum KlipperState {
    ready, startup, error, shutdown, disconnected, unauthorized, initializing
}
