/*
 * Mutable holder for two long values, updatedError and updatedNotification, read and written
 * through plain getters and setters; both stay zero until set.
 */
package com.dorritro.creatbotmoblie.data.bean;

public class ReadAllResult {
    private long updatedError;
    private long updatedNotification;

    public long getUpdatedError() {
        return updatedError;
    }
    public void setUpdatedError(long updatedError) {
        this.updatedError = updatedError;
    }
    public long getUpdatedNotification() {
        return updatedNotification;
    }
    public void setUpdatedNotification(long updatedNotification) {
        this.updatedNotification = updatedNotification;
    }
}
