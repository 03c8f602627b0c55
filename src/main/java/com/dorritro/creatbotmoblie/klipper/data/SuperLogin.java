/*
 * Login reply whose result carries an action string and a username.
 */
package com.dorritro.creatbotmoblie.klipper.data;

public class SuperLogin extends BaseResult {

    public Result result;

    public static class Result {
        public String action;
        public String username;
    }

}
