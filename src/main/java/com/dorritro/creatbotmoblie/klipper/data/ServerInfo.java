/*
 * Server status: klippy state text, API version text and whether klippy is connected.
 */
package com.dorritro.creatbotmoblie.klipper.data;

public class ServerInfo extends BaseResult {

    public Result result;


    public static class Result {
        public String klippy_state;
        public String api_version_string;
        public boolean klippy_connected;
    }

}
