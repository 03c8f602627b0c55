/*
 * One reading from a printer service: which service it came from (mType) and its JSON text.
 */
package com.dorritro.creatbotmoblie.v3.data;

public class ReadData {

    private final String mType;
    private final String data;

    public ReadData(String mType, String data) {
        this.mType = mType;
        this.data = data;
    }

    public String getmType() {
        return mType;
    }

    public String getData() {
        return data;
    }
}
