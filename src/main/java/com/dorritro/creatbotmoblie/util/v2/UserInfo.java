/*
 * Holds the cloud session ("name=value" from the last Set-Cookie) that RequestUtils and the push
 * client send back as their cookie. Empty until a response has set one.
 */
package com.dorritro.creatbotmoblie.util.v2;

public class UserInfo {

    private static final UserInfo INSTANCE = new UserInfo();

    private volatile String session = "";

    private UserInfo() {
    }

    public static UserInfo getInstance() {
        return INSTANCE;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session == null ? "" : session;
    }
}
