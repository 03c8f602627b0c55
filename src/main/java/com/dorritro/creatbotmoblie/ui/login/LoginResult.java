/*
 * Holds exactly one outcome, chosen by the constructor overload used: a raw data string, a
 * LoggedInUserView for success, or an Integer error; the other fields stay null.
 */
package com.dorritro.creatbotmoblie.ui.login;

import androidx.annotation.Nullable;

/**
 * Authentication result : success (user details) or error message.
 */
class LoginResult {
    private String data;
    @Nullable
    private LoggedInUserView success;
    @Nullable
    private Integer error;

    /**
     * A bare null argument is ambiguous across these three overloads, so callers must pass a typed
     * value.
     */
    LoginResult(@Nullable Integer error) {
        this.error = error;
    }

    LoginResult(@Nullable LoggedInUserView success) {
        this.success = success;
    }

    LoginResult(@Nullable String data) {
        this.data = data;
    }


    String getData() {
        return data;
    }

    @Nullable
    LoggedInUserView getSuccess() {
        return success;
    }

    @Nullable
    Integer getError() {
        return error;
    }
}
