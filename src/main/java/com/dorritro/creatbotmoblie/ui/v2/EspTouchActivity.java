/*
 * Sends Wi-Fi credentials to a nearby device with Esptouch, using the typed SSID and password and
 * the BSSID of the phone's current connection. Each button press interrupts the previous task,
 * then runs a new one on a background thread that waits for one result. The listener shows a toast
 * on the UI thread for each result, and the final outcome is only logged.
 */
package com.dorritro.creatbotmoblie.ui.v2;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.util.v2.LogUtils;
import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchListener;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;

import java.util.List;

public class EspTouchActivity extends AppCompatActivity {

    private EditText mWifiSsidEditText;
    private EditText mWifiPwdEditText;
    private Button mStartConfigButton;
    private IEsptouchTask mEsptouchTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esptouch2);

        // 获取界面控件
        mWifiSsidEditText = (EditText) findViewById(R.id.edit_text_wifi_ssid);
        mWifiPwdEditText = (EditText) findViewById(R.id.edit_text_wifi_pwd);
        mStartConfigButton = (Button) findViewById(R.id.button_start_config);

        // 注册按钮点击事件监听器
        mStartConfigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startWifiConfig();
            }
        });
    }

    private void startWifiConfig() {
        // The SSID is trimmed and the password is kept exactly as typed.
        String ssid = mWifiSsidEditText.getText().toString().trim();
        String password = mWifiPwdEditText.getText().toString();
        WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The BSSID comes from the network the phone is connected to, not from the typed SSID.
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();

        // 创建 EsptouchTask 对象
        if (mEsptouchTask != null) {
            // Interrupting stops a still-running earlier task before the field is replaced.
            mEsptouchTask.interrupt();
        }
        final IEsptouchTask esptouchTask = new EsptouchTask(ssid, connectionInfo.getBSSID(), password, this);
        mEsptouchTask = esptouchTask;

        // 设置 EsptouchListener 监听器，处理返回结果回调
        esptouchTask.setEsptouchListener(new IEsptouchListener() {
            @Override
            public void onEsptouchResultAdded(final IEsptouchResult result) {
                // 使用 Toast 显示配网结果
                EspTouchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This toast appears for every result the listener reports, without
                        // checking isSuc.
                        String text = "设备配网成功";
                        Toast.makeText(EspTouchActivity.this, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // 启动配网任务
        new Thread(new Runnable() {
            @Override
            public void run() {
                // executeForResults blocks until it returns, so it runs off the UI thread, and it
                // waits for one device. A null or empty list and an unsuccessful first result are
                // both logged as failure.
                List<IEsptouchResult> result = esptouchTask.executeForResults(1);
                if (result != null && !result.isEmpty()){
                    if (result.get(0).isSuc()){
                        LogUtils.showLog("配网成功");
                    }else {
                        LogUtils.showLog("配网失败");
                    }
                }else {
                    LogUtils.showLog("配网失败");
                }
            }
        }).start();
    }
}
