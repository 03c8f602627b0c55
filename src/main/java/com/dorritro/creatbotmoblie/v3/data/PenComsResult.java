/*
 * Outcome of a command for one extruder (name T0 or T1) or of a console command: accepted or not,
 * with the printer's message.
 */
package com.dorritro.creatbotmoblie.v3.data;

public class PenComsResult {

    private String name;
    private boolean result;
    private String message;
    private int idConstant;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public int getIdConstant() {
        return idConstant;
    }

    public void setIdConstant(int idConstant) {
        this.idConstant = idConstant;
    }
}
