/*
 * Mutable holder of three long counters with getters and setters. total is stored on its own;
 * nothing in this class keeps it equal to errorUnread plus notificationUnread.
 */
package com.dorritro.creatbotmoblie.data.bean;

public class UnreadCountBean {
    private long errorUnread;
    private long notificationUnread;
    private long total;

    public long getErrorUnread() {
        return errorUnread;
    }
    public void setErrorUnread(long errorUnread) {
        this.errorUnread = errorUnread;
    }
    public long getNotificationUnread() {
        return notificationUnread;
    }
    public void setNotificationUnread(long notificationUnread) {
        this.notificationUnread = notificationUnread;
    }
    public long getTotal() {
        return total;
    }
    public void setTotal(long total) {
        this.total = total;
    }
}
