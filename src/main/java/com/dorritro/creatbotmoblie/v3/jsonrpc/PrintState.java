/*
 * Lowercase constants, so name() and valueOf() match lowercase strings exactly.
 */
package com.dorritro.creatbotmoblie.v3.jsonrpc;

public enum PrintState {
    standby, printing, paused, complete, cancelled, error
}
