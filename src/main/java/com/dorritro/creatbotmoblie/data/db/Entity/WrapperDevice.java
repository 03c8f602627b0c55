/*
 * Wraps a DeviceItem and forwards most getters and setters to it. The private constructor means
 * instances come only from formDevice. Setters change the wrapped DeviceItem itself, so anything
 * else holding that same item sees the change. The URL getters and getDeviceName add fallbacks so
 * callers get an empty string instead of a value that UIUtils rejects. A null device makes every
 * forwarding call throw NullPointerException.
 */
package com.dorritro.creatbotmoblie.data.db.Entity;

import com.blankj.utilcode.util.GsonUtils;
import com.dorritro.creatbotmoblie.v3.utils.UIUtils;

public class WrapperDevice {
    private DeviceItem device;
    
    private WrapperDevice() {
    }

    public static WrapperDevice formDevice(DeviceItem device) {
        WrapperDevice wrapperDevice = new WrapperDevice();
        wrapperDevice.device = device;
        return wrapperDevice;
    }

    public DeviceItem getDevice() {
        return device;
    }

    public String getPwd() {
        return device.getPwd();
    }

    public String getImei() {
        return device.getImei();
    }

    public String getUuid() {
        return device.getUuid();
    }

    public float getVersion() {
        return device.getVersion();
    }

  public String getHttpUrl() {
      // When UIUtils rejects the URL, "" is returned in place of the raw value. getSocketUrl
      // follows the same rule.
      if (UIUtils.Companion.isNotEmpty(device.getHttpUrl())) {
          return device.getHttpUrl();
      }
      return "";
  }

  public String getSocketUrl() {
      if (UIUtils.Companion.isNotEmpty(device.getSocketUrl())) {
          return device.getSocketUrl();
      }
      return "";
  }  public boolean isLocalOnline() {
        return device.isLocalOnline();
    }
    public int getPasswordStatus() {
        // passwordStatus is read and written as a DeviceItem field directly, not through an
        // accessor.
        return device.passwordStatus;
    }
    public void setPasswordStatus(int status) {
        device.passwordStatus = status;
    }
    public void setLocalOnline(boolean localOnline) {
        device.setLocalOnline(localOnline);
    }

    public boolean isRemoteOnline() {
        return device.isRemoteOnline();
    }

    public void setRemoteOnline(boolean remoteOnline) {
        device.setRemoteOnline(remoteOnline);
    }
    
    public boolean isRemote() {
        return device.isRemote();
    }

    public void setRemote(boolean remote) {
        device.setRemote(remote);
    }

    public boolean isKlipper() {
        return device.isKlipper();
    }

    public String getName() {
        return device.getName();
    }

    public void setName(String name) {
        device.setName(name);
    }

    public String getNickname() {
        return device.getNickname();
    }

    public void setNickname(String nickname) {
        device.setNickname(nickname);
    }

    public String getModel() {
        return device.getModel();
    }

    public String getHost() {
        return device.getHost();
    }

    public String getDeviceName() {
        // The nickname wins whenever UIUtils accepts it. Otherwise the name is used, and "" is
        // returned only when both are rejected. For example, a rejected nickname with the name
        // "P1" yields "P1".
        if (UIUtils.Companion.isNotEmpty(device.getNickname())) {
            return device.getNickname();
        }
        if (UIUtils.Companion.isNotEmpty(device.getName())) {
            return device.getName();
        }
        return "";
    }

    @Override
    public String toString() {
        // The wrapper itself is serialized, so the JSON nests the DeviceItem under a "device" key.
        return GsonUtils.toJson(this);
    }
}
