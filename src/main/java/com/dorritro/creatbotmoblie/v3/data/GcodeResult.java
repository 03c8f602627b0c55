/*
 * Outcome of a G-code, print action or script sent to the printer: whether it was accepted, the
 * printer's message and the action it was for.
 */
package com.dorritro.creatbotmoblie.v3.data;

public class GcodeResult {

    private boolean result;
    private String message;
    private SendAction action;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public SendAction getAction() {
        return action;
    }

    public void setAction(SendAction action) {
        this.action = action;
    }
}
