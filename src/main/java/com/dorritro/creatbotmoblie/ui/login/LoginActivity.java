/*
 * Login screen that validates the entered account, posts it to the "login" endpoint and, when the
 * server replies with code 1, stores the returned login UUID, uploads the FCM token, caches the
 * typed username and password, and opens the home screen chosen by the UI flags. The register and
 * forgot-password links both open RegisterActivity through a result launcher, and a username it
 * returns is copied into the username field. A guest button skips the server, marks the user as
 * guest and clears the cached password. The agreement text becomes clickable spans that open
 * WebActivity, and cached credentials pre-fill the fields when the screen is created.
 */
package com.dorritro.creatbotmoblie.ui.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.dorritro.creatbotmoblie.Form.utils.SpanUtils;
import com.dorritro.creatbotmoblie.MyApplication;
import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.customview.CustomClickableSpan;
import com.dorritro.creatbotmoblie.data.Constant;
import com.dorritro.creatbotmoblie.databinding.ActivityLoginBinding;
import com.dorritro.creatbotmoblie.dialog.WaitDialog;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperListActivity;
import com.dorritro.creatbotmoblie.ui.BaseActivity;
import com.dorritro.creatbotmoblie.ui.control.WebActivity;
import com.dorritro.creatbotmoblie.ui.register.RegisterActivity;
import com.dorritro.creatbotmoblie.ui.v2.MainActivity2;
import com.dorritro.creatbotmoblie.util.ACache;
import com.dorritro.creatbotmoblie.util.Md5Utils;
import com.dorritro.creatbotmoblie.util.UIUtils;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.util.fcm.FcmTokenManager;
import com.dorritro.creatbotmoblie.util.v2.LogUtils;
import com.dorritro.creatbotmoblie.util.v2.MyPhoneUtils;
import com.dorritro.creatbotmoblie.util.v2.MyUtils;
import com.dorritro.creatbotmoblie.util.v2.RequestUtils;
import com.dorritro.creatbotmoblie.v3.ui.activity.HomeActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private ActivityLoginBinding binding;

    /**
     * Registered as a field initializer so the launcher exists before the activity is started, as
     * registerForActivityResult requires. Only a RESULT_OK reply whose "username" extra is
     * non-empty replaces the field, so cancelling registration leaves the typed name untouched.
     */
    ActivityResultLauncher<Intent> activityResultLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                // 处理返回的数据
                                String updateUserName = data.getStringExtra(
                                        "username"
                                );

                                if (updateUserName != null && !updateUserName.isEmpty()) {
                                    binding.username.setText(updateUserName);
                                }

                            }
                        }
                    });

    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * True only when the INTERNET permission is already granted to this app.
     */
    private boolean checkNetworkPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET)
                == PackageManager.PERMISSION_GRANTED;
    }

    // 请求网络访问权限
    private void requestNetworkPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.INTERNET},
                PERMISSION_REQUEST_CODE);
    }
    // 处理权限请求结果
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission request runs asynchronously, so onCreate carries on building the screen
        // whatever the user later answers.
        if (!checkNetworkPermission()) {
            requestNetworkPermission();
        }

        binding = ActivityLoginBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        // This cache instance is read at the end of onCreate to restore the saved username and
        // password.
        ACache aCache = ACache.get(this);


        binding.toggleShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePasswordVisibility();
            }
        });

        binding.username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The clear button is shown only while the field has focus and already holds text;
                // the check runs on focus changes, not on each keystroke.
                binding.clearText.setVisibility(b && !binding.username.getText().toString().isEmpty() ? View.VISIBLE : View.INVISIBLE);
            }
        });

        binding.clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.username.setText("");
            }
        });


        binding.password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action goes through the same validation as tapping the login
                // button; returning false lets the editor keep its default handling too.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.login.performClick();
                }
                return false;
            }
        });

        binding.login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (username, then password, then the agreement checkbox), and
                // only the first failure is shown as a toast, so a request is sent only when all
                // three pass.
                if (!isUserNameValid(binding.username.getText().toString())) {
                    MyUtils.showToast(getApplicationContext(), R.string.invalid_username);
                } else if (!isPasswordValid(binding.password.getText().toString())) {
                    MyUtils.showToast(getApplicationContext(), R.string.invalid_password);
                } else if (!binding.cb1.isChecked()) {
                    MyUtils.showToast(getApplicationContext(), R.string.please_check);
                } else {
                    // The wait dialog opened here is closed in every callback of requestLogin and
                    // again in login().
                    WaitDialog.getInstance(R.string.login_loading).show(getSupportFragmentManager(), "wait_dialog");
                    requestLogin(binding.username.getText().toString(), binding.password.getText().toString());
                }
            }
        });

        binding.register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register("reg");
            }
        });

        binding.forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register("rem");

            }
        });
        // The guest path keeps the cached username but blanks the cached password, so the next
        // visit pre-fills only the name. It then reports RESULT_OK, opens the home screen and
        // finishes, the same way a successful login does.
        binding.guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ACache aCache = ACache.get(MyApplication.getContext());
                UserUtils.setGuest(true);
                aCache.put("password", "");
                LogUtils.showLog("login guest clear password");
                setResult(RESULT_OK);
                login();
                finish();
            }
        });

        // The language is detected by comparing the localized change_lang string, because the two
        // agreement texts need different character offsets for their clickable ranges.
        String change=getString(R.string.change_lang);
        if (change.equals("CN (language)")) {
            // 英文服务协议
            String s1 = getString(R.string.service_tip);
            // A service_tip shorter than 52 characters returns from onCreate here, which also
            // skips restoring the cached username and password below.
            if (s1.length() < 52) return;
            CharSequence cs1, csB;
            SpanUtils spanUtils = SpanUtils.getInstance();
            // Each span is applied to the output of the previous call (cs1 feeds the second call),
            // so both clickable ranges end up in csB; the second range always runs to the end of
            // the text.
            cs1 = spanUtils.toClickSpan(s1, 16, 33, ColorUtils.getColor(R.color.cold_blue), true, new SpanUtils.OnSpanClickListener() {
                @Override
                public void onClick(CharSequence view) {
                    Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                    intent.putExtra("url", Constant.EN_SERVICE_AGREEMENT);
                    startActivity(intent);
                }
            });
            csB = spanUtils.toClickSpan(cs1, 42, s1.length(), ColorUtils.getColor(R.color.cold_blue), false, new SpanUtils.OnSpanClickListener() {
                @Override
                public void onClick(CharSequence view) {
                    Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                    intent.putExtra("url", Constant.EN_PRIVACY_POLICY);
                    startActivity(intent);
                }
            });
            // LinkMovementMethod is what routes taps to the clickable spans, and a transparent
            // highlight stops the tapped range from showing a coloured background.
            binding.tvService.setHighlightColor(ColorUtils.getColor(R.color.transparent));
            binding.tvService.setMovementMethod(LinkMovementMethod.getInstance());
            //创造文本点击项
            CustomClickableSpan c2 = new CustomClickableSpan();
            SpannableStringBuilder ssB = new SpannableStringBuilder(csB);
            //指定跨度范围以及标志
            ssB.setSpan(c2, 0, ssB.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.tvService.setText(ssB);
        } else {
            // 中文服务协议
            String s1 = getString(R.string.service_tip);
            CharSequence cs1, csB;
            SpanUtils spanUtils = SpanUtils.getInstance();
            // The Chinese text uses its own offsets (7 to 13, then 14 to the end), but the flow is
            // the same as the English branch: service agreement first, then privacy policy.
            cs1 = spanUtils.toClickSpan(s1, 7, 13, ColorUtils.getColor(R.color.cold_blue), true, new SpanUtils.OnSpanClickListener() {
                @Override
                public void onClick(CharSequence view) {//跳转服务协议
                    Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                    intent.putExtra("url", Constant.ZH_SERVICE_AGREEMENT);
                    startActivity(intent);
                }
            });
            csB = spanUtils.toClickSpan(cs1, 14, s1.length(), ColorUtils.getColor(R.color.cold_blue), true, new SpanUtils.OnSpanClickListener() {
                @Override
                public void onClick(CharSequence view) {//跳转   隐私政策
                    Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                    intent.putExtra("url", Constant.ZH_PRIVACY_POLICY);
                    startActivity(intent);
                }
            });
            binding.tvService.setHighlightColor(ColorUtils.getColor(R.color.transparent));
            binding.tvService.setMovementMethod(LinkMovementMethod.getInstance());
            //创造文本点击项
            CustomClickableSpan c2 = new CustomClickableSpan();
            SpannableStringBuilder ssB = new SpannableStringBuilder(csB);
            //指定跨度范围以及标志
            ssB.setSpan(c2, 0, ssB.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.tvService.setText(ssB);
        }


        // Pre-fills the fields from the values cached after the last successful login; a guest
        // login leaves the cached password as an empty string.
        if (aCache.getAsString("username") != null) {
            binding.username.setText(aCache.getAsString("username"));
        }
        if (aCache.getAsString("password") != null) {
            binding.password.setText(aCache.getAsString("password"));
        }

    }

    /**
     * 请求登陆
     *
     * @param email
     * @param password
     */
    private void requestLogin(String email, String password) {
        // The "email" key carries whatever passed isUserNameValid, which need not be an address.
        // The password is sent as the value returned by Md5Utils.pwdMd5, and the device ID is sent
        // as terminalID.
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("pwdMD5", Md5Utils.pwdMd5(password));
        map.put("terminalID", MyPhoneUtils.getDeviceId(MyApplication.getContext()));
        // Only the email and terminal ID go to the log; the password is never logged.
        LogUtils.showGGQ("email=" + email + ", terminalID=" + map.get("terminalID"));
        requestUtils.post(Constant.ROOT, "login", map, new RequestUtils.OnListener() {
            @Override
            public void onSuccess(String res) {
                LogUtils.showLog("login result received");
                try {
                    // The dialog is closed before parsing, so a malformed reply that throws below
                    // still dismisses it.
                    WaitDialog.close();
                    JSONObject jsonObject = new JSONObject(res);
                    int code = jsonObject.getInt("code");
                    // A code of 1 means success; any other code shows the server's "msg" text in a
                    // toast and keeps the user on this screen.
                    if (code == 1) {
                        ACache aCache = ACache.get(LoginActivity.this);

                        // The "data" field holds the login UUID string, which UserUtils keeps for
                        // later requests. The FCM token upload follows it and must come after
                        // setLoginUUID.
                        String loginUUID = jsonObject.getString("data");

                        UserUtils.setLoginUUID(loginUUID);

                        //用户登录后上传FCM token
                        FcmTokenManager.uploadTokenIfLoggedIn();

                        // The username is cached trimmed, but the password is cached exactly as
                        // typed, matching the untrimmed value that was hashed and sent.
                        aCache.put("username", binding.username.getText().toString().trim());
                        aCache.put("password", binding.password.getText().toString());
                        setResult(RESULT_OK);
                        login();
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A missing "code", "data" or "msg" field, or a reply that is not JSON, ends
                    // up here; the error is only logged and the user sees no message.
                    LogUtils.showGGQ("用户登录 requestLogin ERROR：" + e.getMessage());
                }
            }

            @Override
            public void onFail(String res) {
                // A server failure or network error only dismisses the dialog, and the fields keep
                // their values so the user can retry.
                WaitDialog.close();
            }

            @Override
            public void onNetErrorAck() {
                WaitDialog.close();

            }
        }, false);
    }

    /**
     * 显示/隐藏密码输入框的密码
     */
    private void togglePasswordVisibility() {
        // A null transformation method means the password is currently shown in plain text. The
        // toggle's selected state mirrors visibility: selected while the password is shown.
        if (binding.password.getTransformationMethod() == null) {
            binding.password.setTransformationMethod(new PasswordTransformationMethod());
            binding.toggleShowPassword.setSelected(false);
        } else {
            binding.password.setTransformationMethod(null);
            binding.toggleShowPassword.setSelected(true);
        }
        // Moves the cursor to the end of the text after the transformation changes, so the user
        // keeps typing from where they were.
        binding.password.setSelection(binding.password.getText().length());
    }

    /**
     * Routing: the V3 UI goes to KlipperListActivity when the Klipper home list flag is set and to
     * HomeActivity otherwise; any other UI goes to MainActivity2. Callers finish this activity
     * right after this call.
     */
    private void login() {
        WaitDialog.close();
        Intent intent = new Intent();

        if (UIUtils.isV3UI()) {
            if (UIUtils.isKlipperHomeList()) {
                intent.setClass(LoginActivity.this, KlipperListActivity.class);
            } else {
                intent.setClass(LoginActivity.this, HomeActivity.class);
            }
        } else {
            intent.setClass(LoginActivity.this, MainActivity2.class);
        }

        startActivity(intent);
    }

    /**
     * @param path “reg” 带表注册  “rem”带表忘记密码
     */
    private void register(String path) {
        // The "path" extra tells RegisterActivity which flow to show ("reg" for registration,
        // "rem" for forgotten password). Launching through activityResultLauncher lets a returned
        // username fill the field.
        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
        intent.putExtra("path", path);
        this.activityResultLauncher.launch(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no child view consumed hides the soft keyboard when some view has focus; in
        // that case the result of hideSoftInputFromWindow is returned and the event does not reach
        // the superclass.
        if (this.getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }


    // A placeholder username validation check
    private boolean isUserNameValid(String username) {
        if (username == null) {
            return false;
        }
        if (username.contains("@")) {
            return Patterns.EMAIL_ADDRESS.matcher(username).matches();
        } else {
            return !username.trim().isEmpty();
        }
    }

    // A placeholder password validation check
    private boolean isPasswordValid(String password) {
        // After trimming, at least 5 characters are required: "abcd" fails and " abcde " passes,
        // although the untrimmed text is what gets hashed and sent.
        return password != null && password.trim().length() > 4;
    }

}
