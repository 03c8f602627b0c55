/*
 * Holds one printer entry's state as a mutable bean: string readings, progress and status, network
 * address and MAC, credentials, and several connection flags. Each field has a plain getter and
 * setter with no validation and no coupling between fields. Some fields start with defaults so a
 * freshly built instance reports usable values before any update: Percent and Status start as "0",
 * name starts as a fixed placeholder, and the int and boolean fields start at zero and false.
 */
package com.dorritro.creatbotmoblie.ui.main;

public class News {

    private String cmd;
    private String imei;
    /**
     * Percent and Status begin as "0", so their getters never return null before the first setter
     * call, unlike the string fields below, which stay null until set.
     */
    private String Percent = "0";
    private String Status = "0";
    private String CurT0;
    private String Insert;
    private String CurT1;
    private String CurBed;
    private String CurChamber;
    private String T0;
    private String T1;
    private String Bed;
    private String Chamber;
    private String Z;


    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * pwd and isValidatePWD are declared further down; the order of declarations has no effect on
     * behavior.
     */
    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * A null flag reads as true, so this getter returns false only after setIsValidatePWD(false);
     * passing null brings back the true result.
     */
    public Boolean getIsValidatePWD() {
        return isValidatePWD == null ? true : isValidatePWD;
    }

    public void setIsValidatePWD(Boolean isValidatePWD) {
        this.isValidatePWD = isValidatePWD;
    }

    private String pwd;

    private Boolean isValidatePWD;
    /**
     * 打印机设备UUID
     */
    private String uuid;
    /**
     * The fixed placeholder keeps getName non-null until a real name is set.
     */
    private String name = "未知";
    private String host;



    /**
     * Defaults to 0 until setPort is called; no range check is made.
     */
    private int port;

    private String devMac;
    /**
     * 是否属于远程操作
     */
    private boolean remote;
    /**
     * 未连接打印机到服务器
     */
    private boolean link;

    /**
     * Reads the connect flag declared below, which is false until set.
     */
    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    /**
     * 未能连接打印机
     */
    private boolean connect;

    /**
     * Reads the permissions flag declared below, which is also false until set.
     */
    public boolean isPermissions() {
        return permissions;
    }

    public void setPermissions(boolean permissions) {
        this.permissions = permissions;
    }

    /**
     * 没有打印机授权
     */
    private boolean permissions;

    /**
     * det is set to zero explicitly, the same as the int default, and frame likewise starts at 0;
     * neither has bounds enforced.
     */
    private int det=0;

    private int frame;

    public int getDet() {
        return det;
    }

    public void setDet(int det) {
        this.det = det;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isRemote() {
        return remote;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public boolean isLink() {
        return link;
    }

    public void setLink(boolean link) {
        this.link = link;
    }



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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



    /**
     * The Cur, T0, T1, Bed, Chamber and Z values are kept as raw strings with no parsing, so
     * callers convert them and must handle null, which is their starting value.
     */
    public String getCurT0() {
        return CurT0;
    }

    public void setCurT0(String CurT0) {
        this.CurT0 = CurT0;
    }

    public String getCurT1() {
        return CurT1;
    }

    public void setCurT1(String CurT1) {
        this.CurT1 = CurT1;
    }

    public String getCurBed() {
        return CurBed;
    }

    public void setCurBed(String CurBed) {
        this.CurBed = CurBed;
    }

    public String getCurChamber() {
        return CurChamber;
    }

    public void setCurChamber(String CurChamber) {
        this.CurChamber = CurChamber;
    }

    public String getT0() {
        return T0;
    }

    public void setT0(String T0) {
        this.T0 = T0;
    }

    public String getT1() {
        return T1;
    }

    public void setT1(String T1) {
        this.T1 = T1;
    }

    public String getBed() {
        return Bed;
    }

    public void setBed(String Bed) {
        this.Bed = Bed;
    }

    public String getChamber() {
        return Chamber;
    }

    public void setChamber(String Chamber) {
        this.Chamber = Chamber;
    }

    public String getZ() {
        return Z;
    }

    public void setZ(String Z) {
        this.Z = Z;
    }

    public String getPercent() {
        return Percent;
    }

    public void setPercent(String Percent) {
        this.Percent = Percent;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getInsert() {
        return Insert;
    }

    /**
     * Stores the argument in Insert; getInsert returns null until this is called.
     */
    public void setInsert(String Inset) {
        this.Insert = Inset;
    }
}
