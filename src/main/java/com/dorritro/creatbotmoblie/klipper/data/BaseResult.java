/*
 * Base of the printer's reply models: a failed call carries {"error":{"code":...,"message":...}}
 * next to (or instead of) its result.
 */
package com.dorritro.creatbotmoblie.klipper.data;

public class BaseResult {

    public Error error;

    public static class Error {
        public int code;
        public String message;

        public Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public Error(String message) {
            this.message = message;
        }
    }
}
