/*
 * Carries a response id, a status and an optional error body with a code and message. isSuccess
 * treats only status 200 as success.
 */
package com.dorritro.creatbotmoblie.v3.data;

public class HttpResult {
    public int id;
    public int status;
    public ResultBody body;

    public static class ResultBody {
        public BodyError error;
    }

    public static class BodyError {
        public int code;
        public String message;
    }

    public boolean isSuccess() {
        return status == 200;
    }
}
