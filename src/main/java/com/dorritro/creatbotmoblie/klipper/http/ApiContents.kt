/*
 * Collects the relative request paths for server, printer, file, webcam and device power endpoints
 * as compile-time constants, plus one absolute URL for generating ICE servers. Several
 * object-query paths embed a fixed set of object names joined by '&', so each call fetches those
 * objects together.
 */
package com.dorritro.creatbotmoblie.klipper.http

class ApiContents {
    companion object {
        const val superLogin = "/access/super_login"
        const val changePassword = "/access/user/password"
        const val serverInfo = "/server/info"
        const val printerInfo = "/printer/info"
        /**
         * Asks for the same objects as printerFilamentExtruder, except configfile, and lists them
         * in a different order.
         */
        const val printerFilamentChamber = "/printer/objects/query?filament_switch_sensor extruder&filament_switch_sensor extruder1&save_variables&heater_filament_chamber"
        const val printerFilamentExtruder = "/printer/objects/query?filament_switch_sensor extruder&filament_switch_sensor extruder1&configfile&heater_filament_chamber&save_variables"
        const val printerGcodeScript = "/printer/gcode/script"
        const val printerPrintPause = "/printer/print/pause"
        const val printerPrintStart = "/printer/print/start"
        const val printerPrintResume = "/printer/print/resume"
        const val printerPrintCancel = "/printer/print/cancel"
        /**
         * Ends with '?', so callers append the names of the objects to query.
         */
        const val printerObjectsQuery = "/printer/objects/query?"
        const val printerQueryConfigfile = "/printer/objects/query?configfile"
        const val printerObjectsSpeed = "/printer/objects/query?gcode_move&extruder&toolhead"
        const val printerObjectsTemps = "/printer/objects/query?extruder&extruder1&heater_bed&heater_chamber"
        /**
         * Same path as printerObjectsQuery without the '?', so it carries no query string of its
         * own.
         */
        const val printerObjectsQuery2 = "/printer/objects/query"
        const val printStats = "/printer/objects/query?print_stats"
        const val printerObjectsList = "/printer/objects/list"
        const val webcamsList = "/server/webcams/list"
        const val fileUpload = "/server/files/upload"
        const val serverFiles = "/server/files/directory"
        const val machineDevices = "/machine/device_power/devices"
        const val devicePower = "/machine/device_power/device"

        const val fileMetadata = "/server/files/metadata"
        /**
         * Evaluates to 86400, the number of seconds in one day.
         */
        const val iceTTL = 24 * 60 * 60
        const val cloudflareTurnKeyId = "YOUR_CLOUDFLARE_TURN_KEY_ID"
        /**
         * The key id is interpolated at compile time, which const allows because
         * cloudflareTurnKeyId is itself a const String.
         */
        const val iceServers = "https://rtc.live.cloudflare.com/v1/turn/keys/$cloudflareTurnKeyId/credentials/generate-ice-servers"

        const val emergencyStop = "/printer/emergency_stop"
        const val firmwareRestart = "/printer/firmware_restart"

        const val gcodeStore = "/server/gcode_store"
    }
}
