/*
 * Shows and edits the settings of one printer, which arrives as JSON in the "myParam" extra.
 * onCreate loads the device's preheat settings from the app database, hides the temperature rows
 * the model lacks, fills in the IMEI, IP, model and nickname, and wires the click handlers.
 * Preheat edits change the shared preheatSettingsItem and write it back. Delete and password
 * change go through the local database and device link or through HTTP requests, depending on
 * isRemote(), and on success hand the device to a home screen picked by UIUtils flags. A local
 * password change counts as finished only when onRead receives a matching "PWD" reply while
 * isChangePassword is set; a local device that refused the saved password gets the entry saved.
 */
package com.dorritro.creatbotmoblie.ui.v2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.dorritro.creatbotmoblie.MyApplication;
import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.base.BaseServiceActivity;
import com.dorritro.creatbotmoblie.customview.MyToast;
import com.dorritro.creatbotmoblie.data.Constant;
import com.dorritro.creatbotmoblie.data.db.AppDatabase;
import com.dorritro.creatbotmoblie.data.db.Dao.DeviceDao;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatSettingsItem;
import com.dorritro.creatbotmoblie.databinding.ActivitySettings2Binding;
import com.dorritro.creatbotmoblie.dialog.DeleteDeviceDialog;
import com.dorritro.creatbotmoblie.dialog.InputPasswordDialog;
import com.dorritro.creatbotmoblie.dialog.WaitDialog;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperListActivity;
import com.dorritro.creatbotmoblie.util.UIUtils;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.util.mqtt.MqttProxy;
import com.dorritro.creatbotmoblie.util.v2.LogUtils;
import com.dorritro.creatbotmoblie.util.v2.MyPhoneUtils;
import com.dorritro.creatbotmoblie.util.v2.MyUtils;
import com.dorritro.creatbotmoblie.util.v2.PrintBaseInfo;
import com.dorritro.creatbotmoblie.util.v2.PrintUtils;
import com.dorritro.creatbotmoblie.util.v2.RequestUtils;
import com.dorritro.creatbotmoblie.v3.ui.activity.DeviceNicknameActivity;
import com.dorritro.creatbotmoblie.v3.ui.activity.HomeActivity;
import com.dorritro.creatbotmoblie.v3.ui.activity.PreheatSettingActivity;
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils;
import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * dtlsService, requestUtils, sendData and the listener setters used below come from
 * BaseServiceActivity.
 */
public class SettingActivity2 extends BaseServiceActivity {

    /**
     * View binding inflated in onCreate; every view is reached through it.
     */
    ActivitySettings2Binding binding;

    private Disposable disposable;
    /**
     * The device being configured, parsed from the intent extra. refreshDeviceNickname copies the
     * stored nickname into it.
     */
    private DeviceItem item;

    /**
     * Stays null until the preheat query in initPreheatSetting succeeds. The rotate switch and the
     * temperature dialog write into it, and updateSettings then saves the whole object.
     */
    private PreheatSettingsItem preheatSettingsItem;

    /**
     * Holds the subscriptions from localDelete and the MQTT subscribe in requestChangePassword,
     * all disposed in onDestroy.
     */
    private List<Disposable> disposableList = new ArrayList<>();

    /**
     * Set when a password request starts. It is cleared on cancel or by the first matching OK
     * reply in onRead, so a late or repeated reply does not run the success steps again.
     */
    boolean isChangePassword = false;
    /**
     * Kept for the delayed success step in onRead, which stores it into item only after the device
     * confirms.
     */
    String newPassword = "";

    private DeviceDao deviceDao = AppDatabase.getInstance(MyApplication.getContext()).deviceDao();
    /**
     * Upper limit picked by changeTemperature for the row just clicked and read later by the
     * dialog's confirm handler; 0 disables the limit check.
     */
    int max = 0;

    /**
     * Created with the activity on the main thread; used only to delay the password success step
     * by 2000 ms.
     */
    Handler handler = new Handler();

    /**
     * Registered as a field initializer so it exists before the activity starts. The nickname list
     * is reloaded only when the nickname screen returns RESULT_OK.
     */
    private ActivityResultLauncher<Intent> addDeviceNicknameLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == RESULT_OK) {
                refreshDeviceNickname();
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettings2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.iTitle.tvTitle.setText(R.string.setting);

        // All the init calls below read item, so it has to be parsed first.
        item = JSON.parseObject(getIntent().getStringExtra("myParam"), DeviceItem.class);

        initPreheatSetting();
        initViewByName();
        initData();
        initClickListener();

        // Registered after initPreheatSetting. The preheat result is delivered later on the main
        // thread, so setChecked there also reaches this listener.
        initRotateListener();
    }

    /**
     * Reloads the device by uuid and IMEI, takes the stored nickname into item (whose live readings,
     * such as status and passwordStatus, the stored row lacks) and shows it, or the name when the
     * nickname is empty. Each call overwrites the disposable field, so onDestroy
     * disposes only the latest one.
     */
    private void refreshDeviceNickname() {
        disposable = deviceDao.getDeviceByUuidANDImei(item.getUuid(), item.getImei())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> {
                    if (item != null) {
                        this.item.setNickname(item.getNickname());
                        if (TextUtils.isEmpty(item.getNickname())) {
                            binding.tvDeviceNickname.setText(this.item.getName());
                        } else {
                            binding.tvDeviceNickname.setText(this.item.getNickname());
                        }
                    }
                });
    }

    /**
     * Hides rows from the model's base info, looked up by item name: one nozzle hides nozzle 2,
     * bedMax 0 hides the bed row, and windMax 0 hides the chamber row.
     */
    private void initViewByName() {
        PrintBaseInfo printBaseInfo = PrintUtils.getBaseInfo(item.getName(), item);
        if (printBaseInfo.penCount == 1) {
            binding.temp2Layout.setVisibility(View.GONE);
        }

        if (printBaseInfo.bedMax == 0) {
            binding.temp3Layout.setVisibility(View.GONE);
        }

        if (printBaseInfo.windMax == 0) {
            binding.temp4Layout.setVisibility(View.GONE);
        }
    }

    private void initRotateListener() {
        binding.rotate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Assumes the preheat settings have loaded. Every toggle saves the full settings
                // object, temperatures included.
                if (preheatSettingsItem == null) {
                    return;
                }
                preheatSettingsItem.rotate = isChecked;

                updateSettings();
            }
        });
    }

    private void initPreheatSetting() {
        // The settings key is the user uuid joined directly with the device IMEI. The Disposable
        // passed to onSubscribe is not kept, so this query is not cancelled in onDestroy.
        AppDatabase.getInstance(this)
                .preheatSettingsDao()
                .getPreheatSettingsByUuidImei(UserUtils.getUuid() + item.getImei())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<PreheatSettingsItem>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull PreheatSettingsItem item) {
                        preheatSettingsItem = item;
                        if (item != null) {
                            // The ℃ suffix written here is what getTemp strips off when the values
                            // are read back.
                            binding.temp1Target.setText(item.prePent1 + "℃");
                            binding.temp2Target.setText(item.prePent2 + "℃");
                            binding.temp3Target.setText(item.preHotBed + "℃");
                            binding.temp4Target.setText(item.preHotWind + "℃");

                            // Fires the rotate listener when the state changes, which saves the
                            // values just loaded.
                            binding.rotate.setChecked(item.rotate);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // No settings stored yet: create the defaults and load again
                        PrintUtils.addPreSetting(SettingActivity2.this.item.getImei());
                        // Queries again for the row that addPreSetting has just created.
                        initPreheatSetting();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the delete and MQTT subscriptions collected during the activity's life.
        for (int i = 0; i < disposableList.size(); i++) {
            disposableList.get(i).dispose();
        }

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Does nothing for a missing device. Remote devices always show the password and delete rows
     * and hide IP. Local devices show IP and password only while connected.
     */
    private void initData() {
        if (item == null) {
            return;
        }

        LogUtils.showLog("init data " + item.getImei());

        // IMEI, IP and model are filled in only when the IMEI is not empty.
        if (!StringUtils.isEmpty(item.getImei())) {
            putDataToView();
        }

        if (item.isRemote()) {
            // 远程设备
            binding.imeiLayout.setVisibility(View.VISIBLE);
            binding.ipLayout.setVisibility(View.GONE);
            binding.changePasswordLayout.setVisibility(View.VISIBLE);
            binding.deleteDeviceLayout.setVisibility(View.VISIBLE);
        } else {
            // 本地设备
            LogUtils.showLog("ipLayout show " + item.isConnect());
            binding.imeiLayout.setVisibility(View.VISIBLE);
            binding.ipLayout.setVisibility(item.isConnect() ? View.VISIBLE : View.GONE);
            binding.changePasswordLayout.setVisibility(item.isConnect() ? View.VISIBLE : View.GONE);
            binding.deleteDeviceLayout.setVisibility(View.VISIBLE);
        }

        // 根据passwordStatus，show text 提示信息
        if (item.passwordStatus == 2) {
            binding.changePasswordText.setText(R.string.setting_input_password);
        }

        // Shows the nickname from the database rather than from the intent copy, which may be
        // older.
        refreshDeviceNickname();
    }

    private void putDataToView() {
        binding.imei.setText(item.getImei());
        binding.ip.setText(item.getHost());

        // model
        LogUtils.showGGQ("设备名称:" + item.getName());
        // The model text comes from the printer type inferred from the device name, not from a
        // stored model field.
        binding.tvModel.setText(ConvertUtils.Companion.getShowMoonrakerModel(PrintUtils.getTypeByName(item.getName())));
    }

    private void initClickListener() {
        binding.iTitle.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.changePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) return;

                // true is passed to the dialog only when passwordStatus is 1.
                inputPassword(item.passwordStatus == 1);
            }
        });

        binding.deleteDeviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDevice();
            }
        });

        binding.temp1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type numbers 1 to 4 match the nozzle 1, nozzle 2, bed and chamber rows in
                // changeTemperature's switch.
                changeTemperature(binding.temp1Target, 1);
            }
        });

        binding.temp2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTemperature(binding.temp2Target, 2);
            }
        });

        binding.temp3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTemperature(binding.temp3Target, 3);
            }
        });

        binding.temp4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTemperature(binding.temp4Target, 4);
            }
        });

        binding.llDeviceNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDeviceNickname();
            }
        });

        binding.llPreheatSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SettingActivity2.this, PreheatSettingActivity.class);
                // Uses the same "myParam" JSON key this activity reads in onCreate.
                intent.putExtra("myParam", JSON.toJSONString(item));
                startActivity(intent);
            }
        });
    }

    private void changeTemperature(TextView target, int type) {
        // Prefers the stored model for the limit lookup and falls back to the device name when the
        // model is empty.
        String name = item.getModel();
        if (TextUtils.isEmpty(name)) {
            name = item.getName();
        }

        String dialogTitle = "";
        String editTextHint = "";
        PrintBaseInfo baseInfo = PrintUtils.getBaseInfo(name, item);

        switch (type) {
            case 1:
                dialogTitle = getResources().getString(R.string.enter_nozzle_title1);
                editTextHint = getResources().getString(R.string.enter_nozzle1);
                // Both nozzles share penMax as their limit.
                max = baseInfo.penMax;
                break;
            case 2:
                dialogTitle = getResources().getString(R.string.enter_nozzle_title2);
                editTextHint = getResources().getString(R.string.enter_nozzle2);
                max = baseInfo.penMax;
                break;
            case 3:
                dialogTitle = getResources().getString(R.string.hot_bed);
                editTextHint = getResources().getString(R.string.enter_hot_bed);
                max = baseInfo.bedMax;
                break;
            case 4:
                dialogTitle = getResources().getString(R.string.chamber);
                editTextHint = getResources().getString(R.string.enter_chamber);
                max = baseInfo.windMax;
                break;
        }

        // The title, hint and max are chosen first, but the dialog opens only when getStatus()
        // equals "0"; any other status leaves quietly.
        if (!item.getStatus().equals("0")) {
            return;
        }

        final EditText inputServer = new EditText(this);
        inputServer.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputServer.setHint(editTextHint);
        // Digits only and at most ten characters, so an entry like 9999999999 overflows int, is
        // caught below and shown as an invalid number.
        inputServer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(dialogTitle);
        builder.setView(inputServer).setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String temp = inputServer.getText().toString();
                if (!temp.isEmpty()) {
                    try {
                        int value = Integer.parseInt(temp);
                        // Example: with bedMax 120, an entry of 150 shows the max-value toast and
                        // nothing changes, while 100 sets the row to "100℃" and saves.
                        if (max > 0 && value > max) {
                            MyUtils.showToast(SettingActivity2.this, getString(R.string.max_value, max));
                            return;
                        }
                    } catch (Exception e) {
                        MyUtils.showToast(SettingActivity2.this, getString(R.string.invalid_number));
                        return;
                    }

                    if (preheatSettingsItem == null) {
                        return;
                    }
                    // All four values are read back from the text views, not only the edited one,
                    // so the saved object matches what is on screen.
                    target.setText(temp + "℃");
                    //保存预热温度
                    preheatSettingsItem.prePent1 = getTemp(binding.temp1Target);
                    preheatSettingsItem.prePent2 = getTemp(binding.temp2Target);
                    preheatSettingsItem.preHotBed = getTemp(binding.temp3Target);
                    preheatSettingsItem.preHotWind = getTemp(binding.temp4Target);

                    updateSettings();
                } else {
                    // An empty confirm only warns; the text view and settings keep their old
                    // values.
                    MyToast.makeText(SettingActivity2.this, R.string.warning_4, Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.show();
    }

    private void updateSettings() {
        // Fire-and-forget save on the io scheduler; neither success nor error is observed.
        AppDatabase.getInstance(this)
                .preheatSettingsDao()
                .updatePreheatSettings(preheatSettingsItem)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Expects text in the "<integer>℃" form that initPreheatSetting and changeTemperature write.
     */
    private int getTemp(TextView tvTarget) {
        String temp = tvTarget.getText().toString().replace("℃", "");
        return Integer.parseInt(temp);
    }

    /**
     * The password entered in the dialog goes straight to requestChangePassword.
     */
    private void inputPassword(boolean isValidatePWD) {
        InputPasswordDialog dialog = new InputPasswordDialog();
        dialog.setIsValidatePWD(isValidatePWD);
        dialog.setOnOkListener(new InputPasswordDialog.OnOkListener() {
            @Override
            public void onOk(String password) {
                requestChangePassword(password);
            }
        });
        dialog.show(getSupportFragmentManager(), "input_password_dialog");
    }

    /**
     * Asks for confirmation, then routes by isRemote(). The dialog closes right away, without
     * waiting for the delete result.
     */
    private void deleteDevice() {
        DeleteDeviceDialog dialog = new DeleteDeviceDialog();
        dialog.setPrintName(item.getName());
        dialog.setOnOkClickListener(new DeleteDeviceDialog.OnOkClickListener() {
            @Override
            public void onOk(String printName) {
                if (item.isRemote()) {
                    remoteDelete();
                } else {
                    localDelete();
                }

                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "delete_device_dialog");
    }

    private void localDelete() {
        // Removes the row for the current user and this IMEI. A failure is only logged and does
        // not leave the screen.
        Disposable disposable = AppDatabase.getInstance(MyApplication.getContext())
                .deviceDao()
                .deleteDeviceByUuidAndImei(UserUtils.getUuid(), item.getImei())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                            MyUtils.showToast(this, getString(R.string.delete_complete));
                            deleteSuccess();
                        }, e -> LogUtils.showLog("delete error"));
        disposableList.add(disposable);
    }

    private void remoteDelete() {
        // Shows a cancellable wait dialog that times out after 30000 ms while the server request
        // runs.
        WaitDialog.getInstance(R.string.delete_device_loading)
                .setTimeOut(30000)
                .setShowCancel(true)
                .show(getSupportFragmentManager(), "wait_dialog");

        Map<String, String> mPostData = new HashMap<>();
        mPostData.put("userId", UserUtils.getUuid());
        mPostData.put("terminalID", MyPhoneUtils.getDeviceId(MyApplication.getContext())); //终端ID硬件唯一标识
        // The device is identified to the server by its IMEI under the wifiId key.
        mPostData.put("wifiId", item.getImei());

        requestUtils.post(Constant.ROOT, "delDevice", mPostData, new RequestUtils.OnListener() {
            @Override
            public void onSuccess(String str) {
                WaitDialog.close();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // Response code 1 means deleted. Other codes become a toast through
                    // requestUtils.getErrorMsg, and a response that cannot be parsed is only
                    // logged.
                    if (jsonObject.getInt("code") == 1) {
                        MyUtils.showToast(getApplicationContext(), getString(R.string.delete_complete));
                        deleteSuccess();
                    } else {
                        MyUtils.showToast(getApplicationContext(), requestUtils.getErrorMsg(jsonObject.getInt("code")));
                    }
                } catch (Exception e) {
                    LogUtils.showGGQ("设置 remoteDelete ERROR：" + e.getMessage());
                }
            }

            @Override
            public void onFail(String errorMessage) {
                WaitDialog.close();
                MyUtils.showToast(getApplicationContext(), errorMessage);
            }

            @Override
            public void onNetErrorAck() {

            }
        });
    }

    private void deleteSuccess() {
        // Closes the DTLS connection for this device before leaving. This activity does not finish
        // itself; the started screen gets the device JSON and a delete flag.
        dtlsService.close(item);
        if (UIUtils.isV3UI()) {
            if (UIUtils.isKlipperHomeList()) {
                Intent intent = new Intent(this, KlipperListActivity.class);
                // V3 screens read the "device" and "delete_device" keys; MainActivity2 reads
                // "data" and "isDelete".
                intent.putExtra("device", new Gson().toJson(item));
                intent.putExtra("delete_device", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("device", new Gson().toJson(item));
                intent.putExtra("delete_device", true);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, MainActivity2.class);
            intent.putExtra("data", new Gson().toJson(item));
            intent.putExtra("isDelete", true);
            startActivity(intent);
        }
    }

    /**
     * Same routing as deleteSuccess, but the flag tells the target screen the password changed:
     * "change_password" for V3 screens and "isChangePassword" for MainActivity2.
     */
    private void changePasswordSuccess() {
        if (UIUtils.isV3UI()) {
            if (UIUtils.isKlipperHomeList()) {
                Intent intent = new Intent(this, KlipperListActivity.class);
                intent.putExtra("device", new Gson().toJson(item));
                intent.putExtra("change_password", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("device", new Gson().toJson(item));
                intent.putExtra("change_password", true);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, MainActivity2.class);
            intent.putExtra("data", new Gson().toJson(item));
            intent.putExtra("isChangePassword", true);
            startActivity(intent);
        }
    }

    private void requestChangePassword(String password) {
        // These two fields must be set before any request goes out, because onRead may receive the
        // device reply at any time after this.
        isChangePassword = true;
        newPassword = password;
        WaitDialog.getInstance(R.string.change_password_loading)
                .setTimeOut(30000)
                .setOnCanceledListener(new WaitDialog.OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        // Clearing the flag makes onRead ignore a reply that comes after the user
                        // cancels.
                        isChangePassword = false;
                    }

                    @Override
                    public void onTimeout() {

                    }
                })
                .show(getSupportFragmentManager(), "wait_dialog");

        try {
            if (item.passwordStatus == 1 && !item.isRemote()) {
                // Local devices with passwordStatus 1 receive the "CHANGE,<password>" command
                // directly over the device link, with an empty topic.
                sendData(item, "PWD", "CHANGE," + password, "");
            } else if (!item.isRemote()) {
                // The device refused the saved password, so no change can reach it: the entry is
                // saved as its password, as onRead saves a changed one, and the list verifies it.
                item.setPwd(password);
                AppDatabase.getInstance(this).deviceDao().updateDevice(item).subscribeOn(Schedulers.io()).subscribe();
                MyToast.makeText(this, getString(R.string.password_changed_successfully), Toast.LENGTH_SHORT).show();
                WaitDialog.close();
                changePasswordSuccess();
            }

            if (item.isRemote()) {
                Map<String, String> mPostData = new HashMap<>();
                mPostData.put("userId", UserUtils.getUuid());
                mPostData.put("terminalID", MyPhoneUtils.getDeviceId(MyApplication.getContext()));
                mPostData.put("wifiId", item.getImei());
                mPostData.put("wifiPwd", password);

                // Remote devices first change the password on the server; the device itself is
                // contacted only after the server accepts.
                requestUtils.post(Constant.ROOT, "chgWifiPwd", mPostData, new RequestUtils.OnListener() {
                    @Override
                    public void onSuccess(String str) {
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            if (jsonObject.getInt("code") != 1) {
                                WaitDialog.close();
                                isChangePassword = false;
                                MyUtils.showToast(getApplicationContext(), requestUtils.getErrorMsg(jsonObject.getInt("code")));
                                return;
                            }
                        } catch (JSONException e) {
                            WaitDialog.close();
                            isChangePassword = false;
                            LogUtils.showGGQ("设置 chgWifiPwd ERROR：" + e.getMessage());
                            return;
                        }
                        if (item.passwordStatus == 1) {
                            // The reply topic is built with the new password, while the publish
                            // topic below uses item.getPwd(). That is still the old password,
                            // since setPwd runs only after the OK reply in onRead.
                            String subTopic = String.format(Constant.ACTION, item.getImei(), item.getUuid(), password);
                            LogUtils.showLog("mqtt 开始订阅 " + item.getImei());
                            Disposable disposable = MqttProxy.getInstance()
                                    .subscribeTopic(subTopic)
                                    .subscribe(subSuccess -> {
                                        // The change command is published only after the
                                        // subscription is confirmed, so the device reply on the
                                        // new topic cannot be missed.
                                        if (subSuccess) {
                                            LogUtils.showLog("mqtt 订阅成功 " + item.getImei());
                                            // 订阅成功后，发布消息
                                            String pubTopic = String.format(Constant.ACTION, item.getImei(), item.getUuid(), item.getPwd());
                                            sendData(item, "PWD", "CHANGE," + password, pubTopic);
                                        }
                                    });
                            disposableList.add(disposable);
                        } else {
                            MyToast.makeText(SettingActivity2.this, getString(R.string.password_changed_successfully), Toast.LENGTH_SHORT).show();
                            WaitDialog.close();

                            // When passwordStatus is not 1, the server change alone counts as
                            // success. The new password is kept in memory only and is not written
                            // to the database here.
                            item.setPwd(password);
                            changePasswordSuccess();
                        }
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        WaitDialog.close();
                        isChangePassword = false;
                        MyUtils.showToast(getApplicationContext(), errorMessage);
                    }

                    @Override
                    public void onNetErrorAck() {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addDeviceNickname() {
        Intent intent = new Intent(this, DeviceNicknameActivity.class);
        intent.putExtra("myParam", JSON.toJSONString(item));
        // Started through the launcher so its RESULT_OK triggers refreshDeviceNickname.
        addDeviceNicknameLauncher.launch(intent);
    }

    @Override
    protected void onResume() {
        // Both listeners are set again on every resume, before super.onResume(); the service-ready
        // callbacks are left empty.
        setOnServiceOkListener(new OnServiceOkListener() {
            @Override
            public void onMqttOk() {

            }

            @Override
            public void onUdpOk() {

            }

            @Override
            public void onDtlsOk() {

            }
        });

        setOnReadListener(new OnReadListener() {
            @Override
            public void onRead(String type, String data) {
                LogUtils.showLog("settings activity on read " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String imei = jsonObject.getString("imei");
                    String cmd = jsonObject.getString("cmd");

                    // A reply counts only if it is for this IMEI, has cmd "PWD", has data
                    // containing "OK", and a change is pending. Clearing the flag first makes
                    // duplicate replies do nothing.
                    if (imei.equals(item.getImei()) && cmd.equals("PWD") && jsonObject.getString("data").contains("OK") && isChangePassword) {
                        isChangePassword = false;
                        // Success is applied after a 2000 ms delay. Only local devices get the new
                        // password saved to the database; remote ones update item in memory.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                item.setPwd(newPassword);
                                if (!item.isRemote()) {
                                    AppDatabase.getInstance(SettingActivity2.this)
                                            .deviceDao()
                                            .updateDevice(item)
                                            .subscribeOn(Schedulers.io())
                                            .subscribe();
                                }
                                MyToast.makeText(SettingActivity2.this, getString(R.string.password_changed_successfully), Toast.LENGTH_SHORT).show();
                                WaitDialog.close();

                                changePasswordSuccess();
                            }
                        }, 2000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReadHost(String type, DeviceItem deviceItem) {

            }
        });

        super.onResume();
    }

}
