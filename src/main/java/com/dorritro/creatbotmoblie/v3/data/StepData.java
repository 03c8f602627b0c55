/*
 * Pairs a step label with a selected flag, both set by the constructor. setSelected writes the
 * isSelected field, which isSelected() returns.
 */
package com.dorritro.creatbotmoblie.v3.data;

public class StepData {
    private String step;
    private boolean isSelected;

    public StepData(String step, boolean isSelected) {
        this.step = step;
        this.isSelected = isSelected;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
