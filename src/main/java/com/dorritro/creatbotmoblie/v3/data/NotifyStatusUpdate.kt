/*
 * Holds one snapshot of printer status as nullable fields: temperatures, targets, pressure advance
 * and speed, extrude and fan values as strings, plus print stats, nozzle and filament flags,
 * progress, times and lighting. Every field starts null, so a reader must treat null as "not
 * supplied in this update" and keep any earlier value itself.
 */
package com.dorritro.creatbotmoblie.v3.data

import com.dorritro.creatbotmoblie.klipper.data.PrintStats

class NotifyStatusUpdate {
    var extruder: String? = null
    var extruderTarget: String? = null
    var extruder1: String? = null
    var extruder1Target: String? = null
    var pressureAdvance: String? = null
    var pressureAdvance1: String? = null
    var heaterBed:String? = null
    var heaterBedTarget: String? = null
    var heaterGenericChamber: String? = null
    var heaterGenericChamberTarget: String? = null
    var speedFactor: String? = null
    var extrudeFactor: String? = null
    var fanSpeed: String? = null
    var fanGenericAirSpeed: String? = null
    /**
     * Uses the nested MyPrintStats type from the Klipper data package rather than a flat string.
     */
    var printStats: PrintStats.MyPrintStats? = null
    /** 喷头状态 */
    var switchNozzle: Boolean? = null
    var switchNozzle1: Boolean? = null
    /** 耗材是否缺料 */
    var filamentDetected:Boolean ? = null
    var filamentDetected1:Boolean ? = null
    var z:String?=null
    /**
     * The only numeric progress value here; the other readings stay as text.
     */
    var progress: Double?=null
    var temperature:String?=null
    var target:String?=null
    /**剩余打印时间*/
    var remainingTime:String?=null
    /**已打印时间*/
    var setDuration:String?=null
    var interiorLighting:Float? =null
}
