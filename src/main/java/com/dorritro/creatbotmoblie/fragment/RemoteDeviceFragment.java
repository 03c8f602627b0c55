/*
 * Shows the user's remote printers in a pull-to-refresh list and keeps their state live through a
 * bound MqttService. onViewCreated creates the adapter, starts the asynchronous bind and requests
 * "getList"; the reply is turned into DeviceItems, swapped into the adapter and subscribed through
 * the service (on connect, when the reply comes first). Incoming service messages are merged into the adapter's list and the list is
 * redrawn on the UI thread. The listener is attached on connect and in onResume, and detached,
 * with an unsubscribe, in onPause. The add and delete methods edit the same adapter list, and
 * updateEmptyLayout then swaps between the list and the empty view and stops the refresh spinner.
 */
package com.dorritro.creatbotmoblie.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dorritro.creatbotmoblie.data.Constant;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.databinding.MainDeviceListBinding;
import com.dorritro.creatbotmoblie.service.MqttService;
import com.dorritro.creatbotmoblie.service.ServiceType;
import com.dorritro.creatbotmoblie.ui.BaseFragment;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.util.v2.LogUtils;
import com.dorritro.creatbotmoblie.util.v2.MyPhoneUtils;
import com.dorritro.creatbotmoblie.util.v2.MyUtils;
import com.dorritro.creatbotmoblie.util.v2.PrintUtils;
import com.dorritro.creatbotmoblie.util.v2.RequestUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteDeviceFragment extends BaseFragment {

    /**
     * Single shared instance handed out by getInstance; it is created on the first call and reused
     * for every later call.
     */
    private static RemoteDeviceFragment fragment;

    /**
     * Stays null until onServiceConnected runs, because bindService only starts an asynchronous
     * bind.
     */
    MqttService mqttService;

    MainDeviceListBinding binding;
    private MyAdapter adapter;

    /**
     * Built in onViewCreated before initDeviceList needs it; onDestroyView passes this fragment to
     * cancelAll.
     */
    RequestUtils requestUtils;

    /**
     * Set on connect and cleared on disconnect or unbind, so unBindService unbinds at most once
     * per bind.
     */
    boolean isBound;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the service returns its own MyBinder from onBind.
            MqttService.MyBinder binder = (MqttService.MyBinder) service;
            mqttService = binder.getService();
            isBound = true;
            //这里是我们要监听的内容
            if (mqttService != null) {
                // Registering here covers the case where onResume ran before the bind finished,
                // when mqttService was still null and no listener was set.
                mqttService.setOnReadListener(mqttOnReadListener);
                // a list that arrived before the bind is subscribed now
                mqttService.sub(adapter.getDataList());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; the mqttService reference is kept.
            isBound = false;
        }
    };

    /**
     * Receives each raw message string from the service, and is told through onClose when the
     * service connection closes.
     */
    MqttService.OnReadListener mqttOnReadListener = new MqttService.OnReadListener() {
        @Override
        public void onRead(String s) {
            LogUtils.showLog("mqttService updateData " + s);
            // Passes the adapter's live list, so the update lands on the same DeviceItem objects
            // the rows display.
            PrintUtils.updateDataToList(ServiceType.MQTT_SERVICE, s, adapter.getDataList());
            // 断网重登后设置状态
            try {
                // A message without "cmd", "data" or "data.state" throws JSONException here and is
                // only logged; the list refresh below still runs.
                JSONObject data = new JSONObject(s);
                if ("LWT".equals(data.getString("cmd")) && "login".equals(data.getJSONObject("data").getString("state"))) {
                    for (int i = 0; i < adapter.dataList.size(); i++) {
                        final DeviceItem deviceItem = adapter.dataList.get(i);
                        if (mqttService != null) {
                            // The topic is built from Constant.PUBLIC_UUID, filled with the device
                            // IMEI and the current user's UUID.
                            String topic = String.format(Constant.PUBLIC_UUID, deviceItem.getImei(), UserUtils.getUuid());
                            // Re-sends every device's password as "VERIFY," plus the password, for
                            // example "VERIFY,1234", after a login state message.
                            mqttService.sendData(deviceItem, "PWD", "VERIFY," + deviceItem.getPwd(), topic);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // getActivity is null once the fragment is detached; the redraw is then skipped, since
            // notifyDataSetChanged must run on the UI thread.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onClose() {
            if (getActivity() != null) {
                // Sends the user back to the login screen when the service reports a closed
                // connection.
                MyUtils.showGoLogin(getActivity());
            }
        }
    };

    public static RemoteDeviceFragment getInstance() {
        if (fragment == null) {
            fragment = new RemoteDeviceFragment();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without the container; the binding is kept so updateEmptyLayout can reach the
        // views later.
        binding = MainDeviceListBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before initService, because the listener registered on connect
        // reads adapter.getDataList().
        adapter = new MyAdapter(requireActivity());
        binding.listView.setAdapter(adapter);
        // Must be created before initDeviceList is called below, since that method posts through
        // it.
        requestUtils = new RequestUtils(getActivity());
        initService();

        binding.swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initDeviceList();
            }
        });
        // autoRefresh starts the header animation; updateEmptyLayout ends it with finishRefresh
        // once the request answers.
        binding.swipeRefreshLayout.autoRefresh();
        initDeviceList();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestUtils != null) {
            requestUtils.cancelAll(this);
        }
    }

    public void unBindService() {
        // If the activity is already gone, nothing is unbound and isBound stays true.
        if (isBound) {
            if (getActivity() != null) {
                getActivity().unbindService(serviceConnection);
                isBound = false;
            }
        }
    }

    private void initService() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), MqttService.class);
            // BIND_AUTO_CREATE starts the service if it is not running; the bind is made through
            // the activity, not the fragment.
            isBound = getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the listener that onPause removed; while the bind is still pending,
        // onServiceConnected sets it instead.
        if (mqttService != null) {
            mqttService.setOnReadListener(mqttOnReadListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mqttService != null) {
            // Unsubscribes every listed device and detaches the listener, so the list stops
            // updating while paused; sub is called again only by initDeviceList, addLocalItem and
            // addItem.
            mqttService.unSub(adapter.getDataList());
            mqttService.setOnReadListener(null);
        }
    }

    public void initDeviceList() {
        // Skips the request when the fragment is not attached, because getActivity would be null
        // below.
        if (getActivity() == null || !this.isAdded())
            // Fragment 未附加到 Activity 时不请求
            return;
        final String uuid = UserUtils.getUuid();
        Map<String, String> params = new HashMap<>();
        params.put("userId", uuid);
        // The server gets both the user id and this phone's terminal id.
        params.put("terminalID", MyPhoneUtils.getDeviceId(getActivity()));
        requestUtils.post(Constant.ROOT, "getList", params, new RequestUtils.OnListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.showLog("getList res " + s);
                try {
                    JSONObject res = new JSONObject(s);
                    int code = res.getInt("code");
                    // Only code 1 replaces the list; any other code leaves the current list
                    // untouched.
                    if (code == 1) {
                        List<DeviceItem> dataList = new ArrayList<>();
                        //data字段有可能没有获取到
                        for (int i = 0; i < res.getJSONArray("data").length(); i++) {
                            JSONObject jj = res.getJSONArray("data").getJSONObject(i);
                            // Server fields map as Wifi_ID to IMEI and Wifi_PW to password; the
                            // klipper flag is set only when printer_type equals
                            // Constant.DEVICE_KLIPPER.
                            String wifiId = jj.getString("Wifi_ID");
                            String wifiPwd = jj.getString("Wifi_PW");
                            String printerType = jj.getString("printer_type");
                            DeviceItem deviceItem = new DeviceItem();
                            deviceItem.setPwd(wifiPwd);
                            deviceItem.setImei(wifiId);
                            deviceItem.setUuid(uuid);
                            deviceItem.setKlipper(TextUtils.equals(Constant.DEVICE_KLIPPER, printerType));
                            deviceItem.setRemote(true);
                            dataList.add(deviceItem);
                        }
                        // Replaces the adapter's list reference, so later listener calls and edits
                        // work on this new list.
                        adapter.setDataList(dataList);
                        if (mqttService != null) {
                            mqttService.sub(dataList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 刷新下啦状态
                updateEmptyLayout();
            }

            @Override
            public void onFail(String s) {
                // 刷新下啦状态
                updateEmptyLayout();
            }

            @Override
            public void onNetErrorAck() {

            }
        });
    }

    public void addLocalItem(DeviceItem item) {
        // Does nothing before onViewCreated has built the adapter.
        if (adapter == null) return;
        for (int i = 0; i < adapter.dataList.size(); i++) {
            // Duplicates are matched by IMEI; an item already listed is dropped silently.
            if (adapter.dataList.get(i).getImei().equals(item.getImei())) {
                return;
            }
        }
        // Marks the item as non-remote before adding, then re-subscribes the whole list, not just
        // the new item.
        item.setRemote(false);
        adapter.addItem(item);
        if (mqttService != null) {
            mqttService.sub(adapter.getDataList());
        }
        updateEmptyLayout();
    }

    /**
     * Builds a DeviceItem from "wifiId" and "wifiPwd"; callers can check isHave first, since no
     * duplicate check is done here.
     */
    public void addItem(JSONObject data) {
        DeviceItem deviceItem = new DeviceItem();
        try {
            String imei = data.getString("wifiId");
            String pwd = data.getString("wifiPwd");
            deviceItem.setImei(imei);
            deviceItem.setPwd(pwd);
            deviceItem.setUuid(UserUtils.getUuid());
            adapter.addItem(deviceItem);
            if (mqttService != null) {
                mqttService.sub(adapter.getDataList());
            }
            updateEmptyLayout();
        } catch (Exception e) {
            // A missing key aborts the add before anything is appended, and the error is only
            // logged.
            LogUtils.showGGQ("添加远程设备 addItem ERROR：" + e.getMessage());
        }
    }

    /**
     * Linear scan by IMEI; returns true at the first match.
     */
    public boolean isHave(String wifiId) {
        for (int i = 0; i < adapter.dataList.size(); i++) {
            if (adapter.dataList.get(i).getImei().equals(wifiId)) {
                return true;
            }
        }
        return false;
    }

    public void deleteItem(DeviceItem deviceItem) {
        // Removal goes through the iterator, so the list can change during the loop without
        // ConcurrentModificationException.
        Iterator<DeviceItem> iterator = adapter.dataList.iterator();
        while (iterator.hasNext()) {
            DeviceItem item = iterator.next();
            if (item.getImei().equals(deviceItem.getImei())) {
                iterator.remove();
                LogUtils.showLog("remove " + deviceItem.getImei());
                // Only the first item with a matching IMEI is removed.
                break;
            }
        }
        adapter.notifyDataSetChanged();
        updateEmptyLayout();
    }

    private void updateEmptyLayout() {
        // Guards against calls before the view or the adapter exists, for example from a request
        // reply arriving late.
        if (binding == null || adapter == null || adapter.dataList == null) return;
        List<DeviceItem> dataList = adapter.getDataList();
        // An empty list shows the empty layout and hides the list view; a non-empty list does the
        // reverse.
        binding.emptyLayout.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
        binding.listView.setVisibility(dataList.size() == 0 ? View.GONE : View.VISIBLE);
        //取消刷新状态
        binding.swipeRefreshLayout.finishRefresh();
    }

    // 配置适配器继承ArrayAdapter
    class MyAdapter extends ArrayAdapter<DeviceItem> {

        Context context;

        /**
         * The adapter keeps its own list; ArrayAdapter's internal storage stays empty, which is
         * why getCount and getView are overridden.
         */
        List<DeviceItem> dataList = new ArrayList<>();

        public MyAdapter(Context context) {
            // Resource id 0 is enough because getView never inflates through ArrayAdapter.
            super(context, 0);
            this.context = context;
        }

        public void setDataList(List<DeviceItem> dataList) {
            // Stores the caller's list itself, not a copy, so later changes to it show up in the
            // adapter.
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        public List<DeviceItem> getDataList() {
            return dataList;
        }

        @Override
        public int getCount() {
            // Counts dataList rather than the empty storage of the superclass.
            return dataList.size();
        }

        //新建或复用converView
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row creation and reuse of convertView are left to PrintUtils.getView, which reads
            // the same dataList.
            return PrintUtils.getView(position, convertView, getActivity(), dataList, true);
        }

        public void addItem(DeviceItem item) {
            // Appends without checking for duplicates; callers such as addLocalItem do that check.
            dataList.add(item);
            notifyDataSetChanged();
        }
    }


}
