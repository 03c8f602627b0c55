/*
 * Base of the Wi-Fi provisioning screens: checkState reads the phone's current Wi-Fi (the SSID and
 * BSSID the printer module is to join, whether it is 5 GHz, which the module can't use) and says
 * what stops provisioning: no location permission, location off, or no Wi-Fi connection.
 */
package com.dorritro.creatbotmoblie.ui.control;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dorritro.creatbotmoblie.R;

import java.nio.charset.StandardCharsets;

public abstract class EspTouchActivityAbs extends AppCompatActivity {

    protected abstract String getEspTouchVersion();

    /**
     * Checks run in this order: permission, location services, Wi-Fi. Each returns at the first
     * failure with only message set, so wifiConnected stays false and the network fields stay
     * null. A full pass sets message to empty.
     */
    protected StateResult checkState() {
        StateResult result = new StateResult();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            result.message = getString(R.string.esptouch_message_permission);
            return result;
        }
        // LocationManager.isLocationEnabled exists only from API 28, so older devices skip this
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (lm == null || !lm.isLocationEnabled()) {
                result.message = getString(R.string.esptouch_message_location);
                return result;
            }
        }
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // A network id of -1 or a null BSSID means the phone isn't associated with any Wi-Fi
        // network.
        if (info == null || info.getNetworkId() == -1 || info.getBSSID() == null) {
            result.message = getString(R.string.esptouch_message_wifi_connection);
            return result;
        }
        String ssid = info.getSSID();
        // WifiInfo wraps in double quotes any SSID that decodes as UTF-8, so "\"Home\"" becomes
        // Home. A name without both quotes is kept as it is.
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        result.wifiConnected = true;
        result.ssid = ssid;
        // Holds the UTF-8 bytes of the unquoted name, or null when the SSID was null.
        result.ssidBytes = ssid == null ? null : ssid.getBytes(StandardCharsets.UTF_8);
        result.bssid = info.getBSSID();
        // Frequency is in MHz and only the open range 4900 to 5900 counts, so 5180 gives true and
        // 2437 gives false.
        result.is5G = info.getFrequency() > 4900 && info.getFrequency() < 5900;
        result.message = "";
        return result;
    }

    protected static class StateResult {
        public CharSequence message;
        public boolean wifiConnected;
        public boolean is5G;
        public String ssid;
        public byte[] ssidBytes;
        public String bssid;
    }
}
