/*
 * Gathers the app's fixed settings: HTTP endpoints, MQTT broker settings and topic templates,
 * cache keys, LAN discovery addresses and policy page links. Templates with %s are meant for
 * String.format. Most fields are public static and not final, so any code can reassign them at
 * runtime. Only ver, the ENV hosts and the multicast values are final.
 */
package com.dorritro.creatbotmoblie.data;

public class Constant {
    public static String ROOT = "https://device.vendor.example/CreatCloud/v2/Qry.aspx";
    /**
     * ROOT (v2) is the endpoint that login posts to, while ROOT1 points to the v1 path.
     */
    public static String ROOT1 = "https://device.vendor.example/CreatCloud/v1/Qry.aspx";
    public static String CAMERA_ROOT="https://camera.vendor.example/Camera/Hello";

    public static String FCM_ROOT="https://device.vendor.example/api/v1";
    public static String VIDEOURL = "http://%s/Cam";

    public static String PLAY_PATH = "https://camera.vendor.example/Camera";

    /**
     * The ssl scheme with port 8883 is the usual setup for MQTT over TLS.
     */
    public static String SERVERURI = "ssl://device.vendor.example:8883";
    public static String PASSWORD = "YOUR_MQTT_PASSWORD";
    public static String USERNAME = "YOUR_MQTT_USERNAME";

    /**
     * STATE and PUBLIC_UUID take two values, PUBLIC takes one, and ACTION takes three, in the
     * order they are passed to format.
     */
    public static String STATE = "CreatCloud/3DPrinter/%s/%s/State";
    public static String PUBLIC_UUID = "CreatCloud/3DPrinter/%s/%s/Public";
    public static String PUBLIC = "CreatCloud/3DPrinter/%s/Public";
    public static String KLIPPER_PUBLIC="CreatCloud/Klipper/%s/Public";
    public static String KLIPPER_ACTION="CreatCloud/Klipper/%s/%s/Action";
    public static String ACTION = "CreatCloud/3DPrinter/%s/%s/%s/Action";
    public static String USERID = "USERID";
    public static final int ver = 1;
    public static String CACHE_DEVICE_LIST = "CACHE_DEVICE_LIST";
    public static String CACHE_LOCAL_DEVICE_LIST = "CACHE_LOCAL_DEVICE_LIST";

    public static String LOCAL_UUID = "LOCAL_UUID";
    public static String UPDATE_APP = "http://192.168.0.15/";
    //环境入口
    public static final String ENV_HOST = "https://device.vendor.example";
    //生产环境
    public static final String ENV_PROD_HOST = "https://device.vendor.example";
    //测试环境
    public static final String ENV_TEST_HOST = "http://192.168.2.22:8080";

    /**
     * Returns the same 15070 as MULTICAST_PORT, but as a separate literal, so changing one does
     * not change the other.
     */
    public static int defaultPort() {
        return 15070;
    }

    public static String DEVICE_MARLIN = "Marlin";
    public static String DEVICE_KLIPPER = "Klipper";

    public static final int MULTICAST_PORT = 15070;
    public static final String MULTICAST_IP_TEST = "192.168.0.111";
    public static final String MULTICAST_IP = "234.5.6.7";
    public static final String MULTICAST_SSDP_IP = "239.255.255.250";
    public static final int MULTICAST_SSDP_PORT = 1900;
    //隐私政策和用户协议
    public static String ZH_SERVICE_AGREEMENT = "https://www-cn.vendor.example/zh/ServiceAgreement.html";
    public static String ZH_PRIVACY_POLICY = "https://www-cn.vendor.example/zh/PrivacyPolicy.html";

    public static String EN_SERVICE_AGREEMENT = "https://www.vendor.example/en/ServiceAgreement.html";
    public static String EN_PRIVACY_POLICY = "https://www.vendor.example/en/PrivacyPolicy.html";

}
