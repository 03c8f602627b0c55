/*
 * Logs a user in by hashing the password with MD5 into hex and posting an Action=login form to
 * Constant.ROOT through OkHttpUtils.postRequest. The reply is parsed into a BaseModel, which is
 * wrapped in Result.Success when code is "1" and in Result.Error otherwise. A null reply becomes a
 * generic Error, and logout does nothing.
 */
package com.dorritro.creatbotmoblie.data;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorritro.creatbotmoblie.util.OkHttpUtils;

import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.FormBody;

/**
 * Class that handles authentication w/ login credentials and retrieves user information.
 */
public class LoginDataSource {

    public Result<Result> login(String username, String password) {

        String pwd = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            byte[] result = digest.digest(password.getBytes("utf-8"));
            // Signum 1 makes the digest read as a positive number, so the hex string has no minus
            // sign.
            BigInteger big = new BigInteger(1, result);
            pwd = big.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FormBody formBody = new FormBody.Builder()
                .add("Action", "login")
                .add("email", username)
                .add("pwdMD5", pwd)
                .build();
        String result = OkHttpUtils.postRequest(Constant.ROOT, formBody);
        Log.d("TAG", "login: " + result);
        // A null result means no response body, which falls through to the generic error below.
        if (result != null) {
            JSONObject jsonObject = JSON.parseObject(result);
            String code = jsonObject.getString("code");
            Log.d("TAG", "login: " + code+jsonObject.getString("data")+jsonObject.getString("msg"));
            // The reply is parsed twice: once as a JSONObject to read code and log fields, and
            // once into BaseModel to carry data and messages.
            BaseModel info = JSON.parseObject(result, BaseModel.class);
            // Only "1" counts as success. For any other code, the Error message comes from
            // BaseModel.getMsg, so codes "0" and "2" to "9" get localized text and other codes get
            // the server's msg.
            if (code.equals("1")) {
                return new Result.Success(info);
            } else {
                return new Result.Error(new Exception(info.getMsg()));
            }
        }

        return new Result.Error(new Exception("请求失败"));


    }

    public void logout() {
    }
}
