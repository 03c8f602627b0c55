/*
 * Shared constants naming JSON-RPC methods: one request method with its fixed request id, and
 * notification method names a server may push.
 */
package com.dorritro.creatbotmoblie.v3.jsonrpc;

public class JsonRpcContents {
    /**
     * Fixed id that pairs the printer.objects.list request with its response, since JSON-RPC
     * responses carry only the id, not the method.
     */
    public static final int PRINTER_OBJECTS_LIST_ID = 99;
    public static final String PRINTER_OBJECTS_LIST_METHOD = "printer.objects.list";
    public static final String METHOD_NOTIFY_STATUS_UPDATE = "notify_status_update";
    public static final String NOTIFY_SERVICE_STATE_CHANGED = "notify_service_state_changed";
    public static final String NOTIFY_KLIPPY_READY = "notify_klippy_ready";
    public static final String NOTIFY_KLIPPY_SHUTDOWN = "notify_klippy_shutdown";
    public static final String NOTIFY_KLIPPY_DISCONNECTED = "notify_klippy_disconnected";
    public static final String METHOD_NOTIFY_GCODE_RESPONSE = "notify_gcode_response";
    public static final String METHOD_NOTIFY_POWER_CHANGED = "notify_power_changed";
    public static final String METHOD_NOTIFY_WEBCAMS_CHANGED = "notify_webcams_changed";
}
