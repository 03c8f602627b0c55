/*
 * Lets the user find printers on the local network and save one as a device. A search clears the
 * list, asks the inherited UDP and DTLS services to send discovery messages, and shows a searching
 * state that a five-second timer ends. Each host reply joins the list once per IMEI and is marked
 * as added if the local database already holds it. Tapping connect asks for a password and sends a
 * PWD VERIFY over both services. A PWD reply with OK, or the wait dialog timing out, saves the
 * device, registers it remotely when logged in, and returns it as the activity result.
 */
package com.dorritro.creatbotmoblie.ui.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.dorritro.creatbotmoblie.MyApplication;
import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.base.BaseServiceActivity;
import com.dorritro.creatbotmoblie.customview.MyToast;
import com.dorritro.creatbotmoblie.data.Constant;
import com.dorritro.creatbotmoblie.data.db.AppDatabase;
import com.dorritro.creatbotmoblie.data.db.Dao.DeviceDao;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.databinding.ActivityAddLocalDeviceBinding;
import com.dorritro.creatbotmoblie.databinding.AddLocalDeviceItemViewBinding;
import com.dorritro.creatbotmoblie.dialog.ConnectPrintDialog;
import com.dorritro.creatbotmoblie.dialog.WaitDialog;
import com.dorritro.creatbotmoblie.fragment.RemoteDeviceFragment;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.util.v2.LogUtils;
import com.dorritro.creatbotmoblie.util.v2.MyPhoneUtils;
import com.dorritro.creatbotmoblie.util.v2.PrintUtils;
import com.dorritro.creatbotmoblie.util.v2.RequestUtils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddLocalDeviceActivity2 extends BaseServiceActivity {
    ActivityAddLocalDeviceBinding binding;

    private MyAdapter adapter;

    /**
     * Holds the latest database query started by addItemToList so onStop can dispose it.
     */
    private Disposable disposable;
    private Disposable subscribe;
    /**
     * Holds the lookup started by addDeviceItem so onStop can dispose it.
     */
    private Disposable subscribe1;
    /**
     * Gates PWD replies in onRead. It is set when the user confirms a password and cleared when
     * the wait dialog is cancelled, so stray PWD messages outside an add attempt are ignored.
     */
    private boolean isAdding = false;
    /**
     * True from showSearching until the first host reply or the timer fires. The timer only ends
     * the searching state while this is still true.
     */
    private boolean isSearching = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddLocalDeviceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        //设置标题
        binding.iTitle.tvTitle.setText(R.string.search_device);
        binding.iTitle.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();  //退出当前Activity
            }
        });

        adapter = new MyAdapter(this);
        binding.listView.setAdapter(adapter);
        // Pull-to-refresh and the rescan button both start the same search.
        binding.swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                LogUtils.showLog("sendGClientSCA on refresh");
                search();
            }
        });

        binding.reScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.showLog("sendGClientSCA on click");
                search();
            }
        });
    }

    @Override
    protected void onStop() {
        // Disposing here stops pending Rx callbacks from touching the adapter or views after the
        // activity is no longer visible.
        super.onStop();
        if (disposable != null){
            disposable.dispose();
        }

        if (subscribe1 != null){
            subscribe1.dispose();
        }

        if (subscribe != null){
            subscribe.dispose();
        }

        disposable = null;
    }

    /**
     * Clearing first means a rescan shows only devices that answer this round. Each service call
     * is skipped while that service field is null, but the searching state is shown either way.
     */
    public void search() {
        adapter.clearData();
        if (null != udpService) {
            udpService.startSendSCA();
        }
        if (null != dtlsService) {
            dtlsService.sendSSDP();
        }
        showSearching();
    }

    /**
     * A Handler built with no Looper binds to the constructing thread's Looper, which is the main
     * thread for an Activity, so the runnable can change views.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // When a host reply has already arrived, addItemToList has cleared the flag and called
            // showEmpty, so the timer does nothing.
            if (isSearching) {
                isSearching = false;
                showEmpty();
            }
        }
    };

    private void showSearching() {
        binding.swipeRefreshLayout.autoRefresh();
        binding.reScan.setEnabled(false);
        binding.reScan.setText(R.string.searching);
        isSearching = true;
        // The old timer is removed so each search gets a full window. For example, a rescan at 3 s
        // ends at 8 s, not at 5 s.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 5 * 1000);
    }

    private void showEmpty() {
        // This is called both on timeout and after each found device, so it also ends the refresh
        // animation and re-enables rescan.
        binding.listView.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        binding.emptyLayout.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        binding.reScan.setEnabled(true);
        binding.reScan.setText(R.string.rescan);
        binding.swipeRefreshLayout.finishRefresh();
    }

    /**
     * Used when the wait dialog times out. It saves the item without a PWD OK reply.
     */
    private void connectDevice(DeviceItem deviceItem) {
        addDeviceItem(JSON.toJSONString(deviceItem));
    }

    @Override
    protected void onResume() {
        // UDP readiness only restarts discovery when Wi-Fi is connected. Otherwise it offers to
        // open the wireless settings, and no searching state is shown.
        setOnServiceOkListener(new OnServiceOkListener() {

            @Override
            public void onUdpOk() {
                LogUtils.showLog("sendGClientSCA on udp ok");
                if (NetworkUtils.isWifiConnected()) {
                    if (null != udpService) {
                        udpService.startSendSCA();
                    }
                    showSearching();
                } else {
                    new AlertDialog.Builder(AddLocalDeviceActivity2.this)
                            .setTitle(R.string.title)
                            .setMessage(R.string.add_net_retry)
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    NetworkUtils.openWirelessSettings();
                                }
                            }).show();
                }
            }

            @Override
            public void onDtlsOk() {
                if (null != dtlsService) {
                    dtlsService.sendSSDP();
                }
                showSearching();
            }

            @Override
            public void onMqttOk() {
            }
        });

        setOnReadListener(new OnReadListener() {

            @Override
            public void onReadHost(String mType, DeviceItem deviceItem) {
                // addItemToList changes the adapter and views, so it is moved onto the UI thread.
                AddLocalDeviceActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.showGGQ("添加本地设备 onReadHost：" + mType + "ver:" + deviceItem.getVersion());
                        addItemToList(deviceItem);
                    }
                });
            }

            @Override
            public void onRead(String mType, String data) {
                LogUtils.showGGQ("添加本地设备 onRead：" + mType);
                // Only PWD replies during an add attempt are handled. If the data contains OK, the
                // listed item with the same IMEI is saved. Any other PWD reply reports a bad
                // password and closes the wait dialog.
                JSONObject jsonObject = JSON.parseObject(data);
                //当前没在验证狀態中不响应PWD指令
                if (!jsonObject.getString("cmd").equals("PWD")) {
                    return;
                }
                if(!isAdding){
                    return;
                }
                LogUtils.showGGQ("添加本地设备 onRead data：" + data);
                if (jsonObject.getString("data").contains("OK")) {
                    for (DeviceItem item : adapter.getDataList()) {
                        if (item.getImei().equals(jsonObject.getString("imei"))) {
                            String s = JSON.toJSONString(item);
                            addDeviceItem(s);
                            break;
                        }
                    }
                } else {
                    MyToast.makeText(AddLocalDeviceActivity2.this, getString(R.string.isValidatePWD), Toast.LENGTH_SHORT).show();
                    WaitDialog.close();
                }
            }
        });
        super.onResume();
    }

    /**
     * Synchronized because both the PWD OK path and the timeout path reach it. Parsing a new
     * object from JSON means that setting remote=false and the user's uuid does not change the
     * listed item. The device is inserted only when the lookup yields null or fails. An existing
     * row leads to nothing further.
     */
    private synchronized void addDeviceItem(String string) {
        DeviceDao deviceDao = AppDatabase.getInstance(MyApplication.getContext()).deviceDao();
        DeviceItem deviceItem = JSON.parseObject(string, DeviceItem.class);
        deviceItem.setRemote(false);
        deviceItem.setUuid(UserUtils.getUuid());
        subscribe1 = deviceDao.getDeviceByUuidANDImei(UserUtils.getUuid(), deviceItem.getImei())
                .subscribeOn(Schedulers.io())
                .subscribe(deviceItem1 -> {
                    if (deviceItem1 == null) {
                        insertDevice(deviceDao, deviceItem);
                    }
                }, throwable -> {
                    insertDevice(deviceDao, deviceItem);
                });
    }

    /**
     * This runs inside the io-thread lookup callback. The insert is started without waiting for
     * it, and the next step depends on whether the user is logged in.
     */
    private void insertDevice(DeviceDao deviceDao, DeviceItem deviceItem) {
        // 创建预设设置
        PrintUtils.addPreSetting(deviceItem.getImei());

        deviceDao.insertDevice(deviceItem)
                .subscribeOn(Schedulers.io())
                .subscribe();
        if (UserUtils.isLogin()) {
            addToRemote(deviceItem);
        } else {
            WaitDialog.close();
            addSuccess(deviceItem);
        }
    }

    /**
     * The request is skipped when the remote device fragment already lists this IMEI. The server
     * call sends the IMEI as wifiId and the verified password as wifiPwd.
     */
    private void addToRemote(DeviceItem deviceItem) {
        if (RemoteDeviceFragment.getInstance().isHave(deviceItem.getImei())) {
            WaitDialog.close();
            addSuccess(deviceItem);
            return;
        }

        LogUtils.showLog("request add to remote");
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserUtils.getUuid());
        params.put("terminalID", MyPhoneUtils.getDeviceId(MyApplication.getContext()));
        params.put("wifiId", deviceItem.getImei());
        params.put("wifiPwd", deviceItem.getPwd());
        LogUtils.showLog("request post add device start");
        requestUtils.post(Constant.ROOT, "addDevice", params, new RequestUtils.OnListener() {
            @Override
            public void onSuccess(String res) {
                LogUtils.showLog("addDevice " + res);
                JSONObject jsonObject = JSON.parseObject(res);
                //解析数据
                String code = jsonObject.getString("code");
                String data = jsonObject.getString("data");
                String msg = jsonObject.getString("msg");
                WaitDialog.close();
                // Only code "1" counts as success and finishes the activity. Other codes show the
                // code and msg and leave the activity open.
                if (code.equals("1")) {
                    LogUtils.showLog("addDevice: " + code + data + msg);
                    MyToast.makeText(AddLocalDeviceActivity2.this, getString(R.string.add_completed), Toast.LENGTH_SHORT).show();
                    addSuccess(deviceItem);
                } else {
                    LogUtils.showLog("addDevice: res" + res);
                    MyToast.makeText(AddLocalDeviceActivity2.this, "code:" + code + " msg:" + msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String res) {
                // Failures only close the dialog. The local row inserted earlier stays.
                WaitDialog.close();
                MyToast.makeText(AddLocalDeviceActivity2.this, String.valueOf(res), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetErrorAck() {
                WaitDialog.close();
            }
        });
    }

    /**
     * The caller receives the device as Gson JSON under the extra "data" with RESULT_OK.
     */
    private void addSuccess(DeviceItem deviceItem) {
        LogUtils.showGGQ("addSuccess:" + deviceItem.getName());
        Intent in = new Intent();
        in.putExtra("data", new Gson().toJson(deviceItem));
        setResult(RESULT_OK, in);
        finish();
    }


    /**
     * Keeps its own dataList rather than the ArrayAdapter storage, so getCount reads that list.
     */
    class MyAdapter extends ArrayAdapter<DeviceItem> {
        List<DeviceItem> dataList = new ArrayList<>();

        public void setDataList(ArrayList<DeviceItem> deviceItems) {
            dataList = deviceItems;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }


        Context context;

        public MyAdapter(@NonNull Context context) {
            super(context, 0);
            this.context = context;
        }

        @NonNull
        @Override
        public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {

            // A new row is inflated on every call, and the recycled view is not reused.
            AddLocalDeviceItemViewBinding itemBinding = AddLocalDeviceItemViewBinding.inflate(LayoutInflater.from(context));
            DeviceItem currentItem = dataList.get(i);

            // 设置图标
            itemBinding.addLocalDeviceItemImage.setImageResource(PrintUtils
                    .getImageByName(currentItem.isRemote(),
                            currentItem.isKlipper(),
                            currentItem.getName(),
                            currentItem.getModel(),
                            currentItem.getImei()));
            // 设置打印机名称
            itemBinding.addLocalDeviceItemName.setText(currentItem.getName());
            // 设置imei
            itemBinding.addLocalDeviceItemImei.setText(currentItem.getImei());

            // 设置是否显示是否可连接
            if (currentItem.isIs_add()) {
                // is_add is set by addItemToList when the database already holds this IMEI, so
                // such rows cannot be connected again.
                itemBinding.addLocalDeviceItemConnect.setText(R.string.connected);
                itemBinding.addLocalDeviceItemConnect.setEnabled(false);
            } else {
                itemBinding.addLocalDeviceItemConnect.setText(R.string.connect);
                itemBinding.addLocalDeviceItemConnect.setEnabled(true);
            }

            itemBinding.addLocalDeviceItemConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows without a name ignore taps.
                    if (null == currentItem.getName() || currentItem.getName().isEmpty()) {
                        return;
                    }
                    ConnectPrintDialog connectPrintDialog = new ConnectPrintDialog();
                    connectPrintDialog.setImei(currentItem.getImei());
                    connectPrintDialog.setOnOkClickListener(new ConnectPrintDialog.OnOkClickListener() {
                        @Override
                        public void onOk(boolean isLocal, String pwd) {
                            KeyboardUtils.hideSoftInput(AddLocalDeviceActivity2.this);
                            // Set before the wait dialog and the sends, so the PWD reply is
                            // accepted.
                            isAdding = true;
                            // After 10000 ms the timeout handler still saves the device through
                            // connectDevice. Cancelling only clears isAdding.
                            WaitDialog.getInstance(R.string.add_device_loading)
                                    .setTimeOut(10000)
                                    .setOnCanceledListener(new WaitDialog.OnCanceledListener() {
                                        @Override
                                        public void onCanceled() {
                                            isAdding = false;
                                            LogUtils.showGGQ("timeOut");
                                        }

                                        @Override
                                        public void onTimeout() {
                                            connectDevice(currentItem);
                                        }
                                    })
                                    .show(getSupportFragmentManager(), "wait_dialog");

                            try {
                                // The password is stored on the list item so the OK path
                                // serializes it and addToRemote can send it. The item is
                                // registered with dtlsService, then the VERIFY is sent over both
                                // channels. Any exception, such as from a null service, is only
                                // logged, and the wait dialog then runs to its timeout.
                                currentItem.setPwd(pwd);
                                dtlsService.add(currentItem);
                                LogUtils.showGGQ("连接密码已设置");
                                udpService.sendData(currentItem, "PWD", "VERIFY," + pwd);
                                dtlsService.sendData(currentItem, "PWD", "VERIFY," + pwd);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.showLog("====设备连接异常==>" + e.getMessage());
                            }
                        }
                    });
                    connectPrintDialog.show(getSupportFragmentManager(), "connect_print_dialog");
                }
            });
            return itemBinding.getRoot();
        }

        public List<DeviceItem> getDataList() {
            return dataList;
        }

        /**
         * An item whose IMEI is already listed is dropped, but the adapter is still notified.
         */
        public void addItem(DeviceItem testModel) {
            boolean isHave = false;
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getImei().equals(testModel.getImei())) {
                    isHave = true;
                }
            }
            if (!isHave) dataList.add(testModel);
            notifyDataSetChanged();
        }

        public void clearData() {
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Clearing isSearching first keeps the timer from calling showEmpty again. The early return
     * skips the database query for IMEIs already listed.
     */
    private void addItemToList(DeviceItem deviceItem) {
        isSearching = false;
        List<DeviceItem> deviceItemList = adapter.getDataList();
        if (deviceItemList != null && deviceItemList.size() > 0) {
            for (int i = 0; i < deviceItemList.size(); i++) {
                if (deviceItem.getImei().equals(deviceItemList.get(i).getImei())) {
                    return;
                }
            }
        }

        LogUtils.showLog("addItemToList getLocalDeviceList start");
        // 获取当前的本地设备列表
        disposable = AppDatabase.getInstance(MyApplication.getContext()).deviceDao().getLocalDeviceList(UserUtils.getUuid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deviceItemList1 -> {
                    LogUtils.showLog("addItemToList getLocalDeviceList " + deviceItemList1.size());
                    // 查看新设备是否已经添加
                    for (int i = 0; i < deviceItemList1.size(); i++) {
                        if (deviceItem.getImei().equals(deviceItemList1.get(i).getImei())) {
                            deviceItem.setIs_add(true);
                            break;
                        }
                    }
                    adapter.addItem(deviceItem);
                    showEmpty();
                    LogUtils.showLog("addItemToList adapter add " + deviceItem.getHost());
                });
    }
}
