/*
 * Asks the cloud for the newest app version (getVersion) and, when it is newer than this build,
 * offers the update with the release notes; a forced update can't be put off. The update opens
 * the download page (Constant.UPDATE_APP) in a browser.
 */
package com.dorritro.creatbotmoblie.util.v2;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.dorritro.creatbotmoblie.MyApplication;
import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.data.Constant;
import com.dorritro.creatbotmoblie.dialog.TipDialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UpdateUtils {

    /**
     * The request runs through requestUtils' callback. A dialog appears only when the reply
     * succeeds with code 1 and names a newer version; a failure, a network error or a version that
     * isn't newer shows nothing.
     */
    public static void checkUpdate(AppCompatActivity activity, RequestUtils requestUtils) {
        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        params.put("terminalID", MyPhoneUtils.getDeviceId(MyApplication.getContext()));
        requestUtils.post(Constant.ROOT, "getVersion", params, new RequestUtils.OnListener() {
            @Override
            public void onSuccess(String res) {
                try {
                    JSONObject json = new JSONObject(res);
                    if (json.getInt("code") != 1) {
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    // Both versions go through versionToInt before the compare. For example,
                    // server 3.1.5 against app 3.1.4 gives 3001005 > 3001004, so the dialog is
                    // offered. The same version, or an older one, returns here.
                    if (versionToInt(data.optString("Version")) <= versionToInt(AppUtils.getAppVersionName())) {
                        return;
                    }
                    String forced = data.optString("Forced");
                    // Any non-empty Forced value other than "False" (in any letter case) makes the
                    // update forced, such as "True" or "1". An empty or missing value leaves it
                    // optional.
                    boolean isForce = !forced.isEmpty() && !forced.equalsIgnoreCase("False");
                    TipDialog dialog = new TipDialog();
                    dialog.setCancel(activity.getString(R.string.cancel_next_time));
                    dialog.setConfirm(activity.getString(R.string.confirm_update_now));
                    // When forced, the dialog shows only the update button and can't be dismissed
                    // with back or an outside tap. The only action left is to update.
                    dialog.setSingleButton(isForce);
                    dialog.setCancelable(!isForce);
                    dialog.setTip(data.optString("log"));
                    dialog.setOnOkClickListener(() -> activity.startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.UPDATE_APP))));
                    dialog.show(activity.getSupportFragmentManager(), "update_dialog");
                } catch (Exception e) {
                    LogUtils.showGGQ("checkUpdate ERROR: " + e.getMessage());
                }
            }

            @Override
            public void onFail(String res) {
            }

            @Override
            public void onNetErrorAck() {
            }
        }, false);
    }

    /**
     * Three decimal digits per dot-separated part: 3.1.5 gives 3001005.
     */
    private static int versionToInt(String version) {
        int value = 0;
        for (String part : version.split("\\.")) {
            try {
                // Each part is clamped to 0..999 so it fits its three digits: 3.1000 gives 3999. A
                // part that is not a number is skipped, not counted as zero: 3.x.5 gives 3005.
                // Because parts are positional, 3.2 gives 3002, which is below 3.1.5.
                value = value * 1000 + Math.max(0, Math.min(999, Integer.parseInt(part.trim())));
            } catch (NumberFormatException ignored) {
            }
        }
        return value;
    }
}
