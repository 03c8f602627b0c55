/*
 * Serializable response envelope that holds the server's data, msg and code as strings. getMsg
 * turns known codes into localized app text and otherwise passes the server's own message through.
 */
package com.dorritro.creatbotmoblie.data;

import com.dorritro.creatbotmoblie.MyApplication;
import com.dorritro.creatbotmoblie.R;

import java.io.Serializable;

public class BaseModel implements Serializable {

    public String data;
    public String msg;
    public String code;


    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMsg() {
        // code must be set before this call, because a switch on a null String throws.
        switch (code) {
            // Codes "0" and "2" to "9" each read a matching string resource through the
            // application context.
            case "0":
                return MyApplication.getContext().getString(R.string.msg_0);
            case "2":
                return MyApplication.getContext().getString(R.string.msg_2);
            case "3":
                return MyApplication.getContext().getString(R.string.msg_3);
            case "4":
                return MyApplication.getContext().getString(R.string.msg_4);
            case "5":
                return MyApplication.getContext().getString(R.string.msg_5);
            case "6":
                return MyApplication.getContext().getString(R.string.msg_6);
            case "7":
                return MyApplication.getContext().getString(R.string.msg_7);
            case "8":
                return MyApplication.getContext().getString(R.string.msg_8);
            case "9":
                return MyApplication.getContext().getString(R.string.msg_9);
            // Any other code, including "1" (which login treats as success), returns msg as the
            // server sent it.
            default:
                return msg;
        }
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
