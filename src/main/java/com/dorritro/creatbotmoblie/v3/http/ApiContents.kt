/*
 * Relative HTTP paths for printer, machine power, file and server requests, kept as compile-time
 * constants in a companion object so callers read them as ApiContents.X with no instance.
 */
package com.dorritro.creatbotmoblie.v3.http

class ApiContents {
    companion object {
    const val superLogin = "/access/super_login"
    const val changePassword="/access/user/password"
    //机器使用电源设备列表
    const val machineDevices = "/machine/device_power/devices"
    const val devicePower = "/machine/device_power/device"
    const val printerInfo = "/printer/info"
    const val serverFiles = "/server/files/directory"
    const val fileUpload = "/server/files/upload"
    const val gcodeStore = "/server/gcode_store"
    const val printerGcodeScript = "/printer/gcode/script"//发送命令的接口
    const val printerPrintCancel = "/printer/print/cancel"//取消打印
    const val printerPrintPause = "/printer/print/pause"//暂停打印
    const val printerPrintResume = "/printer/print/resume"//继续打印
    //    固件的模块信息
    const val printerQueryConfigfile = "/printer/objects/query?configfile"
    //打印状态【状态与进度】
    const val printerPrintStats = "/printer/objects/query?print_stats"
    //断料检测查询
    const val printerFilamentExtruder = "/printer/objects/query?filament_switch_sensor extruder&filament_switch_sensor extruder1"
    /**
     * Has no query string, so the objects to query must be supplied separately.
     */
    const val printerFilamentExtruder2= "/printer/objects/query"
    //  printer objects list
    const val printerObjectsList = "/printer/objects/list"
    /**
     * 查询状态信息
     */
    const val  printerObjectsQuery="/printer/objects/query?"
    const val  printerObjectsQuery2="/printer/objects/query"
    //打印任务进度，及耗材使用量
    const val virtualSdcard = "/printer/objects/query?virtual_sdcard"
    const val fileMetadata = "/server/files/metadata"
//    物理信息
    const val serverInfo = "/server/info"
//    摄像头列表
    const val webcamsList = "/server/webcams/list"
    }
}
