/*
 * A JSON-RPC 2.0 request: method, named params and id. toString gives the wire text,
 * {"jsonrpc":"2.0","method":...,"params":{...},"id":...}, with params left out when there are
 * none and id left out when unset.
 */
package com.dorritro.creatbotmoblie.v3.jsonrpc;

import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONWriter;

import java.util.Map;

public class JsonRpcRequest {

    private String method;
    private Map<String, Object> namedParams;
    private Object id;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map<String, Object> getNamedParams() {
        return namedParams;
    }

    public void setNamedParams(Map<String, Object> namedParams) {
        this.namedParams = namedParams;
    }

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        json.put("jsonrpc", "2.0");
        json.put("method", method);
        if (namedParams != null) {
            json.put("params", namedParams);
        }
        if (id != null) {
            json.put("id", id);
        }
        // Null values stay: printer.objects.subscribe names each object with null.
        return json.toJSONString(JSONWriter.Feature.WriteNulls);
    }
}
