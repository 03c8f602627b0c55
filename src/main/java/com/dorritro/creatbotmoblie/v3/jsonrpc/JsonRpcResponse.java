/*
 * A JSON-RPC 2.0 response: the id of the request it answers and either its result or its error
 * ({"code":...,"message":...}).
 */
package com.dorritro.creatbotmoblie.v3.jsonrpc;

import com.alibaba.fastjson2.JSONObject;

public class JsonRpcResponse {

    private Object id;
    private Object result;
    private JSONObject error;

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public JSONObject getError() {
        return error;
    }

    public void setError(JSONObject error) {
        this.error = error;
    }
}
