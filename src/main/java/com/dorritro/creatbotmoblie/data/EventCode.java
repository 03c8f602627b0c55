/*
 * Holds a single shared integer result code, 99.
 */
package com.dorritro.creatbotmoblie.data;

public class EventCode {

    public static final int RESULT_OK = 99;
}
