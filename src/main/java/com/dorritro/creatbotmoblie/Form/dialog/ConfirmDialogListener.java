/*
 * Callbacks for a confirm dialog's yes and no buttons.
 */
package com.dorritro.creatbotmoblie.Form.dialog;

public interface ConfirmDialogListener {
    void onYesClick();

    void onNoClick();
}
