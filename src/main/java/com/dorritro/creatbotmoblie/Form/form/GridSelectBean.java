/*
 * One choice in a list dialog, as ConfirmListDialogListener hands it on. Nothing builds or reads
 * one, so it holds no members.
 */
package com.dorritro.creatbotmoblie.Form.form;

public class GridSelectBean {
}
