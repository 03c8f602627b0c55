/*
 * Screen for registering a remote printer: the user types or scans a device id and a password. The
 * submit button stays enabled only while the trimmed id is 15 characters and the password is 4 to
 * 8 characters. On submit the id must pass LuhnUtil's check; addDevice then rejects ids the remote
 * device list already holds, shows a 30-second wait dialog and posts an addDevice request. A reply
 * with code "1" returns the sent fields as JSON in the "data" extra with RESULT_OK and closes the
 * screen. Scanning goes through ZXing's IntentIntegrator, whose result comes back in
 * onActivityResult and fills the id field.
 */
package com.dorritro.creatbotmoblie.ui.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorritro.creatbotmoblie.MyApplication;
import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.customview.MyToast;
import com.dorritro.creatbotmoblie.data.Constant;
import com.dorritro.creatbotmoblie.databinding.ActivityEditorDevicesBinding;
import com.dorritro.creatbotmoblie.dialog.WaitDialog;
import com.dorritro.creatbotmoblie.fragment.RemoteDeviceFragment;
import com.dorritro.creatbotmoblie.ui.BaseActivity;
import com.dorritro.creatbotmoblie.util.LuhnUtil;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.util.v2.LogUtils;
import com.dorritro.creatbotmoblie.util.v2.MyPhoneUtils;
import com.dorritro.creatbotmoblie.util.v2.MyUtils;
import com.dorritro.creatbotmoblie.util.v2.PrintUtils;
import com.dorritro.creatbotmoblie.util.v2.RequestUtils;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class AddRemoteDeviceActivity extends BaseActivity {

    ActivityEditorDevicesBinding binding;
    private Disposable disposable;

    /**
     * True only when the trimmed id is exactly 15 characters, so surrounding spaces are not
     * counted: " 123456789012345 " passes.
     */
    private boolean checkWiFiId() {
        if (binding.deviceId.getText().toString().trim().length() == 15) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the trimmed password has 4 to 8 characters inclusive, so "abc" fails and "abcd"
     * passes.
     */
    private boolean checkWiFiPwd() {
        if (binding.devicePassword.getText().toString().trim().length() >= 4 && binding.devicePassword.getText().toString().trim().length() <= 8) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both watchers recompute the same condition from both fields, so editing either field
     * re-evaluates the whole form. Text set from code, such as a scanned id, also triggers them.
     */
    private TextWatcher wifiIdTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            binding.submit.setEnabled(checkWiFiId() && checkWiFiPwd());
        }
    };

    private TextWatcher wifiPwdTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            binding.submit.setEnabled(checkWiFiId() && checkWiFiPwd());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEditorDevicesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.iTitle.tvTitle.setText(getString(R.string.add_printer));
        binding.iTitle.ivBack.setOnClickListener(v -> finish());

        // 设置点击切换显示/隐藏密码
        binding.toggleShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePasswordVisibility();
            }
        });

        // 初始化时隐藏密码
        togglePasswordVisibility();

        // 设置扫描二维码
        binding.scan.setOnClickListener(v -> {
            // IntentIntegrator starts the capture screen with its own request code;
            // onActivityResult matches on IntentIntegrator.REQUEST_CODE to pick up the result.
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setDesiredBarcodeFormats(); // 支持所有类型的条形码
            integrator.setCaptureActivity(CaptureActivity.class); // 使用Capture活动
            integrator.setPrompt(getString(R.string.qr_tips));
            integrator.setCameraId(0); // 0 表示后置摄像头
            integrator.setBeepEnabled(false); // 扫描时不发出蜂鸣声
            integrator.setBarcodeImageEnabled(true); // 保存扫描的图像
            integrator.initiateScan(); // 开始扫描
        });

        binding.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deviceID = binding.deviceId.getText().toString().trim();
                String devicePassword = binding.devicePassword.getText().toString().trim();
                // The length checks only gate the button; the checksum is verified here, and an id
                // that fails it shows a warning instead of sending anything.
                if (LuhnUtil.isLuhnCheck(true, deviceID)) {
                    addDevice(deviceID, devicePassword);
                } else {
                    MyToast.makeText(AddRemoteDeviceActivity.this, getString(R.string.warning_luhn), Toast.LENGTH_SHORT).show();
                }
            }
        });

        binding.deviceId.addTextChangedListener(wifiIdTextWatcher);
        binding.devicePassword.addTextChangedListener(wifiPwdTextWatcher);
    }

    /**
     * Flips between masked and plain text depending on whether a transformation method is set:
     * null means plain, so a PasswordTransformationMethod is installed; otherwise it is removed.
     * The first call in onCreate therefore hides the password only if the layout left the field
     * unmasked. Changing the transformation method can reset the cursor, so the cursor is moved
     * back to the end afterwards.
     */
    private void togglePasswordVisibility() {
        if (binding.devicePassword.getTransformationMethod() == null) {
            // 当前为显示状态，改为隐藏状态
            binding.devicePassword.setTransformationMethod(new PasswordTransformationMethod());
            binding.toggleShowPassword.setSelected(false); // 切换按钮为Unselected
        } else {
            // 当前为隐藏状态，改为显示状态
            binding.devicePassword.setTransformationMethod(null);
            binding.toggleShowPassword.setSelected(true); // 切换按钮为Selected
        }
        // 将光标移动到文本末尾
        binding.devicePassword.setSelection(binding.devicePassword.getText().length());
    }

    ///   使用 Luhn 算法进行校验。Luhn 算法是一种常用于信用卡验证的算法。
    public static boolean luhnValidate(String cardNo) {
        // Luhn check as coded: digits are read left to right, and every position whose 1-based
        // index from the left is even is doubled. A doubled value above 9 becomes its last digit
        // plus one (7*2=14 becomes 5, the same as 1+4), and the total must be a multiple of 10.
        // Example "059": 0 stays, 5 doubles to 10 and becomes 1, 9 stays, sum 10, so the result is
        // true.
        int length = cardNo.length();
        int[] cardIntArray = new int[length];
        for (int i = 0; i < length; i++) {
            char ch = cardNo.charAt(i);
            cardIntArray[i] = Character.digit(ch, 10);
        }
        int sum = 0;
        for (int i = length; i > 0; i--) {
            int cardInt = cardIntArray[i - 1];
            if (i % 2 == 0) {
                cardInt *= 2;
                if (cardInt > 9) {
                    cardInt = (cardInt % 10) + 1;
                }
            }
            sum += cardInt;
        }
        return (sum % 10 == 0);
    }


    private void addDevice(String wifiId, String wifiPwd) {
        if (RemoteDeviceFragment.getInstance().isHave(wifiId)) {
            MyUtils.showToast(MyApplication.getContext(), R.string.msg_8);
            return;
        }
        // The dialog times out after 30 000 ms. Cancelling it calls cancelAll for this activity on
        // requestUtils.
        WaitDialog.getInstance(R.string.add_device_loading)
                .setTimeOut(30 * 1000)
                .setOnCanceledListener(new WaitDialog.OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        requestUtils.cancelAll(AddRemoteDeviceActivity.this);
                    }

                    @Override
                    public void onTimeout() {

                    }
                })
                .show(getSupportFragmentManager(), "wait_dialog");
        // The same map is sent as the request body and, on success, serialised with Gson into the
        // result extra, so the caller receives userId, terminalID, wifiId and wifiPwd.
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserUtils.getUuid());
        map.put("terminalID", MyPhoneUtils.getDeviceId(MyApplication.getContext()));
        map.put("wifiId", wifiId);
        map.put("wifiPwd", wifiPwd);
        requestUtils.post(Constant.ROOT, "addDevice", map, new RequestUtils.OnListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.showLog("addDevice " + response);
                JSONObject jsonObject = JSON.parseObject(response);
                // Only code "1" is handled: it stores a preset for the id through
                // PrintUtils.addPreSetting, closes the wait dialog and returns RESULT_OK. Any
                // other code, onFail or onNetErrorAck closes the dialog and keeps the screen open.
                if ("1".equals(jsonObject.getString("code"))) {
                    MyToast.makeText(AddRemoteDeviceActivity.this, getString(R.string.add_completed), Toast.LENGTH_SHORT).show();
                    PrintUtils.addPreSetting(wifiId);
                    WaitDialog.close();
                    Intent intent = new Intent();
                    intent.putExtra("data", new Gson().toJson(map));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    WaitDialog.close();
                }
            }

            @Override
            public void onFail(String response) {
                WaitDialog.close();
            }

            @Override
            public void onNetErrorAck() {
                WaitDialog.close();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips disposal when no subscription was stored in the field;
        // super.onDestroy has already cancelled this activity's requests.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the scanner's request code are handled; a cancelled scan gives null
        // contents and changes nothing.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null && result.getContents() != null) {
                // 获取扫描结果
                String fullData = result.getContents();
                Log.d("扫码返回: ", fullData);
                // 定义要检查的关键字符串
                String searchTerm = "imei=";
                // 获取 "imei=" 后的内容
                String imeiValue = null;
                // 使用 indexOf 查找 "imei=" 的位置
                int startIndex = fullData.indexOf(searchTerm);
                // 如果找到了 "imei="
                if (startIndex != -1) {
                    // "imei=" 长度为 5，所以从它后面开始提取子字符串
                    startIndex += searchTerm.length();
                    // Keeps everything after the first "imei=" up to the end of the scanned text,
                    // e.g. "x?imei=123456789012345" yields "123456789012345". Any text after the
                    // id is kept too, and a result longer than 15 characters leaves submit
                    // disabled.
                    imeiValue = fullData.substring(startIndex);
                    // 输出结果
                    binding.deviceId.setText(imeiValue);
                } else {
                    // Scanned codes without "imei=" leave the id field untouched and only show a
                    // long toast.
                    MyToast.makeText(this, getString(R.string.No_valid_information_was_identified), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
