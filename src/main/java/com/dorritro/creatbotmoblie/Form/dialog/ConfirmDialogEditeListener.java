/*
 * Callbacks for a confirm dialog's buttons, each receiving the entered text.
 */
package com.dorritro.creatbotmoblie.Form.dialog;

public interface ConfirmDialogEditeListener {
    void onYesClick(String InputStr);

    void onNoClick(String InputStr);
}
