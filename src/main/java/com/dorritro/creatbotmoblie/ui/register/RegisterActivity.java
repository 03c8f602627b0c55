/*
 * Runs one screen in three modes, chosen by the "path" intent extra: "reg", "rem" and "frg". Each
 * mode takes an email, a verification code and a password typed twice. onCreate stores the mode in
 * mTitle, and every later handler branches on it to pick titles, hints, the request action
 * ("regUser" or "resetPWD") and what follows success. RxBinding text streams enable the get-code
 * and submit buttons only for plausible input, and the shared isCountdown flag stops them from
 * re-enabling get-code during its 60-second countdown. A server code of 1 leads to a confirmation
 * dialog that either returns the username to the caller or, for "frg", clears saved credentials
 * and restarts at login.
 */
package com.dorritro.creatbotmoblie.ui.register;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.dorritro.creatbotmoblie.Form.utils.SpanUtils;
import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.customview.CustomClickableSpan;
import com.dorritro.creatbotmoblie.customview.MyToast;
import com.dorritro.creatbotmoblie.customview.nav.NavItems;
import com.dorritro.creatbotmoblie.customview.nav.NavigationBar;
import com.dorritro.creatbotmoblie.data.BaseModel;
import com.dorritro.creatbotmoblie.data.Constant;
import com.dorritro.creatbotmoblie.data.Result;
import com.dorritro.creatbotmoblie.databinding.ActivityRegisterBinding;
import com.dorritro.creatbotmoblie.dialog.WaitDialog;
import com.dorritro.creatbotmoblie.ui.BaseActivity;
import com.dorritro.creatbotmoblie.ui.control.WebActivity;
import com.dorritro.creatbotmoblie.ui.login.LoginActivity;
import com.dorritro.creatbotmoblie.util.ACache;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.util.v2.LogUtils;
import com.dorritro.creatbotmoblie.util.v2.MyUtils;
import com.dorritro.creatbotmoblie.util.v2.RequestUtils;
import com.jakewharton.rxbinding4.InitialValueObservable;
import com.jakewharton.rxbinding4.widget.RxTextView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Function4;
import io.reactivex.rxjava3.functions.Predicate;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Every listener registered in onCreate captures views and mTitle, so the mode must be set before
 * any of them can fire.
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Holds the raw "path" extra; it is compared with equals in many handlers, so a missing extra
     * makes those calls throw a NullPointerException.
     */
    private String mTitle;
    private RegisterViewModel registerViewModel;
    private ActivityRegisterBinding binding;

    /**
     * Reacts only to the back item added in onCreate; clicks on any other navigation item are
     * ignored.
     */
    private NavigationBar.NavgationListener navgationListener = new NavigationBar.NavgationListener(){

        @Override
        public void onNavigationClick(View view, NavigationBar.NavItem navItem, NavigationBar navigationBar) {
            if (navItem.getId() == NavItems.backBtn.getId()) {
                finish();
            }
        }
    };

    /**
     * Returns true only when the whole string matches, because matches() anchors both ends in
     * addition to the ^ and $ in the pattern.
     */
    private static Boolean checkEmaile(String emaile) {
        // Word groups joined by single hyphens or dots, then @, then alphanumeric labels joined by
        // dots or hyphens, ending in a dot and a label; "a.b@x-y.com" passes, while "a@b" fails
        // because it has no final dot segment.
        Pattern p = Pattern.compile("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$");
        Matcher m = p.matcher(emaile);
        return m.matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The title bar's back arrow and the navigation bar's back item both just finish the
        // activity without setting a result.
        binding.iTitle.ivBack.setOnClickListener(v -> {
            finish();
        });

        // Picks the span layout by comparing the localized change_lang string, so the offsets used
        // below must match the service_tip text of the active locale.
        if (getString(R.string.change_lang).equals("CN (language)")) {
            CharSequence content = getString(R.string.service_tip);
            // This return leaves onCreate entirely, so when the tip is shorter than 52 characters,
            // none of the navigation, mode, validation or click setup below runs.
            if (content.length() < 52) return;
            // Character offsets 16 to 33 of service_tip become the first link, and a tap opens
            // WebActivity with the agreement URL passed in the "url" extra.
            CharSequence charSequence = SpanUtils.getInstance().toClickSpan(content, 16, 33, ColorUtils.getColor(R.color.cold_blue), true, new SpanUtils.OnSpanClickListener() {

                @Override
                public void onClick(CharSequence content) {
                    Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
                    intent.putExtra("url", Constant.EN_SERVICE_AGREEMENT);
                    startActivity(intent);
                }

            });
            // The second span is applied to the already spanned result, so both links survive; it
            // runs from offset 42 to the end of the tip.
            CharSequence charSequence1 = SpanUtils.getInstance().toClickSpan(charSequence, 42, content.length(), ColorUtils.getColor(R.color.cold_blue), false, new SpanUtils.OnSpanClickListener() {

                @Override
                public void onClick(CharSequence content) {
                    Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
                    intent.putExtra("url", Constant.EN_PRIVACY_POLICY);
                    startActivity(intent);
                }

            });
            // A transparent highlight hides the tap flash, and LinkMovementMethod is required for
            // the clickable spans to receive touches at all.
            binding.tvService.setHighlightColor(ColorUtils.getColor(R.color.transparent));
            binding.tvService.setMovementMethod(LinkMovementMethod.getInstance());

            // This span covers the whole text range and is added after the two link spans.
            CustomClickableSpan customClickableSpan = new CustomClickableSpan();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence1);
            spannableStringBuilder.setSpan(customClickableSpan, 0, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.tvService.setText(spannableStringBuilder);
        } else {
            // The other locale uses offsets 7 to 13 and 14 to the end, and it has no
            // minimum-length guard, so a shorter tip would make toClickSpan receive out-of-range
            // offsets.
            CharSequence content = getString(R.string.service_tip);
            CharSequence charSequence = SpanUtils.getInstance().toClickSpan(content, 7, 13, ColorUtils.getColor(R.color.cold_blue), true, new SpanUtils.OnSpanClickListener() {

                @Override
                public void onClick(CharSequence content) {
                    Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
                    intent.putExtra("url", Constant.ZH_SERVICE_AGREEMENT);
                    startActivity(intent);
                }

            });
            CharSequence charSequence1 = SpanUtils.getInstance().toClickSpan(charSequence, 14, content.length(), ColorUtils.getColor(R.color.cold_blue), true, new SpanUtils.OnSpanClickListener() {

                @Override
                public void onClick(CharSequence content) {
                    Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
                    intent.putExtra("url", Constant.ZH_PRIVACY_POLICY);
                    startActivity(intent);
                }

            });
            binding.tvService.setHighlightColor(ColorUtils.getColor(R.color.transparent));
            binding.tvService.setMovementMethod(LinkMovementMethod.getInstance());

            CustomClickableSpan customClickableSpan = new CustomClickableSpan();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence1);
            spannableStringBuilder.setSpan(customClickableSpan, 0, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.tvService.setText(spannableStringBuilder);
        }

        // The back button is added from the left and routed through navgationListener.
        NavigationBar mNavigationBar = findViewById(R.id.nav_bar_1);
        mNavigationBar.addFromLeft(NavItems.backBtn);
        mNavigationBar.setNavgationListener(navgationListener);

        EditText usernameEditText = binding.userName;
        EditText codeEditText = binding.code;
        EditText passwordEditText = binding.passwd;
        EditText password2EditText = binding.passwd2;

        // Only the three listed mode values change the UI; any other value keeps the layout
        // defaults, and later handlers then send no request.
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("path");
        if (mTitle.equals("reg")) {
            binding.iTitle.tvTitle.setText(R.string.user_register);
            binding.btnRegister.setText(R.string.register);
        } else if (mTitle.equals("rem")) {
            binding.llCb.setVisibility(View.GONE);
            binding.llPasswordRules.setVisibility(View.VISIBLE);
            binding.iTitle.tvTitle.setText(R.string.reset_password);
            binding.btnRegister.setText(R.string.reset_password);
            binding.passwd.setHint(R.string.input_new_password);
            binding.passwd2.setHint(R.string.input_new_password_2);
        } else if (mTitle.equals("frg")) {
            // In "frg" mode a cached, non-empty username is filled in and locked, so the reset
            // targets the account already in the cache.
            ACache aCache = ACache.get(this);
            String username = aCache.getAsString("username");
            if (username != null && !username.isEmpty()) {
                binding.userName.setText(username);
                binding.userName.setEnabled(false);
            }
            binding.llCb.setVisibility(View.GONE);
            binding.iTitle.tvTitle.setText(R.string.forget_password);
            binding.btnRegister.setText(R.string.reset_password);
            binding.passwd.setHint(R.string.input_new_password);
            binding.passwd2.setHint(R.string.input_new_password_2);
        }

        // textChanges emits each field's current text on subscribe, so the combined stream below
        // produces an initial value without any typing.
        InitialValueObservable<CharSequence> observableUsername = RxTextView.textChanges(usernameEditText);
        InitialValueObservable<CharSequence> observableCode = RxTextView.textChanges(codeEditText);
        InitialValueObservable<CharSequence> observablePassword = RxTextView.textChanges(passwordEditText);
        InitialValueObservable<CharSequence> observablePassword2 = RxTextView.textChanges(password2EditText);
        // Blank input is dropped before the 1000 ms debounce, so clearing the field never disables
        // get-code through this stream; only a non-blank value that stays unchanged for a second
        // is checked.
        observableUsername
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence charSequence) throws Throwable {
                        return charSequence.toString().trim().length() > 0;
                    }
                })
                .debounce(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<CharSequence, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(CharSequence charSequence) throws Throwable {
                        if (!checkEmaile(charSequence.toString().trim())) {
                            return Observable.just(false);
                        }
                        return Observable.just(true);
                    }
                })
                .subscribe(aBoolean -> {
                    // The countdown owns the get-code button while it runs, so validation results
                    // are ignored until isCountdown is cleared.
                    if (isCountdown) {
                        return;
                    }
                    binding.getCode.setEnabled(aBoolean);
                });
        // Enables submit when the email passes the pattern and the two trimmed passwords are
        // equal; the code field is part of the stream but its value is not checked, and two empty
        // passwords count as equal.
        Observable.combineLatest(observableUsername, observableCode, observablePassword, observablePassword2, new Function4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence username, CharSequence code, CharSequence password, CharSequence password2) throws Throwable {
                return checkEmaile(username.toString().trim()) && password.toString().trim().equals(password2.toString().trim());
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Throwable {
                        binding.btnRegister.setEnabled(b);
                    }
                });

        // The factory supplies the ViewModel, whose register result is observed for the activity's
        // lifecycle.
        registerViewModel = new ViewModelProvider(this, new RegisterViewModelFactory()).get(RegisterViewModel.class);

        // An Error shows its message and stops; any other result value falls through to the same
        // confirmation dialog that sendSuccess builds.
        registerViewModel.getRegisterResult().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result registerResult) {
                if (registerResult instanceof Result.Error) {
                    MyToast.makeText(RegisterActivity.this, ((Result.Error) registerResult).getError().getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (registerResult instanceof Result.Success) {
                    BaseModel registerResponse = (BaseModel) ((Result.Success) registerResult).getData();
                }
                // "rem" and "frg" share title_2, and an unmatched mode leaves the message empty.
                String messsage = "";
                if (mTitle.equals("reg")) {
                    messsage += getResources().getString(R.string.title_1);
                } else if (mTitle.equals("rem")) {
                    messsage += getResources().getString(R.string.title_2);
                } else if (mTitle.equals("frg")) {
                    messsage += getResources().getString(R.string.title_2);
                }
                new AlertDialog.Builder(RegisterActivity.this).setTitle(R.string.title).setMessage(messsage).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "frg" clears the login UUID and the cached password and then finishes
                        // every activity before starting LoginActivity; the other modes return
                        // RESULT_OK (-1) with the trimmed username to the caller.
                        if (mTitle.equals("frg")) {

                            UserUtils.setLoginUUID("");
                            ACache aCache = ACache.get(RegisterActivity.this);
                            aCache.put("password", "");

                            ActivityUtils.finishAllActivities(true);
                            Intent intent = new Intent();
                            intent.setClass(RegisterActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("username", usernameEditText.getText().toString().trim());
                            setResult(-1, intent);
                            finish();
                        }
                    }
                }).show();

            }
        });

        // Only non-empty text containing "@" is checked here, a looser test than checkEmaile; the
        // button is normally enabled only after that stricter check passes.
        binding.getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = usernameEditText.getText().toString().trim();
                if (username.isEmpty() || !username.contains("@")) {
                    MyToast.makeText(RegisterActivity.this, getResources().getString(R.string.warning_1), Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d("TAG", "onClick: " + mTitle);
                if (mTitle.equals("reg")) {
                    requestGetCode(username, "regUser");
                } else if (mTitle.equals("rem")) {
                    requestGetCode(username, "resetPWD");
                } else if (mTitle.equals("frg")) {
                    requestGetCode(username, "resetPWD");
                }
                // The countdown starts as soon as the request is queued, whether the server later
                // accepts it or not.
                countdown(60);
            }
        });

        binding.btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The agreement checkbox is required only in "reg"; the other modes hide it in
                // onCreate.
                if (mTitle.equals("reg") && !binding.cb1.isChecked()) {
                    MyToast.makeText(RegisterActivity.this, R.string.please_check, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checks run in this order, and only the first failure is reported: an "@" in the
                // email, then equal passwords, then a trimmed length of at least 5. For example,
                // "abcd" typed twice passes the first two checks and fails on length.
                String username = usernameEditText.getText().toString().trim();
                if (username.isEmpty() || !username.contains("@")) {
                    MyToast.makeText(RegisterActivity.this, R.string.warning_1, Toast.LENGTH_SHORT).show();
                    return;
                } else if (!passwordEditText.getText().toString().trim().equals(password2EditText.getText().toString().trim())) {
                    MyToast.makeText(RegisterActivity.this, R.string.warning_2, Toast.LENGTH_SHORT).show();
                    return;
                } else if (passwordEditText.getText().toString().trim().length() < 5) {
                    MyToast.makeText(RegisterActivity.this, R.string.warning_3, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request gets the untrimmed field text, although the checks above used
                // trimmed values.
                if (mTitle.equals("reg")) {
                    sendRequest(codeEditText.getText().toString(), usernameEditText.getText().toString(), passwordEditText.getText().toString(), "regUser");
                } else if (mTitle.equals("rem")) {
                    sendRequest(codeEditText.getText().toString(), usernameEditText.getText().toString(), passwordEditText.getText().toString(), "resetPWD");
                } else if (mTitle.equals("frg")) {
                    sendRequest(codeEditText.getText().toString(), usernameEditText.getText().toString(), passwordEditText.getText().toString(), "resetPWD");
                }
            }
        });

        binding.toggleShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePasswordVisibility();
            }
        });

        binding.toggleShowPassword2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePasswordVisibility2();
            }
        });

        binding.userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !s.toString().trim().isEmpty()) {
                    if (isCountdown) {
                        return;
                    }
                    binding.getCode.setEnabled(checkEmaile(s.toString().trim()));
                }
            }
        });

    }

    /**
     * A null transformation means the text is shown plainly, so each call switches between masked
     * and plain; the toggle's selected state is true while the text is visible.
     */
    private void togglePasswordVisibility() {
        if (binding.passwd.getTransformationMethod() == null) {
            binding.passwd.setTransformationMethod(new PasswordTransformationMethod());
            binding.toggleShowPassword.setSelected(false);
        } else {
            binding.passwd.setTransformationMethod(null);
            binding.toggleShowPassword.setSelected(true);
        }
        // Places the cursor back at the end of the text after the display mode changes.
        binding.passwd.setSelection(binding.passwd.getText().length());
    }

    private void togglePasswordVisibility2() {
        if (binding.passwd2.getTransformationMethod() == null) {
            binding.passwd2.setTransformationMethod(new PasswordTransformationMethod());
            binding.toggleShowPassword2.setSelected(false);
        } else {
            binding.passwd2.setTransformationMethod(null);
            binding.toggleShowPassword2.setSelected(true);
        }
        binding.passwd2.setSelection(binding.passwd2.getText().length());
    }

    /**
     * 请求 验证码
     */
    private void requestGetCode(String email, String reason) {
        // The reason tells the server which flow the code is for, matching the action that
        // sendRequest later posts.
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("reason", reason);
        // Posts to the "getCode" action; only onSuccess acts, and the fail and network-error
        // callbacks do nothing.
        requestUtils.post(Constant.ROOT, "getCode", map, new RequestUtils.OnListener() {
            @Override
            public void onSuccess(String respond) {
                try {
                    JSONObject object = new JSONObject(respond);
                    // Only code 1 produces the success toast; other codes are silent, and parse
                    // errors are only logged.
                    int code = object.getInt("code");
                    if (code == 1) {
                        MyUtils.showToast(RegisterActivity.this, R.string.get_code_success);
                    }
                } catch (Exception e) {
                    LogUtils.showGGQ("用户注册 requestGetCode ERROR：" + e.getMessage());
                }
            }

            @Override
            public void onFail(String respond) {

            }

            @Override
            public void onNetErrorAck() {

            }
        }, false);
    }


    /**
     * 发送请求 注册或重置密码
     */
    private void sendRequest(String code, String email, String pwd, String reason) {
        // The wait dialog can be cancelled and times out after 30 * 1000 = 30000 ms; onSuccess and
        // onFail close it.
        WaitDialog.getInstance(R.string.send_info).setTimeOut(30 * 1000).setShowCancel(true).show(getSupportFragmentManager(), "wait_dialog");
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("email", email);
        // Only the MD5 of the raw password text is sent, never the plain password.
        map.put("pwdMD5", MyUtils.md5Str(pwd));
        // The reason string is posted as the action name itself, so "regUser" or "resetPWD"
        // selects the server operation.
        requestUtils.post(Constant.ROOT, reason, map, new RequestUtils.OnListener() {
            @Override
            public void onSuccess(String respond) {
                WaitDialog.close();
                try {
                    JSONObject object = new JSONObject(respond);
                    int code = object.getInt("code");

                    // Any other code closes the dialog and leaves the screen as it is, with no
                    // message.
                    if (code == 1) {
                        sendSuccess();
                    }
                } catch (Exception e) {
                    LogUtils.showGGQ("用户注册 sendRequest ERROR：" + e.getMessage());
                }

            }

            @Override
            public void onFail(String respond) {
                WaitDialog.close();
            }

            @Override
            public void onNetErrorAck() {

            }
        });
    }

    /**
     * Builds the same dialog as the ViewModel observer, so both success paths end the screen in
     * the same way.
     */
    private void sendSuccess() {
        String messsage = "";
        if (mTitle.equals("reg")) {
            messsage += getResources().getString(R.string.title_1);
        } else if (mTitle.equals("rem")) {
            messsage += getResources().getString(R.string.title_2);
        } else if (mTitle.equals("frg")) {
            messsage += getResources().getString(R.string.title_2);
        }
        new AlertDialog.Builder(this).setTitle(R.string.title).setMessage(messsage).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The cleared UUID and cached password mean the user must log in again with the
                // new password.
                if (mTitle.equals("frg")) {

                    UserUtils.setLoginUUID("");
                    ACache aCache = ACache.get(RegisterActivity.this);
                    aCache.put("password", "");

                    ActivityUtils.finishAllActivities(true);
                    Intent intent = new Intent();
                    intent.setClass(RegisterActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("username", binding.userName.getText().toString().trim());
                    // -1 is Activity.RESULT_OK; the caller receives the trimmed username in the
                    // "username" extra.
                    setResult(-1, intent);
                    finish();
                }
            }
        }).show();
    }

    /**
     * Shared by countdown and both username listeners; while true, neither listener touches the
     * get-code button.
     */
    private boolean isCountdown = false;
    /**
     * Kept so that onDestroy can stop the ticker.
     */
    private Disposable countdownDisposable;

    private void countdown(int countdownseconds) {
        // Emits 0 to countdownseconds-1, the first value at once and then one per second; with 60
        // it emits 0 to 59 and completes right after the last value.
        Observable.intervalRange(0, countdownseconds, 0, 1000, TimeUnit.MILLISECONDS)
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) throws Throwable {
                        // The remaining seconds are shown as countdownseconds minus the tick, so
                        // 60 gives labels from 60 down to 1.
                        return getString(R.string.retrieve_after, (countdownseconds - aLong));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.rxjava3.core.Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countdownDisposable = d;
                        // The flag is set and the button disabled on subscribe, before the first
                        // tick, so a second click cannot start another countdown.
                        isCountdown = true;
                        binding.getCode.setEnabled(false);
                    }

                    @Override
                    public void onNext(String s) {
                        binding.getCode.setText(s);
                    }

                    // Restores the label and re-checks the email to set the button's enabled
                    // state, as onComplete does.
                    @Override
                    public void onError(Throwable e) {
                        String username = binding.userName.getText().toString().trim();
                        if (!username.isEmpty()) {
                            binding.getCode.setEnabled(checkEmaile(username));
                        }
                        binding.getCode.setText(R.string.retrieve);
                    }

                    // isCountdown is cleared before the re-check so that the username listeners
                    // may drive the button again; an empty field leaves the button's state as it
                    // is.
                    @Override
                    public void onComplete() {
                        binding.getCode.setText(R.string.retrieve);
                        isCountdown = false;
                        String username = binding.userName.getText().toString().trim();
                        if (!username.isEmpty()) {
                            binding.getCode.setEnabled(checkEmaile(username));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the ticker from writing to views after the activity is destroyed; it is
        // null if get-code was never tapped.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity, outside any consuming view, close the keyboard when a
        // view has focus, and the hide result is returned instead of the default handling.
        if (this.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }

        return super.onTouchEvent(event);
    }
}
