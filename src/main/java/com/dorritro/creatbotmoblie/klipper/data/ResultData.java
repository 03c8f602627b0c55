/*
 * Reply whose result is a plain string, with a helper that tests it for "ok".
 */
package com.dorritro.creatbotmoblie.klipper.data;

/**
 * 请求返回是ok
 */
public class ResultData extends BaseResult {

    public int type;

    public String result;

    /**
     * Null or empty gives false; otherwise only an exact, case-sensitive "ok" passes, so "OK"
     * gives false.
     */
    public static boolean isResultOk(String result) {
        if (result == null || result.isEmpty()) {
            return false;
        }
        return result.equals("ok");
    }
}
