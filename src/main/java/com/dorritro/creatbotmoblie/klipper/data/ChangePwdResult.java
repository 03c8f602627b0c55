/*
 * Result of a password change: the new password, a message and a success flag.
 */
package com.dorritro.creatbotmoblie.klipper.data;

public class    ChangePwdResult {
    public String newPwd;
    public String message;
    public boolean isSuccess;
}
