/*
 * Runs the control screen for one printer. The device arrives as JSON in the "model" extra and is
 * kept in item, which every command reads and which incoming status reports update in place.
 * Buttons send homing, jog, heating, pause/resume/cancel and camera commands through
 * sendDataAction or sendDataPublic. Devices at version 2.1 or above get JSON payloads under MOVE
 * or TEMP; older ones get G-code text under GCO. While resumed, a 2 s loop requests SYN status for
 * local devices, and replies flow from the read listener through updateDataToView into item and
 * then bindingData_once. onPause closes the camera and stops the loop; onDestroy tears down the
 * WebView and subscriptions.
 */
package com.dorritro.creatbotmoblie.ui.control;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dorritro.creatbotmoblie.Form.form.FormBean;
import com.dorritro.creatbotmoblie.MyApplication;
import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.base.BaseServiceActivity;
import com.dorritro.creatbotmoblie.customview.MyToast;
import com.dorritro.creatbotmoblie.data.Constant;
import com.dorritro.creatbotmoblie.data.bean.SYNDataV2;
import com.dorritro.creatbotmoblie.data.db.AppDatabase;
import com.dorritro.creatbotmoblie.data.db.Dao.PreheatKlipperDao;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatItem;
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem;
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatSettingsItem;
import com.dorritro.creatbotmoblie.databinding.ActivityControlBinding;
import com.dorritro.creatbotmoblie.ui.v2.SettingActivity2;
import com.dorritro.creatbotmoblie.util.Md5Utils;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.util.v2.LogUtils;
import com.dorritro.creatbotmoblie.util.v2.MyUtils;
import com.dorritro.creatbotmoblie.util.v2.PrintBaseInfo;
import com.dorritro.creatbotmoblie.util.v2.PrintUtils;
import com.dorritro.creatbotmoblie.util.v2.RequestUtils;
import com.dorritro.creatbotmoblie.v3.utils.PreheatSettingsRepository;
import com.dorritro.creatbotmoblie.v3.utils.UIUtils;
import com.dorritro.creatbotmoblie.v3.vm.KlipperControlViewModel;
import com.dorritro.creatbotmoblie.v3.widget.dialog.TempKeyboardDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class ControlActivity extends BaseServiceActivity {
    private static final String TAG = "ControlActivity";
    /**
     * The one device this screen controls. onCreate parses it, and updateDataToView and updateHost
     * change it in place. Every handler reads its imei, uuid, pwd and version, so later commands
     * always use the latest host and status.
     */
    private DeviceItem item;
    private ActivityControlBinding binding;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Highlight and default colours for the current-temperature labels. They are resolved on each
     * SYN reply just before bindingData_once, so they stay 0 until the first report arrives.
     */
    private int tempColor;
    private int defColor;
    private Boolean isPlay = true;
    private InputStream is;

    private String state = "";
    /**
     * Set once the user confirms PAUSE or RESUME. While a flag is set, bindingData_once skips the
     * normal status "1"/"2" redraw, so the wait layout stays up. It is cleared only when a report
     * shows the new status ("2" after pause, "1" after resume).
     */
    private boolean waiting_to_pause = false;
    private boolean waiting_to_resume = false;
    /**
     * Receives CONNECTIVITY_ACTION in onCreate for the connectivity receiver.
     */
    IntentFilter intentFilter = new IntentFilter();
    /**
     * The last URL given to playVideo, assigned before that method validates it. onPause sends it
     * back in the local CAM CLOSE message, and the WebView error callbacks show it.
     */
    private String videoUrl = "";
    /**
     * Capability limits (pen count and bed, chamber and nozzle maximums) looked up once in
     * onCreate. The temperature dialog will not open while this is null, and onOKClick reads its
     * maximums.
     */
    private PrintBaseInfo baseInfo;
    /**
     * True when the last SYN carried a non-empty uuid other than the current user's; it drives the
     * otherControl banner.
     */
    private boolean isOtherControl = false;
    WebSettings websettings;
    private HttpURLConnection urlConn;
    private KlipperControlViewModel viewModel;
    Disposable subscribe;
    Disposable disposable1;
    Disposable disposable2;
    boolean isError = false;

    /**
     * Built with the no-argument constructor on the thread that creates the activity, so
     * sendRunnable and its SYN sends run on the main looper.
     */
    private Handler sendHandler = new Handler();
    // polls the local device status every 2 s while the screen is visible
    private Runnable sendRunnable = new Runnable() {
        @Override
        public void run() {
            // Remote devices get no SYN from this loop, but the runnable still reschedules itself,
            // so the loop keeps ticking for them as well.
            if (!item.isRemote()) {
                sendData(item, "SYN", "0", "");
            }
            // The only place the loop stops is removeCallbacks in onPause. onResume posts it again
            // each time, so one pause/resume cycle leaves exactly one live loop.
            sendHandler.postDelayed(this, 2000L);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        isPlay = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityControlBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A placeholder title; it is replaced by the device name further down when that name is
        // non-empty.
        binding.tvTitle.setText(R.string.printer_control);
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControlActivity.this.finish();
            }
        });
        websettings = binding.webView.getSettings(); // 获取设置
        // 获取屏幕尺寸，缩放重置
        websettings.setLoadWithOverviewMode(true);
        websettings.setUseWideViewPort(true);

        int screenWidth = ScreenUtils.getScreenWidth();
        float screenXDpi = ScreenUtils.getScreenXDpi();
        // Scales the page from an 800-pixel design width to the screen. For example, a 1080 px
        // screen gives 1080 / 800 = 1.35, so 135 goes to setInitialScale, a 135 % zoom that makes
        // an 800 px page fill the width.
        double scen = (double) screenWidth / (double) 800;
        Double scaleValue = scen * 100;
        int intValue = scaleValue.intValue();
        binding.webView.setInitialScale(intValue);

        //设置背景透明
        binding.webView.setBackgroundColor(0);

        binding.tvError.setVisibility(View.GONE);
        // Logs each loading stage. The error callbacks show the loading overlay with the
        // callback's name as its text and put the details in tvError. onPageCommitVisible and
        // onPageFinished hide the overlay again.
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e(TAG, "onPageStarted: " + url);
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Since API 23 this fires for any failed request, not just the main frame, so a
                // single failing sub-resource also brings the overlay back.
                super.onReceivedError(view, request, error);


                binding.tvError.setText("仅测试版显示:" + videoUrl + "\n"
                        + "onReceivedError: " + error.getErrorCode() + "|" + error.getDescription());
                Log.e(TAG, "onReceivedError: " + error.getErrorCode() + "|" + error.getDescription());

                binding.loading.setVisibility(View.VISIBLE);
                binding.loadingText.setText("onReceivedError");
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Fires for HTTP responses with an error status (400 and above), again for any
                // resource, with the status code and encoding recorded.
                super.onReceivedHttpError(view, request, errorResponse);

                binding.tvError.setText("仅测试版显示:" + videoUrl + "\n"
                        + "onReceivedHttpError: " + errorResponse.getStatusCode() + "|" + errorResponse.getEncoding());
                Log.e(TAG, "onReceivedHttpError: " + errorResponse.getStatusCode() + "|" + errorResponse.getEncoding());

                binding.loading.setVisibility(View.VISIBLE);
                binding.loadingText.setText("onReceivedHttpError");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e(TAG, "onPageFinished: " + url);
                binding.loading.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The base implementation cancels the request, so after an SSL error the stream
                // does not load and the overlay keeps showing the callback name.
                super.onReceivedSslError(view, handler, error);

                Log.e(TAG, "onReceivedSslError: " + error.toString());
                binding.loading.setVisibility(View.VISIBLE);
                binding.loadingText.setText("onReceivedSslError");
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.e(TAG, "onLoadResource: " + url);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                Log.e(TAG, "onPageCommitVisible: " + url);
                // This fires when the new page's content is about to be drawn, which can be before
                // onPageFinished, so the overlay drops as soon as the stream appears.
                binding.loading.setVisibility(View.GONE);
            }

            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                Log.e(TAG, "onRenderProcessGone: " + detail.toString());
                return super.onRenderProcessGone(view, detail);
            }
        });


        binding.ivBack.setOnClickListener(v -> {
            isPlay = false;
            finish();
        });

        // The settings screen receives the same device, serialised to JSON, under the key
        // "myParam".
        binding.settings.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(ControlActivity.this, SettingActivity2.class);
            intent.putExtra("myParam", JSON.toJSONString(item));
            startActivity(intent);
        });

        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                if (activeNetwork == null)
                    return;
                if (activeNetwork.isConnected()) { // connect network
                } else {// disconnect network
                }
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);

        // Every handler below reads this parsed device.
        item = JSON.parseObject(getIntent().getStringExtra("model"), DeviceItem.class);
        LogUtils.showGGQ("设备信息=》》：" + item.toString());
        if (item != null) {
            String model = item.getModel();
            // The lookup key is the model when present and the device name otherwise.
            // initViewByName and the listener callbacks repeat the same fallback.
            baseInfo = PrintUtils.getBaseInfo((TextUtils.isEmpty(model)) ? item.getName() : model, item);
        }

        // onResume queries this repository to fill preheatItemList, which the temperature keyboard
        // dialog shows as presets.
        PreheatKlipperDao preheatKlipperDao = AppDatabase.getInstance(MyApplication.getContext()).preheatKlipperDao();
        preheatSettingsRepository = new PreheatSettingsRepository(preheatKlipperDao);

        // Each of the four temperature tiles stores its heater index in tempType before delegating
        // to listener: 1 is nozzle 1, 2 is nozzle 2, 3 is the bed and 4 the chamber. The dialog
        // gets the index as its tag, and onOKClick receives it back.
        binding.temp1a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempType = 1;
                listener.onClick(v);
            }
        });

        binding.temp2a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempType = 2;
                listener.onClick(v);
            }
        });

        binding.temp3a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempType = 3;
                listener.onClick(v);
            }
        });

        binding.temp4a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempType = 4;
                listener.onClick(v);
            }
        });


        // The disk controls start disabled when no insert flag is known. bindingData_once later
        // enables them only when insert equals "1".
        if (item == null || TextUtils.isEmpty(item.getInsert())) {
            binding.diskIcon.setEnabled(false);
            binding.diskText.setEnabled(false);
        }

        if (item != null && !TextUtils.isEmpty(item.getName())) {
            binding.tvTitle.setText(item.getName());
        }

        binding.pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Only status "1" (offer PAUSE) and "2" (offer RESUME) do anything; any other status, or a
        // missing one, ignores the tap. The icon, label and wait layout switch as soon as the user
        // confirms, before the device replies.
        binding.pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null || TextUtils.isEmpty(item.getStatus()))
                    return;
                LogUtils.showLog("click pause status = " + item.getStatus());
                if (item.getStatus().equals("1")) {
                    new AlertDialog.Builder(ControlActivity.this).setTitle(R.string.title).setMessage(R.string.pause).setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                sendDataAction(item, "CMD", "PAUSE");
                                // Set after sending, so the next SYN, which may still report "1",
                                // does not redraw the button back to pause while the device is
                                // switching.
                                waiting_to_pause = true;
                                binding.pauseImage.setImageResource(R.drawable.control_continue);
                                binding.pauseText.setText(R.string.continue_text);
                                binding.waitLayout.setVisibility(View.VISIBLE);
                                binding.progressLayout.setVisibility(View.GONE);
                                binding.printInfoLayout.setVisibility(View.GONE);
                                binding.waitText.setText(R.string.please_waiting);
                            }).show();
                } else if (item.getStatus().equals("2")) {
                    new AlertDialog.Builder(ControlActivity.this).setTitle(R.string.title).setMessage(R.string.continue_text).setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                sendDataAction(item, "CMD", "RESUME");
                                waiting_to_resume = true;
                                binding.pauseImage.setImageResource(R.drawable.control_pause);
                                binding.pauseText.setText(R.string.pause);
                                binding.waitLayout.setVisibility(View.VISIBLE);
                                binding.progressLayout.setVisibility(View.GONE);
                                binding.printInfoLayout.setVisibility(View.GONE);
                                binding.waitText.setText(R.string.preparing_resume);
                            }).show();
                }
            }
        });
        // CANCEL sets no wait flag; the layout changes only when a later SYN reports the new
        // status.
        binding.stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ControlActivity.this).setTitle(R.string.title).setMessage(R.string.stop).setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> sendDataAction(item, "CMD", "CANCEL"))
                        .show();
            }
        });
        binding.xxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On 2.1+ firmware homing is a MOVE whose payload names the axis with value 0.
                // Older firmware gets the G-code G28 for that axis. The Y, Z and all-axis buttons
                // follow the same split.
                if (item.getVersion() >= 2.1f) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("x", 0);
                    sendDataAction(item, "MOVE", jsonObject);
                    return;
                }
                sendDataAction(item, "GCO", "G28 X");
            }
        });

        binding.yyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getVersion() >= 2.1f) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("y", 0);
                    sendDataAction(item, "MOVE", jsonObject);
                    return;
                }
                sendDataAction(item, "GCO", "G28 Y");
            }
        });

        binding.zzBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getVersion() >= 2.1f) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("z", 0);
                    sendDataAction(item, "MOVE", jsonObject);
                    return;
                }
                sendDataAction(item, "GCO", "G28 Z");
            }
        });

        // The two firmware branches use different amounts: MOVE sends z = -100, while the G-code
        // path switches to relative mode with G91, moves Z by -50, and restores absolute mode with
        // G90.
        binding.zsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getVersion() >= 2.1f) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("z", -100);
                    sendDataAction(item, "MOVE", jsonObject);
                    return;
                }
                sendDataAction(item, "GCO", "G91\n G0 Z-50 \nG90");
            }
        });

        // Opens the file browser only when insert is exactly "1". It passes the device under
        // "model", the same key this activity reads.
        binding.diskBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null || TextUtils.isEmpty(item.getInsert()))
                    return;
                if (!item.getInsert().equals("1"))
                    return;
                Intent intent = new Intent();
                intent.putExtra("model", JSON.toJSONString(item));
                intent.setClass(ControlActivity.this, DiskViewActivity.class);
                startActivity(intent);
            }
        });

        // The JSON form homes all three axes by zeroing x, y and z together; the legacy form is a
        // bare G28.
        binding.allBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getVersion() >= 2.1f) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("x", 0);
                    jsonObject.put("y", 0);
                    jsonObject.put("z", 0);
                    sendDataAction(item, "MOVE", jsonObject);
                    return;
                }
                sendDataAction(item, "GCO", "G28");
            }
        });
        // The mirror of zsBtn: MOVE with z = +100, or a relative G0 Z+50 wrapped in G91/G90 for
        // older firmware.
        binding.zxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getVersion() >= 2.1f) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("z", 100);
                    sendDataAction(item, "MOVE", jsonObject);
                    return;
                }
                sendDataAction(item, "GCO", "G91\n G0 Z+50 \nG90");
            }
        });

        List<FormBean> formBeans = new ArrayList<>();
        FormBean badFormBean = null;
        FormBean chamberFormBean = null;
        badFormBean = new FormBean(2, 3, "", "targetBadTemperature", "M140 S", 1);
        chamberFormBean = new FormBean(2, 4, "", "targetChamberTemperature", "M141 S", 1);
        formBeans.add(badFormBean);
        formBeans.add(chamberFormBean);


        binding.camOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.showLog("send CAM open");
                sendCamOpen();
            }
        });

        // Acts as a heat/cool toggle. If any target temperature is above zero, all four heaters
        // get 0; otherwise they get the stored preheat values.
        binding.hotF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                String data = "";
                // On the legacy path each line is prefixed with a newline. For cooling, data
                // becomes "\nM104 T0 S0\nM104 T1 S0\nM140 S0\nM141 S0", with a leading newline
                // because data starts empty.
                if (isPreheatStatus()) {
                    data = data + "\n" + String.format("M104 T0 S%s", 0);
                    data = data + "\n" + String.format("M104 T1 S%s", 0);
                    data = data + "\n" + String.format("M140 S%s", 0);
                    data = data + "\n" + String.format("M141 S%s", 0);
                    jsonObject.put("E0", 0);
                    jsonObject.put("E1", 0);
                    jsonObject.put("bed", 0);
                    jsonObject.put("chamber", 0);
                } else {
                    // The preheat values come from preheatSettingsItem, which initPreheatSetting
                    // loads asynchronously on each onResume.
                    if (preheatSettingsItem == null) {
                        return;
                    }
                    data = data + "\n" + String.format("M104 T0 S%s", preheatSettingsItem.prePent1);
                    data = data + "\n" + String.format("M104 T1 S%s", preheatSettingsItem.prePent2);
                    data = data + "\n" + String.format("M140 S%s", preheatSettingsItem.preHotBed);
                    data = data + "\n" + String.format("M141 S%s", preheatSettingsItem.preHotWind);
                    jsonObject.put("E0", preheatSettingsItem.prePent1);
                    jsonObject.put("E1", preheatSettingsItem.prePent2);
                    jsonObject.put("bed", preheatSettingsItem.preHotBed);
                    jsonObject.put("chamber", preheatSettingsItem.preHotWind);
                }
                // The JSON payload was filled alongside the G-code, so only one of the two forms
                // is actually sent.
                if (item.getVersion() >= 2.1f) {
                    sendDataAction(item, "TEMP", jsonObject);
                    return;
                }
                sendDataAction(item, "GCO", data);
            }
        });

        // The four XY jog buttons share one pattern: MOVE with ±100 on one axis for 2.1+ firmware,
        // or a relative G0 of ±50 between G91 and G90 for older firmware.
        binding.ibYAdd.setOnClickListener(v -> {
            if (item.getVersion() >= 2.1f) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("y", 100);
                sendDataAction(item, "MOVE", jsonObject);
                return;
            }
            sendDataAction(item, "GCO", "G91\n G0 Y+50 \nG90");
        });

        binding.ibXM.setOnClickListener(v -> {
            if (item.getVersion() >= 2.1f) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("x", -100);
                sendDataAction(item, "MOVE", jsonObject);
                return;
            }
            sendDataAction(item, "GCO", "G91\n G0 X-50 \nG90");
        });

        binding.ibYM.setOnClickListener(v -> {
            if (item.getVersion() >= 2.1f) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("y", -100);
                sendDataAction(item, "MOVE", jsonObject);
                return;
            }
            sendDataAction(item, "GCO", "G91\n G0 Y-50 \nG90");
        });

        binding.ibXAdd.setOnClickListener(v -> {
            if (item.getVersion() >= 2.1f) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("x", 100);
                sendDataAction(item, "MOVE", jsonObject);
                return;
            }
            sendDataAction(item, "GCO", "G91\n G0 X+50 \nG90");
        });
        // Created last in onCreate. The listener posts baseInfo to it and hands it to each
        // TempKeyboardDialog.
        viewModel = new ViewModelProvider(this).get(KlipperControlViewModel.class);
    }


    /**
     * Runs on every onResume. It hides the second nozzle when the printer has fewer than two pens
     * or reports curT1 as empty or "-1", and hides the bed and chamber tiles when their maximum is
     * 0. It never makes a tile visible again.
     */
    private void initViewByName() {
        String model = item.getModel();
        PrintBaseInfo baseInfo = PrintUtils.getBaseInfo((TextUtils.isEmpty(model)) ? item.getName() : model, item);
        if (baseInfo.penCount < 2 || TextUtils.isEmpty(item.getCurT1()) || TextUtils.equals(item.getCurT1(), "-1")) {
            binding.temp2a.setVisibility(View.GONE);
            binding.llNozzle2Out.setVisibility(View.GONE);
        }
        if (baseInfo.bedMax == 0) {
            binding.temp3a.setVisibility(View.GONE);
        }

        if (baseInfo.windMax == 0) {
            binding.temp4a.setVisibility(View.GONE);
        }
    }

    /**
     * Preheat settings for the current user and this device. hotF reads the preheat temperatures
     * from it, and onSuccess uses its rotate flag for the camera view.
     */
    private PreheatSettingsItem preheatSettingsItem;

    /**
     * The key is the user uuid from UserUtils joined with the device imei.
     */
    private void initPreheatSetting() {
        AppDatabase appDatabase = AppDatabase.getInstance(this);
        // Room runs the query on the io scheduler, and the observer runs on the main thread
        // because onSuccess touches the WebView.
        appDatabase.preheatSettingsDao().getPreheatSettingsByUuidImei(UserUtils.getUuid() + item.getImei()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<PreheatSettingsItem>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull PreheatSettingsItem preheatSettingsItem) {
                        ControlActivity.this.preheatSettingsItem = preheatSettingsItem;
                        // A rotate value of true flips the camera picture upside down (180°);
                        // otherwise rotation is reset to 0.
                        binding.webView.setRotation(preheatSettingsItem.rotate ? 180 : 0);

                    }

                    // Room reports an empty result for a Single query as an error. In that case a
                    // default row is added for this imei and the query runs again.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        PrintUtils.addPreSetting(item.getImei());
                        initPreheatSetting();
                    }
                });
    }

    /**
     * True when any of the four target temperatures is above zero. All four fields must hold
     * integer strings, as Integer.parseInt throws on empty or decimal text.
     */
    private boolean isPreheatStatus() {
        return Integer.parseInt(item.getT0()) > 0 || Integer.parseInt(item.getT1()) > 0
                || Integer.parseInt(item.getTargetBadTemperature()) > 0
                || Integer.parseInt(item.getTargetChamberTemperature()) > 0;
    }

    /**
     * Checks the four current temperatures the same way. The listener uses it to refuse to open
     * the temperature dialog until the device has reported some heat above zero.
     */
    private boolean isTemperatureNotZero() {
        return Integer.parseInt(item.getCurT0()) > 0 || Integer.parseInt(item.getCurT1()) > 0
                || Integer.parseInt(item.getCurrentBadTemperature()) > 0
                || Integer.parseInt(item.getCurrentChamberTemperature()) > 0;
    }

    /**
     * Remote devices get the stream address from an HTTP request. Local devices are sent CAM OPEN,
     * and the address comes back as a CAM reply handled by updateDataToView, then parseCam, then
     * playVideo.
     */
    private void sendCamOpen() {
        if (item.isRemote()) {
            requestVideoUrl();
        } else {
            sendDataPublic(item, "CAM", "OPEN");
        }
    }

    /**
     * The address is built from Constant.PUBLIC and the device imei only, without uuid or pwd;
     * camera open and close go through here.
     */
    private void sendDataPublic(DeviceItem item, String cmd, String data) {
        sendData(item, cmd, data, String.format(Constant.PUBLIC, item.getImei()));
        LogUtils.showGGQ("sendDataPublic===>" + item.getImei() + "=" + cmd + "=" + data);
    }

    /**
     * The action address is formatted with imei, uuid and pwd, in that order. This overload
     * carries text payloads such as CMD and GCO.
     */
    private void sendDataAction(DeviceItem item, String cmd, String data) {
        sendData(item, cmd, data, String.format(Constant.ACTION, item.getImei(), item.getUuid(), item.getPwd()));
    }

    /**
     * This overload carries JSON payloads for the MOVE and TEMP commands of 2.1+ firmware, through
     * the same action address.
     */
    private void sendDataAction(DeviceItem item, String cmd, JSONObject data) {
        sendData(item, cmd, data, String.format(Constant.ACTION, item.getImei(), item.getUuid(), item.getPwd()));
    }

    private void requestVideoUrl() {
        // The request key is Md5Utils.camMd5 applied to "imei:pwd".
        String md5 = Md5Utils.camMd5(item.getImei() + ":" + item.getPwd());
        String url = Constant.CAMERA_ROOT + "?MD5=" + md5;
        LogUtils.showGGQ("url:" + url);
        requestUtils.post(url, "", null,
                new RequestUtils.OnListener() {
                    @Override
                    public void onSuccess(String res) {
                        try {
                            org.json.JSONObject object = new org.json.JSONObject(res);
                            // A code of 0 offers a retry dialog. A code of 1 sends CAM OPEN and
                            // plays the request URL with "/Hello" removed. Any other code, or a
                            // reply that is not JSON, is only logged.
                            if (object.getInt("code") == 0) {
                                LogUtils.showGGQ("返回数据：" + res);
                                showRetryVideoUrl();
                            } else if (object.getInt("code") == 1) {
                                sendDataPublic(item, "CAM", "OPEN");
                                playVideo(url.replace("/Hello", ""));

                            }
                        } catch (Exception e) {
                            LogUtils.showGGQ("requestVideoUrl ERROR:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFail(String res) {
                        LogUtils.showLog("CAM requestVideoUrl fail " + res);
                    }

                    @Override
                    public void onNetErrorAck() {
                    }
                });
    }

    /**
     * Returns early if the activity has finished, so no dialog is attached to a dead window. Retry
     * sends a new request, so each code-0 reply can open a fresh dialog until a stream starts or
     * the user cancels.
     */
    private void showRetryVideoUrl() {
        if (!ActivityUtils.isActivityAlive(ControlActivity.this)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.camera_fail_open).setMessage(R.string.camera_fail_open_retry).setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                requestVideoUrl();
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // User cancelled the dialog
            }
        });
        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    private boolean cameraWifi() {
        String ip = NetworkUtils.getIpAddressByWifi();
        String wifiip = ip.substring(0, ip.lastIndexOf("."));
        return "192.168.200".equals(wifiip);
    }

    Bitmap bitmapzz = null;
    byte[] imageBytes;
    String imageString = "";

    /**
     * Drops the cached image fields and closes the input stream if one was set; an IOException on
     * close is ignored. onDestroy calls it.
     */
    private void releaseImage() {
        bitmapzz = null;
        imageBytes = null;
        imageString = "";
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {

            }
        }
    }


    /**
     * Posts to the UI thread so HTTP and socket callbacks can call it from any thread.
     */
    private void playVideo(String url) {
        runOnUiThread(() -> {
            binding.tvError.setText("");
            // Stored before validation, so an empty or "FULL" value is still what onPause later
            // sends in CAM CLOSE.
            videoUrl = url;
            if (StringUtils.isEmpty(videoUrl)) {
                LogUtils.showGGQ("Video url error");
                return;
            }
            // The literal "FULL" is treated as no stream: it is logged and nothing is loaded.
            if (videoUrl.equals("FULL")) {
                LogUtils.showGGQ("FULL USERS");
                return;
            }
            LogUtils.showLog("CAM requestVideoUrl url " + url);
            LogUtils.showGGQ("web view url:" + url);
            binding.webView.loadUrl(url);
        });
    }

    /**
     * Takes down a WebView in a fixed order, and any Throwable along the way is only printed.
     */
    public void destroyWebView(WebView webView) {
        LogUtils.showLog("destroyWebView");
        if (webView != null) {
            try {
                // The view is detached from its parent before being destroyed.
                ViewGroup viewGroup = (ViewGroup) webView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(webView);
                }
                webView.setOnTouchListener(null);
                webView.setOnKeyListener(null);
                webView.setOnFocusChangeListener(null);
                webView.setWebChromeClient(null);
                // Clearing the listeners and clients first stops callbacks from reaching this
                // activity after teardown.
                webView.setWebViewClient(null);
                // Loading about:blank stops the current stream before the view is paused.
                webView.loadUrl("about:blank"); //停止加载
                webView.onPause();
                webView.removeAllViews();
                webView.destroyDrawingCache();
                // destroy comes last because the WebView must not be used after it.
                webView.destroy();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * super.onDestroy runs first, then each resource is released. The outer catch logs any failure
     * so the rest of teardown does not crash the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            isPlay = false;
            destroyWebView(binding.webView);
            Log.e("udp", "onDestroy: .onStop();");
            if (subscribe != null) {
                subscribe.dispose();
                Log.e("udp", "onDestroy: subscribe.dispose();");
            }
            if (disposable1 != null) {
                disposable1.dispose();
                Log.e("udp", "onDestroy: subscribe.dispose();");
            }
            if (disposable2 != null) {
                disposable2.dispose();
                Log.e("udp", "onDestroy: subscribe.dispose();");
            }
            if (urlConn != null) {
                urlConn.disconnect();
                Log.e("udp", "onDestroy: urlConn.disconnect();");
            }
            isPlay = false;
            // Wrapped on its own because unregisterReceiver throws IllegalArgumentException for a
            // receiver that is not registered, and releaseImage must still run.
            try {
                if (broadcastReceiver != null) {
                    unregisterReceiver(broadcastReceiver);
                    Log.e("udp", "onDestroy:  unregisterReceiver(broadcastReceiver);");
                }
            } catch (Exception e) {

            }
            releaseImage();
            Log.e("udp", "onDestroy: releaseImage");

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("udp", "onDestroy错误: " + e.getMessage());
        }
    }


    /**
     * G-code built for a temperature command. onOKClick resets it to the heater prefix and then
     * appends the value; for example, tag 3 with 60 gives "M140 S60".
     */
    String data = "";
    /**
     * The heater index the next temperature dialog is opened for: 1 nozzle 1, 2 nozzle 2, 3 bed, 4
     * chamber. The tile click handlers set it.
     */
    int tempType = 0;
    int max = 0;

    /**
     * Preset temperatures shown in the keyboard dialog. onResume replaces the list after parsing
     * the stored JSON; if parsing fails, the previous list stays.
     */
    private List<PreheatItem> preheatItemList = new ArrayList<>();

    View.OnClickListener listener1 = new View.OnClickListener() {
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onClick(View v) {
            if (!isTemperatureNotZero()) {
                return;
            }
            String model = item.getModel();
            PrintBaseInfo baseInfo = PrintUtils.getBaseInfo((TextUtils.isEmpty(model)) ? item.getName() : model, item);
            String hint = "";
            String data1 = "";
            tempType = 0;
            switch (v.getId()) {
                case R.id.temp1a:
                    data1 = getResources().getString(R.string.enter_nozzle_title1);
                    hint = getResources().getString(R.string.enter_nozzle1);
                    data = "M104 T0 S";
                    max = baseInfo.penMax;
                    tempType = 1;
                    break;
                case R.id.temp2a:
                    data1 = getResources().getString(R.string.enter_nozzle_title2);
                    hint = getResources().getString(R.string.enter_nozzle2);
                    data = "M104 T1 S";
                    max = baseInfo.penMax;
                    tempType = 2;
                    break;

                case R.id.temp3a:
                    data1 = getResources().getString(R.string.hot_bed);
                    hint = getResources().getString(R.string.enter_hot_bed);
                    data = "M140 S";
                    max = baseInfo.bedMax;
                    tempType = 3;
                    break;

                case R.id.temp4a:
                    data1 = getResources().getString(R.string.chamber);
                    hint = getResources().getString(R.string.enter_chamber);
                    data = "M141 S";
                    max = baseInfo.windMax;
                    tempType = 4;
                    break;
            }

            final EditText inputServer = new EditText(ControlActivity.this);
            inputServer.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputServer.setHint(hint);
            inputServer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            AlertDialog.Builder builder = new AlertDialog.Builder(ControlActivity.this);
            builder.setTitle(data1);
            builder.setView(inputServer).setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String txt = inputServer.getText().toString();
                    if (!txt.isEmpty()) {
                        int temp = 0;
                        try {
                            temp = Integer.parseInt(txt);
                            if (max > 0 && temp > max) {
                                MyUtils.showToast(ControlActivity.this, getString(R.string.max_value, max));
                                return;
                            }
                        } catch (Exception e) {
                            MyUtils.showToast(ControlActivity.this, getString(R.string.invalid_number));
                            return;
                        }
                        data = data + txt;
                        LogUtils.showLog("send cmd GCO " + data);
                        if (item.getVersion() >= 2.1f) {
                            JSONObject jsonObject = new JSONObject();
                            if (tempType == 1) {
                                jsonObject.put("E0", Integer.parseInt(txt));
                            } else if (tempType == 2) {
                                jsonObject.put("E1", Integer.parseInt(txt));
                            } else if (tempType == 3) {
                                jsonObject.put("bed", Integer.parseInt(txt));
                            } else if (tempType == 4) {
                                jsonObject.put("chamber", Integer.parseInt(txt));
                            }
                            sendDataAction(item, "TEMP", jsonObject);
                            return;
                        }
                        sendDataAction(item, "GCO", data);
                    } else {
                        MyToast.makeText(ControlActivity.this, R.string.warning_4, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            builder.show();
        }
    };

    /**
     * A new dialog is created on every tile tap; this field holds only the latest one.
     */
    private TempKeyboardDialog keyboardDialog;

    /**
     * The shared click handler for the four temperature tiles.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // No dialog while every current temperature is 0 (for example, before the first SYN
            // arrives) or while baseInfo is null.
            if (!isTemperatureNotZero()) {
                return;
            }
            if (baseInfo == null) {
                return;
            }
            // The tag set here is the one that comes back as the first argument of onOKClick.
            keyboardDialog = new TempKeyboardDialog(ControlActivity.this, tempKeyboardListener, viewModel);
            keyboardDialog.setTag(tempType);
            keyboardDialog.setPreheatList(preheatItemList);
            keyboardDialog.show(getSupportFragmentManager(), keyboardDialog.getTag());
            // postValue delivers on the main thread after the dialog is shown, so the dialog's
            // observers get the limits once they attach.
            if (viewModel != null) {
                viewModel.getBaseInfoData().postValue(baseInfo);
            }
        }
    };

    /**
     * Receives the dialog's result and sends it as either JSON or G-code, depending on firmware.
     */
    TempKeyboardDialog.OnItemClickListener tempKeyboardListener = new TempKeyboardDialog.OnItemClickListener() {
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onOKClick(int tag, int data1) {
            LogUtils.showGGQ("点击：" + tag);
            JSONObject jsonObject = new JSONObject();
            if (tag == 1) {
                // For example, tag 1 with 210 builds "M104 T0 S210" for old firmware and
                // {"E0":210} for 2.1+.
                ControlActivity.this.data = "M104 T0 S";
                max = baseInfo.penMax;
                jsonObject.put("E0", data1);
            } else if (tag == 2) {
                ControlActivity.this.data = "M104 T1 S";
                max = baseInfo.penMax;
                jsonObject.put("E1", data1);
            } else if (tag == 3) {
                ControlActivity.this.data = "M140 S";
                max = baseInfo.bedMax;
                jsonObject.put("bed", data1);
            } else if (tag == 4) {
                ControlActivity.this.data = "M141 S";
                max = baseInfo.windMax;
                jsonObject.put("chamber", data1);
            }
            // Appending after the prefix is reset keeps the value from piling onto an earlier
            // command.
            data = data + data1;
            if (item.getVersion() >= 2.1f) {
                sendDataAction(item, "TEMP", jsonObject);
                return;
            }
            sendDataAction(item, "GCO", data);
        }

        // Only the preset named "cooling" is handled here. It sends 0 to both nozzles, the bed and
        // the chamber, in the same two forms the hotF cooling branch uses.
        @Override
        public void onPreheatClick(PreheatItem p) {
            if (TextUtils.equals("cooling", p.getName())) {
                JSONObject jsonObject = new JSONObject();
                String data1 = "";
                data1 = data1 + "\n" + String.format("M104 T0 S%s", 0);
                data1 = data1 + "\n" + String.format("M104 T1 S%s", 0);
                data1 = data1 + "\n" + String.format("M140 S%s", 0);
                data1 = data1 + "\n" + String.format("M141 S%s", 0);
                jsonObject.put("E0", 0);
                jsonObject.put("E1", 0);
                jsonObject.put("bed", 0);
                jsonObject.put("chamber", 0);
                if (item.getVersion() >= 2.1f) {
                    sendDataAction(item, "TEMP", jsonObject);
                    return;
                }
                sendDataAction(item, "GCO", data1);
                return;
            }
        }
    };


    /**
     * Parses the text as base 16 and keeps the low 8 bits. For example, "FF" gives 255, which
     * becomes (byte) -1; "1FF" also gives -1.
     */
    public static byte hexToByte(String inHex) {
        return (byte) Integer.parseInt(inHex, 16);
    }

    /**
     * Returns null for a null or empty array; otherwise it returns uppercase two-digit hex pairs
     * separated by single spaces. For example, {0x0A, (byte) 0xFF} becomes "0A FF".
     */
    public static String bytesToHexString(byte[] src) {
        StringBuffer stringBuilder = new StringBuffer("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns a negative byte into 0–255. Without it, (byte) 0xFF would
            // print as "FFFFFFFF".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            // Pads single hex digits, so 10 becomes "0A" rather than "A".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
            // No separator follows the last byte, so the result has no trailing space.
            if (i == (src.length - 1)) {
            } else {
                stringBuilder.append(" ");
            }
        }
        return stringBuilder.toString();
    }


    /**
     * Draws the drawable at its intrinsic size. A drawable with no intrinsic size reports -1, and
     * Bitmap.createBitmap throws for a width or height of 0 or less.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // An opaque drawable gets RGB_565 at 2 bytes per pixel. Anything with transparency keeps
        // ARGB_8888 at 4 bytes, so alpha survives.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public void setState(String state) {
        this.state = state;
    }


    /**
     * Each resume reloads the preheat settings, re-applies tile visibility, asks for the camera,
     * registers the service and read listeners, and restarts polling.
     */
    @Override
    protected void onResume() {
        initPreheatSetting();
        initViewByName();
        // The camera is requested at once for any transport service that is already bound: MQTT
        // for remote devices, UDP for local version 1.0, and DTLS for other local versions.
        if (mqttService != null && item.isRemote()) {
            sendCamOpen();
        }
        // An exact float comparison; 1.0f is exactly representable, so a device reporting 1.0
        // matches.
        if (udpService != null && !item.isRemote() && item.getVersion() == 1.0f) {
            sendCamOpen();
        }
        if (dtlsService != null && !item.isRemote() && item.getVersion() != 1.0f) {
            LogUtils.showLog("DTLS CAM open by on resume");
            sendCamOpen();
        }
        // Covers services that connect after resume. Each ready callback opens the camera for the
        // matching remote or local device, so a camera can be opened both here and above.
        setOnServiceOkListener(new OnServiceOkListener() {

            @Override
            public void onMqttOk() {
                if (item.isRemote()) {
                    sendCamOpen();
                }
            }

            @Override
            public void onUdpOk() {
                if (!item.isRemote()) {
                    sendCamOpen();
                }
            }

            @Override
            public void onDtlsOk() {
                dtlsService.add(item);
                if (!item.isRemote()) {
                    LogUtils.showLog("DTLS CAM open by on dtls ok");
                    sendCamOpen();
                }
            }
        });

        // Status and camera messages arrive here; host updates go to updateHost without switching
        // threads.
        setOnReadListener(new OnReadListener() {
            @Override
            public void onRead(String mType, String data) {
                // Hops to the UI thread because updateDataToView changes views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateDataToView(data);
                    }
                });
            }

            @Override
            public void onReadHost(String mType, DeviceItem deviceItem) {
                updateHost(deviceItem);
            }
        });
        super.onResume();
        // Posting without a delay sends the first SYN immediately; after that it repeats every 2
        // s.
        sendHandler.post(sendRunnable);

        // This lookup keys on the device's own uuid plus imei, unlike initPreheatSetting, which
        // uses the user uuid from UserUtils.
        if (item != null && preheatSettingsRepository != null) {
            preheatSettingsRepository.getPreheatSettingsByUuidImei(item.getUuid() + item.getImei(), new PreheatSettingsRepository.PreheatSettingsCallback() {
                @Override
                public void onSuccess(PreheatKlipperItem preheatSettings) {
                    if (preheatSettings != null && !TextUtils.isEmpty(preheatSettings.preheatJson)) {
                        try {
                            // A TypeToken keeps the List<PreheatItem> element type at runtime,
                            // which Gson needs because generics are erased.
                            Type type = new TypeToken<List<PreheatItem>>() {
                            }.getType();
                            List<PreheatItem> list = new Gson().fromJson(preheatSettings.preheatJson, type);
                            preheatItemList = list;
                        } catch (Exception e) {
                            LogUtils.showGGQ("获取预热温度异常：" + e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }
    }

    private PreheatSettingsRepository preheatSettingsRepository;

    /**
     * Applies a host report only when its imei matches this device. Host and port are copied as
     * given.
     */
    private void updateHost(DeviceItem deviceItem) {
        if (item.getImei().equals(deviceItem.getImei())) {
            item.setHost(deviceItem.getHost());
            item.setPort(deviceItem.getPort());
            if (!deviceItem.getHost().isEmpty()) {
                item.setPingIp(deviceItem.getHost());
                item.setHttpUrl("http://" + deviceItem.getHost());
                item.setSocketUrl("ws://" + deviceItem.getHost() + "/websocket");
            }
        }
    }


    /**
     * Closes the camera before pausing, then stops the SYN loop.
     */
    @Override
    protected void onPause() {
        if (item.isRemote()) {
            LogUtils.showLog("mqtt CAM close by on pause");
            sendDataPublic(item, "CAM", "CLOSE");
        } else {
            // Local devices also get the stream URL in the message, so for a URL U the data is
            // "CLOSE,U". Remote devices get plain "CLOSE".
            sendDataPublic(item, "CAM", "CLOSE," + videoUrl);
        }

        super.onPause();
        // Removing the callbacks here pairs with the post in onResume, so a paused screen sends no
        // polls.
        sendHandler.removeCallbacks(sendRunnable);
    }

    /**
     * Decodes one device message, a JSON object with cmd, imei, data, uuid and ver fields, and
     * routes it by cmd.
     */
    private void updateDataToView(final String value) {
        if (value == null || value.length() == 0)
            return;
        JSONObject fromObject = JSON.parseObject(value);
        String datas = fromObject.getString("data");
        if (datas == null || datas.length() == 0) return;
        // Messages for any other imei are dropped, as are messages with an empty value or empty
        // data.
        if (!fromObject.get("imei").equals(item.getImei())) return;
        // CAM data is a stream URL and is used only for local devices; remote devices get their
        // URL from requestVideoUrl.
        if (fromObject.get("cmd").equals("CAM")) {
            if (!item.isRemote()) {
                parseCam(fromObject.getString("data"));
            }
            return;
        }
        // WAIT carries an integer that is put into the wait_to_control toast.
        if (fromObject.get("cmd").equals("WAIT")) {
            MyUtils.showToast(this, getString(R.string.wait_to_control, fromObject.getIntValue("data")));
            return;
        }
        // The comma split is used only by the legacy branch below.
        String[] data = datas.split(",");
        // 上报状态
        if (fromObject.get("cmd").equals("SYN")) {
            // An empty uuid means no controller is named, so the banner is hidden.
            if (!fromObject.getString("uuid").isEmpty()) {
                if (fromObject.getString("uuid").equals(UserUtils.getUuid())) {
                    isOtherControl = false;
                    binding.otherControl.setText("");
                } else {
                    isOtherControl = true;
                    binding.otherControl.setText(getString(R.string.other_control, fromObject.getString("uuid")));
                }
            } else {
                isOtherControl = false;
                binding.otherControl.setText("");
            }
            binding.otherControl.setVisibility(isOtherControl ? View.VISIBLE : View.GONE);


            // The version here comes from the message's own ver field, not from item.getVersion().
            if (fromObject.getFloat("ver") >= 2.1f) {
                SYNDataV2 synDataV2 = GsonUtils.fromJson(datas, SYNDataV2.class);
                SYNDataV2.TempCurrent tempCurrent = synDataV2.tempCurrent;
                SYNDataV2.TempTarget tempTarget = synDataV2.tempTarget;
                SYNDataV2.Pos pos = synDataV2.pos;
                SYNDataV2.Fan fan = synDataV2.fan;
                SYNDataV2.State state = synDataV2.state;
                SYNDataV2.Print print = synDataV2.print;
                if (tempCurrent != null) {
                    item.setCurT0(tempCurrent.E0);//=i|    头1当前温度
                    item.setCurT1(tempCurrent.E1);//=i|    头2当前温度
                    item.setCurrentBadTemperature(tempCurrent.bed);//=i|    热床当前温度
                    item.setCurrentChamberTemperature(tempCurrent.chamber);//=i|   热风当前温度           --------4
                }
                if (tempTarget != null) {
                    item.setT0(tempTarget.E0);//=i|        设定头1温度
                    item.setT1(tempTarget.E1);//=i|        设定头2温度
                    item.setTargetBadTemperature(tempTarget.bed);//=i|       设定热床温度
                    item.setTargetChamberTemperature(tempTarget.chamber);//=i|      设定热风温度                   --------8
                }
                if (pos != null) {
                    item.setZ(pos.z);
                }
                if (print != null) {
                    item.setPercent(print.taskPct);
                    item.setTaskPct(print.taskPct);
                    item.setTaskTime(print.taskTime);
                    item.setTaskName(print.taskName);
                    item.setFeedRate(print.feedRate);
                    item.setFlowRate_E0(print.flowRate_E0);
                    item.setFlowRate_E1(print.flowRate_E1);
                }
                if (state != null) {
                    item.setStatus(state.printSta);//=i|打印状态               ----------11
                }
                if (fan != null) {
                    item.setCool(fan.cool);
                }
                // 2.1+ reports carry no insert flag, so it is cleared and bindingData_once leaves
                // the disk controls disabled.
                item.setInsert("");

            } else {

                // Legacy data is a comma list of at least 12 fields in the order noted beside each
                // setter. For example, "200,0,60,0,210,0,60,0,1.2,35.5,1,0" sets percent to
                // "35.5", status to "1" and insert to "0". A shorter list changes nothing, and the
                // view is redrawn with the old values.
                if (data.length >= 12) {
                    item.setCurT0(data[0]);//=i|    头1当前温度       ----------1
                    item.setCurT1(data[1]);//=i|    头2当前温度
                    item.setCurrentBadTemperature(data[2]);//=i|    热床当前温度
                    item.setCurrentChamberTemperature(data[3]);//=i|   热风当前温度           --------4
                    item.setT0(data[4]);//=i|        设定头1温度
                    item.setT1(data[5]);//=i|        设定头2温度
                    item.setTargetBadTemperature(data[6]);//=i|       设定热床温度
                    item.setTargetChamberTemperature(data[7]);//=i|      设定热风温度                   --------8
                    item.setZ(data[8]);       //=i|实时z位置                ----------9
                    item.setPercent(data[9]);//=i|    实时打印进度            --------10
                    item.setStatus(data[10]);//=i|打印状态               ----------11
                    item.setInsert(data[11]);//=i|U盘是否插入               ---------12
                }

            }
            // Colours are resolved on each report, so they are always set before bindingData_once
            // needs them.
            tempColor = UIUtils.Companion.getColor(R.color.temp_up);
            defColor = UIUtils.Companion.getColor(R.color.black_666);
            bindingData_once();
        }

    }

    /**
     * CAM reply data is passed to playVideo unchanged as the stream URL.
     */
    private void parseCam(String url) {
        playVideo(url);
    }

    /**
     * Redraws the whole panel from item after every SYN.
     */
    private void bindingData_once() {
        binding.temp1Target.setText(item.getT0() + "℃");
        binding.temp1Current.setText(item.getCurT0() + "℃");

        binding.temp2Target.setText(item.getT1() + "℃");
        binding.temp2Current.setText(item.getCurT1() + "℃");

        binding.temp3Target.setText(item.getTargetBadTemperature() + "℃");
        binding.temp3Current.setText(item.getCurrentBadTemperature() + "℃");

        binding.temp4Target.setText(item.getTargetChamberTemperature() + "℃");
        binding.temp4Current.setText(item.getCurrentChamberTemperature() + "℃");

        // A current reading gets the highlight colour whenever its target is above zero. For
        // example, T0 "210" highlights temp1Current, and T0 "0" shows it in the default colour.
        if (UIUtils.convertTemperature(item.getT0()) > 0) {
            binding.temp1Current.setTextColor(tempColor);
        } else {
            binding.temp1Current.setTextColor(defColor);
        }

        if (UIUtils.convertTemperature(item.getT1()) > 0) {
            binding.temp2Current.setTextColor(tempColor);
        } else {
            binding.temp2Current.setTextColor(defColor);
        }

        if (UIUtils.convertTemperature(item.getTargetBadTemperature()) > 0) {
            binding.temp3Current.setTextColor(tempColor);
        } else {
            binding.temp3Current.setTextColor(defColor);
        }

        if (UIUtils.convertTemperature(item.getTargetChamberTemperature()) > 0) {
            binding.temp4Current.setTextColor(tempColor);
        } else {
            binding.temp4Current.setTextColor(defColor);
        }


        // The hotF label follows isPreheatStatus: "cool" while any target is above zero, "hot"
        // otherwise. The icon is the same in both cases.
        if (isPreheatStatus()) {
            binding.hotFText.setText(R.string.cool);
            binding.hotFImage.setImageResource(R.drawable.control_preheat);
        } else {
            binding.hotFText.setText(R.string.hot);
            binding.hotFImage.setImageResource(R.drawable.control_preheat);
        }

        // Status "0" shows the heating/disk and jog layouts and hides progress. Status "3" hides
        // all four. Statuses "1" and "2" show progress, with the print info panel only on 2.1+
        // firmware.
        if (item.getStatus().equals("0")) {
            binding.hotDiskLayout.setVisibility(View.VISIBLE);
            binding.xyzLayout.setVisibility(View.VISIBLE);
            binding.progressLayout.setVisibility(View.GONE);
            binding.printInfoLayout.setVisibility(View.GONE);
        }
        // While a pause is pending, a report still showing "1" skips this redraw, so the
        // optimistic continue button set in the pause dialog is kept.
        if (item.getStatus().equals("1") && !waiting_to_pause) {
            binding.hotDiskLayout.setVisibility(View.GONE);
            binding.xyzLayout.setVisibility(View.GONE);
            binding.progressLayout.setVisibility(View.VISIBLE);
            if (item.getVersion() >= 2.1f) binding.printInfoLayout.setVisibility(View.VISIBLE);
            else binding.printInfoLayout.setVisibility(View.GONE);
            binding.pauseImage.setImageResource(R.drawable.control_pause);
            binding.pauseText.setText(R.string.pause);
        }
        if (item.getStatus().equals("2") && !waiting_to_resume) {
            binding.hotDiskLayout.setVisibility(View.GONE);
            binding.xyzLayout.setVisibility(View.GONE);
            binding.progressLayout.setVisibility(View.VISIBLE);
            if (item.getVersion() >= 2.1f) binding.printInfoLayout.setVisibility(View.VISIBLE);
            else binding.printInfoLayout.setVisibility(View.GONE);
            binding.pauseImage.setImageResource(R.drawable.control_start);
            binding.pauseText.setText(R.string.continue_text);
        }
        // The device has confirmed the pause. The flag is cleared, the wait layout is hidden and
        // progress comes back; the resume branch below does the same for status "1".
        if (waiting_to_pause && item.getStatus().equals("2")) {
            waiting_to_pause = false;
            binding.pauseImage.setImageResource(R.drawable.control_continue);
            binding.pauseText.setText(R.string.continue_text);
            binding.progressLayout.setVisibility(View.VISIBLE);
            if (item.getVersion() >= 2.1f) binding.printInfoLayout.setVisibility(View.VISIBLE);
            else binding.printInfoLayout.setVisibility(View.GONE);
            binding.waitLayout.setVisibility(View.GONE);
        }
        if (waiting_to_resume && item.getStatus().equals("1")) {
            waiting_to_resume = false;
            binding.pauseImage.setImageResource(R.drawable.control_pause);
            binding.pauseText.setText(R.string.pause);
            binding.progressLayout.setVisibility(View.VISIBLE);
            if (item.getVersion() >= 2.1f) binding.printInfoLayout.setVisibility(View.VISIBLE);
            else binding.printInfoLayout.setVisibility(View.GONE);
            binding.waitLayout.setVisibility(View.GONE);
        }
        // Status "3" hides the heating/disk, jog, progress and print info layouts.
        if (item.getStatus().equals("3")) {
            binding.hotDiskLayout.setVisibility(View.GONE);
            binding.xyzLayout.setVisibility(View.GONE);
            binding.progressLayout.setVisibility(View.GONE);
            binding.printInfoLayout.setVisibility(View.GONE);
        }
        try {
            // This UIUtils is the util class, named in full because the imported UIUtils is the v3
            // one. Percent is truncated to an int for the bar: "35.7" gives 35, while the label
            // shows "35.70".
            int percent = (Double.valueOf(com.dorritro.creatbotmoblie.util.UIUtils.getValue(item.getPercent(), "0"))).intValue();
            binding.printProgress.setProgress(percent);
            binding.printProgressText.setText(getString(R.string.print_progress, String.format("%.2f", Double.parseDouble(com.dorritro.creatbotmoblie.util.UIUtils.getValue(item.getPercent(), "0")))));
            // The print_time string is filled with item.getZ(), formatted to two decimals.
            binding.printProgressTime.setText(getString(R.string.print_time, String.format("%.2f", Double.parseDouble(com.dorritro.creatbotmoblie.util.UIUtils.getValue(item.getZ(), "0")))));
            if (item.getVersion() >= 2.1f) {
                if (!TextUtils.isEmpty(item.getTaskName())) {
                    binding.tvFileName.setText(item.getTaskName());
                }
                if (!TextUtils.isEmpty(item.getTaskTime())) {
                    // Task name, time, speed, fan and flow fields are shown only when non-empty,
                    // so an empty report leaves the previous text on screen.
                    String s = com.dorritro.creatbotmoblie.util.UIUtils.getFormatterTime(item.getTaskTime());
                    binding.tvPrintTime.setText(s);
                }
                if (!TextUtils.isEmpty(item.getFeedRate())) {
                    binding.tvPrintSpeed.setText(com.dorritro.creatbotmoblie.util.UIUtils.getValue(item.getFeedRate(), "0") + "%");
                }
                if (!TextUtils.isEmpty(item.getCool())) {
                    binding.tvCooldownSpeed.setText(com.dorritro.creatbotmoblie.util.UIUtils.getValue(item.getCool(), "0") + "%");
                }
                if (!TextUtils.isEmpty(item.getFlowRate_E0())) {
                    binding.tvNozzle1Out.setText(com.dorritro.creatbotmoblie.util.UIUtils.getValue(item.getFlowRate_E0(), "0") + "%");
                }
                if (!TextUtils.isEmpty(item.getFlowRate_E1())) {
                    binding.tvNozzle2Out.setText(com.dorritro.creatbotmoblie.util.UIUtils.getValue(item.getFlowRate_E1(), "0") + "%");
                }
            }
        } catch (Exception exception) {
            LogUtils.showGGQ("打印进度计算ERROR：" + exception.getMessage());
        }

        // Disk browsing is enabled only when insert is exactly "1".
        binding.diskBtn.setEnabled(item.getInsert().equals("1"));
        binding.diskIcon.setEnabled(item.getInsert().equals("1"));
        binding.diskText.setEnabled(item.getInsert().equals("1"));
    }

    int retryCount = 0;

}
