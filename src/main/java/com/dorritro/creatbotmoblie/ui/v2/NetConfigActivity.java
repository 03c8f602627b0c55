/*
 * Collects the Wi-Fi name and password and runs an ESPTouch provisioning task on a background
 * thread to pass them to a device. On create it asks for fine location. When that is granted, and
 * whenever the application's broadcast observer fires, onWifiChanged reads the network state and
 * enables submit only when Wi-Fi is connected and not on 5 GHz. Submitting stops any earlier run,
 * starts a new EsptouchThread and shows a wait dialog whose cancel stops it; onStop and a lost
 * connection stop it too. The thread blocks on executeForResults(1) and, unless interrupted, posts
 * a success or failure toast to the UI thread and closes the dialog.
 */
package com.dorritro.creatbotmoblie.ui.v2;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dorritro.creatbotmoblie.MyApplication;
import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.customview.MyToast;
import com.dorritro.creatbotmoblie.databinding.ActivityNetConfigBinding;
import com.dorritro.creatbotmoblie.dialog.WaitDialog;
import com.dorritro.creatbotmoblie.ui.control.EspTouchActivityAbs;
import com.dorritro.creatbotmoblie.util.v2.MyUtils;
import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchListener;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;

import java.lang.ref.WeakReference;
import java.util.List;

public class NetConfigActivity extends EspTouchActivityAbs {

    /**
     * Request code that onRequestPermissionsResult matches to keep this location request apart
     * from requests it passes to the superclass.
     */
    private static final int REQUEST_PERMISSION = 0x01;
    /**
     * Most recent provisioning thread; it is replaced on each submit after ncStop has interrupted
     * the earlier one if it was still alive.
     */
    EsptouchThread ncThread;

    ActivityNetConfigBinding binding;
    /**
     * Filled from checkState in onWifiChanged; only mBssid reaches the thread, because the SSID
     * that is sent is read back from the text field.
     */
    private String mBssid;
    private byte[] mSsidBytes;
    private String mSsid;

    int time=60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding=ActivityNetConfigBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.iTitle.tvTitle.setText(R.string.net_config);
        binding.iTitle.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.toggleShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePasswordVisibility();
            }
        });
        binding.submit.setOnClickListener(view -> {
            executeEsptouch();
        });
        // Wi-Fi state is first read only after this request is granted, so submit keeps its
        // initial state until then.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION);

        MyApplication.shared().observeBroadcast(this,event->{
            onWifiChanged();
        });

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
    private void togglePasswordVisibility() {
        // 切换txtPwd的密码显示状态
        if (binding.wifiPassword.getTransformationMethod() == null) {
            binding.wifiPassword.setTransformationMethod(new PasswordTransformationMethod());
            binding.toggleShowPassword.setSelected(false);
        } else {
            binding.wifiPassword.setTransformationMethod(null);
            binding.toggleShowPassword.setSelected(true);
        }
        // 将光标移动到输入内容末尾
        binding.wifiPassword.setSelection(binding.wifiPassword.getText().length());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // Only the first entry is checked because one permission is requested; an empty result
            // array also takes the dialog path, and that dialog cannot be cancelled, so tapping OK
            // finishes the activity.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onWifiChanged();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.esptouch1_location_permission_title)
                        .setMessage(R.string.esptouch1_location_permission_message)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                        .show();
            }
            // Returning here keeps this request code from reaching the superclass handler.
            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Shows or closes the shared wait dialog; its cancel listener stops the provisioning thread,
     * and a timeout does nothing.
     */
    private void showProgress(boolean open){
        if (open) {
            WaitDialog.getInstance(R.string.net_config_loading)
                    .setOnCanceledListener(new WaitDialog.OnCanceledListener() {
                        @Override
                        public void onCanceled() {
                           ncStop();
                        }

                        @Override
                        public void onTimeout() {
                        }
                    })
                    .show(getSupportFragmentManager(), "wait_dialog");
        }else {
            WaitDialog.close();
        }
    }

    /**
     * Closes the dialog first, then interrupts the thread only while it is alive; it does not wait
     * for the thread to end, and it does nothing more when no thread has been started.
     */
    private void ncStop(){
        WaitDialog.close();
        if (ncThread !=null) {
            if (ncThread.isAlive()){
                ncThread.interrupt();
            }
        }
    }

    @Override
    protected String getEspTouchVersion() {
        // Version text put into the about-string format.
        String version = "3.1.5";
        return getString(R.string.esptouch1_about_version, version);
    }

    private void onWifiChanged() {
        StateResult result = checkState();
        mSsid = result.ssid;
        mSsidBytes = result.ssidBytes;
        mBssid = result.bssid;
        CharSequence message = result.message;
        boolean wifiConnected = result.wifiConnected;
        // The 5 GHz toast is the only place the message is shown; in every other case the text
        // from checkState is left unused.
        if (wifiConnected) {
            boolean is5G = result.is5G;
            if (is5G) {
                message = getString(R.string.esptouch_message_wifi_frequency);
                MyToast.makeText(this, message.toString(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Losing Wi-Fi interrupts any running provisioning and closes its dialog before the
            // warning is shown.
            ncStop();
            new AlertDialog.Builder(this)
                    .setMessage(R.string.esptouch1_configure_wifi_change_message)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }

        // This field is what executeEsptouch reads later, so any edit the user makes changes the
        // SSID that is sent.
        binding.wifiName.setText(mSsid);

        // Connected on 2.4 GHz gives true; connected on 5 GHz or disconnected gives false.
        binding.submit.setEnabled(wifiConnected && !result.is5G);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops provisioning and closes the dialog as soon as the activity is no longer visible.
        ncStop();
    }



    private void executeEsptouch() {
        KeyboardUtils.hideSoftInput(this);
        String ssid = binding.wifiName.getText().toString();
        String password = binding.wifiPassword.getText().toString();
        // Only the password is checked; an empty SSID still starts the task.
        if (StringUtils.isEmpty(password)){
            MyToast.makeText(this, getString(R.string.warning_4), Toast.LENGTH_SHORT).show();
            return;
        }
        // The earlier thread is only interrupted, not joined, so it may still be inside its
        // blocking call when the new one starts.
        ncStop();
        ncThread = new EsptouchThread(this,ssid, mBssid, password);
        ncThread.start();

        WaitDialog.getInstance(R.string.net_config_loading)
                .setOnCanceledListener(new WaitDialog.OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        ncStop();
                    }

                    @Override
                    public void onTimeout() {
                    }
                })
                .show(getSupportFragmentManager(), "wait_dialog");

    }



    /**
     * Inner thread, so it can call the activity's runOnUiThread and getApplicationContext; the
     * weak reference is used only to hand the activity to EsptouchTask.
     */
    private class EsptouchThread extends Thread {
        private final WeakReference<NetConfigActivity> mActivity;

        String apSsid;
        String apBssid;
        String apPassword;

        EsptouchThread(NetConfigActivity activity,String ssid,String bssid,String password) {
            mActivity = new WeakReference<>(activity);
            apSsid = ssid;
            apBssid = bssid;
            apPassword = password;
        }

        @Override
        public void run() {
            // The weak reference returns null once the activity has been collected, and that null
            // is what the task would then get.
            IEsptouchTask esptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, mActivity.get());
            // 设置监听
            esptouchTask.setEsptouchListener(new IEsptouchListener() {
                @Override
                public void onEsptouchResultAdded(IEsptouchResult result) {
                    // The listener runs on the task's side, so the toast is posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(NetConfigActivity.this,"设备配网成功",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

            // 执行Esp配网，同步接口
            List<IEsptouchResult> resultList = esptouchTask.executeForResults(1);

            // An interrupted thread skips the result toast and the dialog close, which fits ncStop
            // having already closed the dialog.
            if (!Thread.currentThread().isInterrupted()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty list and a first result whose isSuc is false all show
                        // the failure toast; only the first entry is read because one result was
                        // asked for.
                        if (resultList != null && !resultList.isEmpty()) {
                            if (resultList.get(0).isSuc()) {
                                MyUtils.showToast(getApplicationContext(), R.string.net_config_success);
                            } else {
                                MyUtils.showToast(getApplicationContext(), R.string.net_config_fail);
                            }
                        } else {
                            MyUtils.showToast(getApplicationContext(), R.string.net_config_fail);
                        }
                        // The dialog is closed on both success and failure.
                        WaitDialog.close();
                    }
                });
            }
        }
    }

}
