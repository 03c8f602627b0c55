/*
 * Room entity for table devices: one printer the user has added or found, with its identity
 * (imei, uuid, model, name, nickname), how it is reached (host, port, httpUrl, socketUrl, pingIp,
 * remote, version, klipper), its password and the last state read from it. The columns are the 58
 * that AppDatabase_Impl creates and the _Impl DAOs bind by name; the @Ignore members below them are
 * live readings and flags that the screens keep on the item and never store.
 */
package com.dorritro.creatbotmoblie.data.db.Entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;

import java.util.List;

/**
 * The unique index covers the pair, not each column: ("u1","A1") and ("u1","A2") can both be
 * stored, but a second ("u1","A1") breaks the constraint.
 */
@Entity(tableName = "devices", indices = {@Index(value = {"uuid", "imei"}, unique = true)})
public class DeviceItem {

    // With autoGenerate, Room treats an id of 0 on insert as unset and SQLite assigns the next
    // rowid, so a new item should be inserted with id left at 0.
    @PrimaryKey(autoGenerate = true)
    private int id;
    // Text columns start as "": the committed _Impl DAOs bind them with bindString, which takes no null.
    private String model = "";
    private String name = "";
    private String imei = "";
    private String uuid = "";
    // Public, and also reachable through isRemote/setRemote; both paths read and write the same
    // stored column.
    public boolean remote;
    public int passwordStatus;
    private String pwd = "";
    private String host = "";
    private int port;
    public String targetBadTemperature = "";
    public String targetChamberTemperature = "";
    private String speed = "";
    // With no @ColumnInfo, each column is named after its field, capitals and underscores
    // included, so renaming a field renames a column the DAOs bind by name.
    private String Extrusion_amount = "";
    private String hot_wind = "";
    // Numeric columns start at 0 and booleans at false (stored by Room as 0 or 1), so a row saved
    // before these are known holds those values.
    private int nozzleDiameter;
    private int printSpeed;
    private float temperature;
    private float filamentDiameter;
    private int layerResolution;
    private boolean hasAutoBedLeveling;
    private boolean hasFilamentRunoutSensor;
    public int type;
    // Stored as a floating-point column.
    public float version;
    private String state = "";
    private String firmware = "";
    private String firmwareLCD = "";
    private String nozzle = "";
    private String heatBed = "";
    private String heatChamber = "";
    private String camera = "";
    private String WiFi = "";
    private String wlan_mac = "";
    private String lan_mac = "";
    private String maxE0 = "";
    private String maxE1 = "";
    private String maxBed = "";
    private String maxChamber = "";
    private String taskPct = "";
    private String taskTime = "";
    private String taskName = "";
    private String feedRate = "";
    private String flowRate_E0 = "";
    private String flowRate_E1 = "";
    private String cool = "";
    // Nothing in this class sets createTime or updateTime; they hold 0 until a caller sets them.
    private long createTime;
    private long updateTime;
    public boolean klipper;
    private String nickname = "";
    private String httpUrl = "";
    private String socketUrl = "";
    private String pingIp = "";
    private String klipperState = "";
    private String printState = "";
    private String location = "";
    // localOnline and remoteOnline are columns, not @Ignore, so a fresh load returns whatever
    // value was last saved until it is set again.
    private boolean localOnline;
    private boolean remoteOnline;
    // Stored like the other columns, so the count persists across loads until reset through
    // setRetryCount.
    private int retryCount;

    // Live readings of an old printer (SYN replies), kept on the item for the lists and screens.
    @Ignore
    private String curT0;
    @Ignore
    private String curT1;
    @Ignore
    private String t0;
    @Ignore
    private String t1;
    @Ignore
    private String currentBadTemperature;
    @Ignore
    private String currentChamberTemperature;
    @Ignore
    private String z;
    @Ignore
    private String percent;
    @Ignore
    private String status;
    @Ignore
    private String insert;
    // permissions and connect start false on every new or loaded item.
    @Ignore
    private boolean permissions;
    @Ignore
    private boolean connect;
    // Set on search results whose imei is already in the user's list.
    @Ignore
    public boolean is_add;
    // Public and not stored; it stays null unless code sets it on this instance.
    @Ignore
    public String webRTC;
    // Stays null on items loaded from the database; it only carries presets on an item built in
    // memory while a device is being added.
    @Ignore
    public BindData bindData;

    // Room needs a constructor it can call, and this is the only one, so every item Room builds
    // from a row comes from here with the defaults above.
    public DeviceItem() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModel() {
        return model;
    }

    // Give "" rather than null for a row that will be saved, so the text-column rule above still
    // holds.
    public void setModel(String model) {
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    // Accessor for the public remote field.
    public boolean isRemote() {
        return remote;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public int getPasswordStatus() {
        return passwordStatus;
    }

    public void setPasswordStatus(int passwordStatus) {
        this.passwordStatus = passwordStatus;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getTargetBadTemperature() {
        return targetBadTemperature;
    }

    public void setTargetBadTemperature(String targetBadTemperature) {
        this.targetBadTemperature = targetBadTemperature;
    }

    public String getTargetChamberTemperature() {
        return targetChamberTemperature;
    }

    public void setTargetChamberTemperature(String targetChamberTemperature) {
        this.targetChamberTemperature = targetChamberTemperature;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getExtrusion_amount() {
        return Extrusion_amount;
    }

    public void setExtrusion_amount(String Extrusion_amount) {
        this.Extrusion_amount = Extrusion_amount;
    }

    public String getHot_wind() {
        return hot_wind;
    }

    public void setHot_wind(String hot_wind) {
        this.hot_wind = hot_wind;
    }

    public int getNozzleDiameter() {
        return nozzleDiameter;
    }

    public void setNozzleDiameter(int nozzleDiameter) {
        this.nozzleDiameter = nozzleDiameter;
    }

    public int getPrintSpeed() {
        return printSpeed;
    }

    public void setPrintSpeed(int printSpeed) {
        this.printSpeed = printSpeed;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public float getFilamentDiameter() {
        return filamentDiameter;
    }

    public void setFilamentDiameter(float filamentDiameter) {
        this.filamentDiameter = filamentDiameter;
    }

    public int getLayerResolution() {
        return layerResolution;
    }

    public void setLayerResolution(int layerResolution) {
        this.layerResolution = layerResolution;
    }

    public boolean isHasAutoBedLeveling() {
        return hasAutoBedLeveling;
    }

    public void setHasAutoBedLeveling(boolean hasAutoBedLeveling) {
        this.hasAutoBedLeveling = hasAutoBedLeveling;
    }

    public boolean isHasFilamentRunoutSensor() {
        return hasFilamentRunoutSensor;
    }

    public void setHasFilamentRunoutSensor(boolean hasFilamentRunoutSensor) {
        this.hasFilamentRunoutSensor = hasFilamentRunoutSensor;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getFirmwareLCD() {
        return firmwareLCD;
    }

    public void setFirmwareLCD(String firmwareLCD) {
        this.firmwareLCD = firmwareLCD;
    }

    public String getNozzle() {
        return nozzle;
    }

    public void setNozzle(String nozzle) {
        this.nozzle = nozzle;
    }

    public String getHeatBed() {
        return heatBed;
    }

    public void setHeatBed(String heatBed) {
        this.heatBed = heatBed;
    }

    public String getHeatChamber() {
        return heatChamber;
    }

    public void setHeatChamber(String heatChamber) {
        this.heatChamber = heatChamber;
    }

    public String getCamera() {
        return camera;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }

    public String getWiFi() {
        return WiFi;
    }

    public void setWiFi(String WiFi) {
        this.WiFi = WiFi;
    }

    public String getWlan_mac() {
        return wlan_mac;
    }

    public void setWlan_mac(String wlan_mac) {
        this.wlan_mac = wlan_mac;
    }

    public String getLan_mac() {
        return lan_mac;
    }

    public void setLan_mac(String lan_mac) {
        this.lan_mac = lan_mac;
    }

    public String getMaxE0() {
        return maxE0;
    }

    public void setMaxE0(String maxE0) {
        this.maxE0 = maxE0;
    }

    public String getMaxE1() {
        return maxE1;
    }

    public void setMaxE1(String maxE1) {
        this.maxE1 = maxE1;
    }

    public String getMaxBed() {
        return maxBed;
    }

    public void setMaxBed(String maxBed) {
        this.maxBed = maxBed;
    }

    public String getMaxChamber() {
        return maxChamber;
    }

    public void setMaxChamber(String maxChamber) {
        this.maxChamber = maxChamber;
    }

    public String getTaskPct() {
        return taskPct;
    }

    public void setTaskPct(String taskPct) {
        this.taskPct = taskPct;
    }

    public String getTaskTime() {
        return taskTime;
    }

    public void setTaskTime(String taskTime) {
        this.taskTime = taskTime;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getFeedRate() {
        return feedRate;
    }

    public void setFeedRate(String feedRate) {
        this.feedRate = feedRate;
    }

    public String getFlowRate_E0() {
        return flowRate_E0;
    }

    public void setFlowRate_E0(String flowRate_E0) {
        this.flowRate_E0 = flowRate_E0;
    }

    public String getFlowRate_E1() {
        return flowRate_E1;
    }

    public void setFlowRate_E1(String flowRate_E1) {
        this.flowRate_E1 = flowRate_E1;
    }

    public String getCool() {
        return cool;
    }

    public void setCool(String cool) {
        this.cool = cool;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    // Accessor for the public klipper field, which is a stored column like remote.
    public boolean isKlipper() {
        return klipper;
    }

    public void setKlipper(boolean klipper) {
        this.klipper = klipper;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getSocketUrl() {
        return socketUrl;
    }

    public void setSocketUrl(String socketUrl) {
        this.socketUrl = socketUrl;
    }

    public String getPingIp() {
        return pingIp;
    }

    public void setPingIp(String pingIp) {
        this.pingIp = pingIp;
    }

    public String getKlipperState() {
        return klipperState;
    }

    public void setKlipperState(String klipperState) {
        this.klipperState = klipperState;
    }

    public String getPrintState() {
        return printState;
    }

    public void setPrintState(String printState) {
        this.printState = printState;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isLocalOnline() {
        return localOnline;
    }

    public void setLocalOnline(boolean localOnline) {
        this.localOnline = localOnline;
    }

    public boolean isRemoteOnline() {
        return remoteOnline;
    }

    public void setRemoteOnline(boolean remoteOnline) {
        this.remoteOnline = remoteOnline;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    // Returns the same stored port as getPort, widened to long. There is no separate column, so
    // setPort changes what both return.
    public long getDTLSPort() {
        return port;
    }

    public String getCurT0() {
        return curT0;
    }

    public void setCurT0(String curT0) {
        this.curT0 = curT0;
    }

    public String getCurT1() {
        return curT1;
    }

    public void setCurT1(String curT1) {
        this.curT1 = curT1;
    }

    public String getT0() {
        return t0;
    }

    public void setT0(String t0) {
        this.t0 = t0;
    }

    public String getT1() {
        return t1;
    }

    public void setT1(String t1) {
        this.t1 = t1;
    }

    public String getCurrentBadTemperature() {
        return currentBadTemperature;
    }

    public void setCurrentBadTemperature(String currentBadTemperature) {
        this.currentBadTemperature = currentBadTemperature;
    }

    public String getCurrentChamberTemperature() {
        return currentChamberTemperature;
    }

    public void setCurrentChamberTemperature(String currentChamberTemperature) {
        this.currentChamberTemperature = currentChamberTemperature;
    }

    public String getZ() {
        return z;
    }

    public void setZ(String z) {
        this.z = z;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInsert() {
        return insert;
    }

    public void setInsert(String insert) {
        this.insert = insert;
    }

    public boolean isPermissions() {
        return permissions;
    }

    public void setPermissions(boolean permissions) {
        this.permissions = permissions;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    // Accessor for the public is_add field. It is @Ignore, so the mark is lost once the item is
    // stored and read back.
    public boolean isIs_add() {
        return is_add;
    }

    public void setIs_add(boolean is_add) {
        this.is_add = is_add;
    }

    /**
     * The preheat presets that come with a device being added, one set per device key.
     */
    public static class BindData {
        /**
         * One PreheatSet per device key. Null when no presets were given.
         */
        public List<PreheatSet> preheats;
    }

    public static class PreheatSet {
        /**
         * Passed as the first constructor argument of PreheatKlipperItem, so it becomes that
         * entity's key.
         */
        public String uuidImei;
        public List<PreheatItem> preheats;
        public boolean rotate;

        /**
         * Serialises the whole preheats list to one JSON string with a new Gson, so a list of two
         * PreheatItems becomes a two-element JSON array. A null list becomes the text "null". The
         * entity receives uuidImei and rotate unchanged.
         */
        public PreheatKlipperItem convertToKlipperEntity() {
            return new PreheatKlipperItem(uuidImei, new Gson().toJson(preheats), rotate);
        }
    }
}
