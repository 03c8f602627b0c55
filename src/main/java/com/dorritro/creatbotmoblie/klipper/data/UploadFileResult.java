/*
 * Upload reply that adds only an action string to the BaseResult fields.
 */
package com.dorritro.creatbotmoblie.klipper.data;

public class UploadFileResult extends BaseResult {
    public String action;

}
