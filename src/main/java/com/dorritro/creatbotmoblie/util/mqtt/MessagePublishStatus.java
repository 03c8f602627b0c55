/*
 * A publish the broker has acknowledged: whether it completed and the message text.
 */
package com.dorritro.creatbotmoblie.util.mqtt;

public class MessagePublishStatus {

    private final boolean complete;
    private final String message;

    public MessagePublishStatus(boolean complete, String message) {
        this.complete = complete;
        this.message = message;
    }

    public boolean isComplete() {
        return complete;
    }

    public String getMessage() {
        return message;
    }
}
