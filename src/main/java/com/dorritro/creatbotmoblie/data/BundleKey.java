/*
 * Collects string key constants in one place. A writer and a reader of the same value must use the
 * same constant. Apart from EXTRA_RESULT, each constant's value is its own name in lowercase.
 */
package com.dorritro.creatbotmoblie.data;

public class BundleKey {
    /**
     * 默认key
     */
    public final static String BUNDLE_DATA = "bundle_data";
    public final static String DEVICE_TYPE = "device_type";
    public final static String DEVICE_UUID = "device_uuid";
    public final static String PAGE_INDEX = "page_index";
    public final static String PAGE_COUNT = "page_count";
    /**
     * Its value is "result" and not "extra_result", unlike the naming pattern of the other keys.
     */
    public final static String EXTRA_RESULT = "result";
    public final static String HTTP_URL = "http_url";
    public final static String HTTP_PATH = "http_path";
    public final static String IMAGE_URL = "image_url";
    public final static String DEVICE_IMEI = "device_imei";
    public final static String QR_INFO = "qr_info";
    public final static String DIR_NAME = "dir_name";
    public final static String ROOT_NAME = "root_name";

    /**
     * These fields are final, so the key strings cannot be reassigned at runtime.
     */
    public final static String PAGE_NEXT = "page_next";

    public final static String DEVICE = "device";

    public final static String IMEI_LIST = "imei_list";
    public final static String CHANGE_PASSWORD = "change_password";

    public final static String DELETE_DEVICE = "delete_device";

    public final static String WRAPPER_DEVICE = "wrapper_device";
    public final static String IS_UNCONTROL = "is_uncontrol";
    public final static String IS_CONTROL = "is_control";
    public final static String IS_SEARCH = "is_search";

}
