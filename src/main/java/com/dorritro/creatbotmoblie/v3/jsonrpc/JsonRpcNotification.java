/*
 * A JSON-RPC 2.0 notification (no id) as the printer pushes it: its method and its params, named
 * or positional (a status update carries them positionally: params[0] is the changed objects).
 */
package com.dorritro.creatbotmoblie.v3.jsonrpc;

import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONWriter;

import java.util.List;
import java.util.Map;

public class JsonRpcNotification {

    private String method;
    private Map<String, Object> namedParams;
    private List<Object> positionalParams;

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

    public List<Object> getPositionalParams() {
        return positionalParams;
    }

    public void setPositionalParams(List<Object> positionalParams) {
        this.positionalParams = positionalParams;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        json.put("jsonrpc", "2.0");
        json.put("method", method);
        if (namedParams != null) {
            json.put("params", namedParams);
        } else if (positionalParams != null) {
            json.put("params", positionalParams);
        }
        // Null values stay: printer.objects.subscribe names each object with null.
        return json.toJSONString(JSONWriter.Feature.WriteNulls);
    }
}
