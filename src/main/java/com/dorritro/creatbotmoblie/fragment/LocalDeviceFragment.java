/*
 * Shows the signed-in user's locally stored devices in a pull-to-refresh list and keeps them in
 * contact through the UDP and DTLS services. When the view is created it binds both services,
 * loads the device rows from the database into the adapter, and schedules rounds of
 * password-verify messages. Each service's connection callback also registers a read listener and
 * schedules another verify round. While the fragment is resumed, a handler sends a SYN message to
 * each local device once per second. Incoming data and host reports from either service are merged
 * into the adapter's list, which every send loop, listener and refresh reads.
 */
package com.dorritro.creatbotmoblie.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.dorritro.creatbotmoblie.MyApplication;
import com.dorritro.creatbotmoblie.data.db.AppDatabase;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.databinding.MainDeviceListBinding;
import com.dorritro.creatbotmoblie.service.DtlsService;
import com.dorritro.creatbotmoblie.service.ServiceType;
import com.dorritro.creatbotmoblie.service.UdpService;
import com.dorritro.creatbotmoblie.ui.BaseFragment;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.util.v2.LogUtils;
import com.dorritro.creatbotmoblie.util.v2.PrintUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LocalDeviceFragment extends BaseFragment {
    /**
     * Holder for getInstance; once set, every later call returns this same fragment object.
     */
    private static LocalDeviceFragment fragment;
    private MyAdapter adapter;
    MainDeviceListBinding binding;
    DtlsService dtlsService;
    UdpService udpService;
    /**
     * Set from the bindService result and updated by the connection callbacks; unBindService
     * checks each flag, so it unbinds only what was bound and never twice.
     */
    boolean isUdpBound = false;
    boolean isDtlsBound = false;
    /**
     * Keeps the database subscription from initLocalDevices so that onDestroyView can dispose it.
     */
    private Disposable disposable;
    public static LocalDeviceFragment getInstance() {
        if (fragment == null) {
            fragment = new LocalDeviceFragment();
        }
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = MainDeviceListBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created before the services are bound and before the rows load, because
        // the connection callbacks, the read listeners and the database result all read or write
        // its list.
        adapter = new MyAdapter(requireActivity());
        binding.listView.setAdapter(adapter);
        initService();
        binding.swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshDevices();
            }

        });

        // Starts the refresh spinner, which calls refreshDevices; while the list is still empty
        // that only ends the refresh, and initLocalDevices also calls finishRefresh once the rows
        // arrive.
        binding.swipeRefreshLayout.autoRefresh();
        initLocalDevices();
        // The just value only sets the delay: flatMap turns 2L into a two-second timer, and a
        // timer emits 0L, so sendVerifyPwd receives 0 rather than 2.
        LogUtils.showLog("local fragment on view created");
        // 延迟2秒执行这个操作
        Observable.just(2L)
                .flatMap(delay -> Observable.timer(delay, TimeUnit.SECONDS))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> sendVerifyPwd(aLong));
    }


    /**
     * The service fields keep their references after unbinding; only the flags are cleared.
     */
    public void unBindService() {
        if (isUdpBound && getActivity() != null) {
            getActivity().unbindService(udpServiceConnection);
            isUdpBound = false;
        }

        if (isDtlsBound && getActivity() != null) {
            getActivity().unbindService(dtlsServiceConnection);
            isDtlsBound = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the one-second SYN loop and re-attaches the listeners that onPause cleared, so
        // both are active only between onResume and onPause.
        sendHandler.post(sendRunnable);
        if (udpService != null) {
            udpService.setOnReadListener(udpOnReadListener);
        }
        if (dtlsService != null) {
            dtlsService.setOnReadListener(dtlsOnReadListener);
        }
        refreshDevices();
    }

    /**
     * 刷新验证密码
     * @param updateList
     */
    public void refreshVerifyPwd(List<DeviceItem> updateList) {
        Observable.just(1L)
                .flatMap(delay -> Observable.timer(delay, TimeUnit.SECONDS))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    LogUtils.showGGQ("refreshVerifyPwd:" + aLong);
                    // updateList was captured when the call was made, so the items sent are the
                    // ones chosen then, even if the adapter list changes during the delay.
                    if (adapter == null) {
                        return;
                    }
                    for (int i = 0; i < updateList.size(); i++) {
                        DeviceItem item = updateList.get(i);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("data", "VERIFY," + item.getPwd());
                        jsonObject.put("cmd", "PWD");
                        LogUtils.showGGQ("本地设备：" + item.getImei());
                        if (udpService != null) {
                            LogUtils.showLog("refreshVerifyPwd udp");
                            udpService.sendData(item, jsonObject);
                        } else {
                            LogUtils.showLog("refreshVerifyPwd udp" + "  is NULL");
                        }
                        if (dtlsService != null) {
                            LogUtils.showLog("refreshVerifyPwd dtls");
                            dtlsService.sendData(item, jsonObject);
                        } else {
                            LogUtils.showLog("refreshVerifyPwd dtls" + "  is NULL");
                        }
                    }
                });
    }

    /**
     * Collects the items not yet marked connected, hands them to the DTLS service and schedules a
     * verify round for them. Example: with three devices, one of which has reported its host, two
     * are passed on. Nothing is sent if DTLS is unbound or every device is connected.
     */
    public void refreshDevices() {
        if (adapter != null && adapter.getDataList() != null) {
            List<DeviceItem> updateList = new ArrayList<>();
            for (DeviceItem item : adapter.getDataList()) {
                if (!item.isConnect()) {
                    updateList.add(item);
                }
            }
            if (dtlsService != null && !updateList.isEmpty()) {
                dtlsService.addList(updateList);
                refreshVerifyPwd(updateList);
                updateEmptyLayout();
            }

        }
        // Runs whether or not anything was sent, so a pull on the list always finishes.
        if (binding.swipeRefreshLayout.isRefreshing()) {
            binding.swipeRefreshLayout.finishRefresh();
        }
    }

    /**
     * Called after loading and from each connection callback; each call starts its own
     * three-second timer, so several rounds can be pending at once.
     */
    public void verifyPwd() {
        // 延迟3秒执行这个操作
        Observable.just(3L)
                .flatMap(delay -> Observable.timer(delay, TimeUnit.SECONDS))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> sendVerifyPwd(aLong));
    }

    /**
     * Reads adapter.dataList when the timer fires, not when it was scheduled, so devices loaded in
     * between are included. Every listed device is sent the verify command over both channels,
     * whatever its connect or remote state.
     */
    private void sendVerifyPwd(Long aLong) {
        LogUtils.showGGQ("aLong:" + aLong);
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.dataList.size(); i++) {
            DeviceItem item = adapter.dataList.get(i);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", "VERIFY," + item.getPwd());
            jsonObject.put("cmd", "PWD");
            LogUtils.showGGQ("本地设备：" + item.getImei());
            if (udpService != null) {
                LogUtils.showLog("verifyPwd udp");
                udpService.sendData(item, jsonObject);
            } else {
                LogUtils.showLog("verifyPwd udp" + "  is NULL");
            }
            if (dtlsService != null) {
                LogUtils.showLog("verifyPwd dtls");
                dtlsService.sendData(item, jsonObject);
            } else {
                LogUtils.showLog("verifyPwd dtls" + "  is NULL");
            }
        }
    }

    /**
     * BIND_AUTO_CREATE creates each service if needed; bindService returns only whether the
     * request was accepted, and the service object arrives later in onServiceConnected.
     */
    private void initService() {
        if (getActivity() != null) {
            // 启动并绑定服务
            Intent udpIntent = new Intent(getActivity(), UdpService.class);
            isUdpBound = getActivity().bindService(udpIntent, udpServiceConnection, Context.BIND_AUTO_CREATE);

            Intent dtlsIntent = new Intent(getActivity(), DtlsService.class);
            isDtlsBound = getActivity().bindService(dtlsIntent, dtlsServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * The no-argument Handler uses the Looper of the thread that constructs the fragment, and
     * sendRunnable runs on that thread.
     */
    private Handler sendHandler = new Handler();
    private Runnable sendRunnable = new Runnable() {
        @Override
        public void run() {
            List<DeviceItem> BluDeviceList = adapter.getDataList();
            for (int i = 0; i < BluDeviceList.size(); i++) {
                DeviceItem bluDeviceInfo = BluDeviceList.get(i);
                // Devices with no host yet, or marked remote, get no SYN in this pass.
                if (bluDeviceInfo.getHost() == null || bluDeviceInfo.getHost().isEmpty() || bluDeviceInfo.isRemote()) {
                    continue;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("data", "0");
                jsonObject.put("cmd", "SYN");
                JSONObject pwdObject = new JSONObject();
                pwdObject.put("data", "VERIFY," + bluDeviceInfo.getPwd());
                pwdObject.put("cmd", "PWD");
                if (udpService != null) {
                    // Both channels skip items whose passwordStatus is 2; initLocalDevices resets
                    // every item to 0, which makes each one eligible again.
                    if (bluDeviceInfo.passwordStatus != 2) {
                        udpService.sendData(bluDeviceInfo, jsonObject);
                    }
                }
                // After the loop, the runnable reposts itself one second later, so the cycle
                // continues until onPause removes it.
                if (dtlsService != null) {
                    if (bluDeviceInfo.passwordStatus != 2) {
                        dtlsService.sendData(bluDeviceInfo, jsonObject);
                    }
                }
            }
            // 每隔一秒执行一次
            sendHandler.postDelayed(this, 1000);
        }
    };
    /**
     * The binder is cast to UdpService.MyBinder to reach the service object. On disconnect, only
     * the flag is cleared and udpService keeps its reference.
     */
    private ServiceConnection udpServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            UdpService.MyBinder binder = (UdpService.MyBinder) service;
            udpService = binder.getService();
            isUdpBound = true;
            if (udpService != null) {
                udpService.setOnReadListener(udpOnReadListener);
                verifyPwd();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isUdpBound = false;
        }
    };

    /**
     * Besides registering the listener, hands the current adapter list to the DTLS service. If the
     * adapter does not exist yet, both that and the verify round are skipped.
     */
    private ServiceConnection dtlsServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DtlsService.MyBinder binder = (DtlsService.MyBinder) service;
            dtlsService = binder.getService();
            isDtlsBound = true;
            if (dtlsService != null) {
                dtlsService.setOnReadListener(dtlsOnReadListener);
                if (adapter != null) {
                    dtlsService.addList(adapter.getDataList());
                    verifyPwd();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isDtlsBound = false;
        }
    };


    /**
     * The raw string and the adapter list go to PrintUtils.updateDataToList with the UDP tag.
     * runOnUiThread runs the redraw at once on the UI thread and posts it otherwise. If the
     * fragment is detached, the list is still updated but not redrawn.
     */
    UdpService.OnReadListener udpOnReadListener = new UdpService.OnReadListener() {
        @Override
        public void onRead(String updateData) {
            LogUtils.showLog("udpService updateData " + updateData);
            PrintUtils.updateDataToList(ServiceType.UDP_SERVICE, updateData, adapter.getDataList());
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }

        // Host reports are handled by updateHost for both services.
        @Override
        public void onReadHost(DeviceItem deviceItem) {
            updateHost(deviceItem);
        }
    };

    /**
     * Mirrors the UDP listener, but tags the data with DTLS_SERVICE.
     */
    DtlsService.OnReadListener dtlsOnReadListener = new DtlsService.OnReadListener() {
        @Override
        public void onRead(String updateData) {
            LogUtils.showLog("dtlsService updateData " + updateData);
            PrintUtils.updateDataToList(ServiceType.DTLS_SERVICE, updateData, adapter.getDataList());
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
        public void onReadHost(DeviceItem deviceItem) {
            updateHost(deviceItem);
        }
    };

    /**
     * Stops the SYN loop and detaches both listeners, so no service data reaches the adapter while
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        sendHandler.removeCallbacks(sendRunnable);
        if (udpService != null) {
            udpService.setOnReadListener(null);
        }
        if (dtlsService != null) {
            dtlsService.setOnReadListener(null);
        }
    }

    /**
     * Queries the current user's local devices on the io scheduler and handles each emitted list
     * on the main thread. For each list it resets the status, replaces the adapter data, ends the
     * spinner, passes the rows to DTLS, schedules a verify round and updates the empty view.
     */
    public void initLocalDevices() {
        disposable = AppDatabase.getInstance(MyApplication.getContext()).deviceDao().getLocalDeviceList(UserUtils.getUuid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deviceItems -> {
                    for (int i = 0; i < deviceItems.size(); i++) {
                        deviceItems.get(i).passwordStatus = 0;
                        LogUtils.showGGQ("host:" + deviceItems.get(i).getHost());
                    }
                    // setDataList swaps in the new list reference, so items added earlier through
                    // addItem but absent from the query result are dropped.
                    adapter.setDataList(deviceItems);
                    LogUtils.showLog("initLocalDevices " + deviceItems.size());
                    binding.swipeRefreshLayout.finishRefresh();
                    LogUtils.showLog("initLocalDevices finish");
                    if (dtlsService != null) {
                        dtlsService.addList(deviceItems);
                    }
                    verifyPwd();
                    updateEmptyLayout();
                });
    }

    /**
     * 有新增的设备，先添加到dtls服务列表中
     *
     * @param deviceInfo
     */
    public void addItem(DeviceItem deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        if (adapter != null) {
            adapter.addItem(deviceInfo);
            if (dtlsService != null) {
                dtlsService.add(deviceInfo);
            }
        }
        updateEmptyLayout();
    }

    /**
     * Removes only the first item whose getImei matches, and only from the adapter list. An absent
     * device leaves the list unchanged, but it is still redrawn.
     */
    public void deleteItem(DeviceItem bluDeviceInfo) {
        if (adapter == null || adapter.dataList == null) {
            return;
        }
        for (Iterator<DeviceItem> iterator = adapter.dataList.iterator(); iterator.hasNext(); ) {
            DeviceItem item = iterator.next();
            if (item.getImei().equals(bluDeviceInfo.getImei())) {
                iterator.remove();
                break;
            }
        }
        adapter.notifyDataSetChanged();
        updateEmptyLayout();
    }

    /**
     * An empty list shows the empty layout and hides the list view; one or more items do the
     * reverse.
     */
    private void updateEmptyLayout() {
        if (binding != null && adapter != null && adapter.dataList != null) {
            binding.emptyLayout.setVisibility(adapter.dataList.size() == 0 ? View.VISIBLE : View.GONE);
            binding.listView.setVisibility(adapter.dataList.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * udp或dtls回调的host IP地址
     *
     * @param deviceInfo
     */
    private void updateHost(DeviceItem deviceInfo) {
        List<DeviceItem> list = adapter.getDataList();
        if (list != null) {
            for (DeviceItem info : list) {
                if (info.getImei().equals(deviceInfo.getImei())) {
                    info.setHost(deviceInfo.getHost());
                    info.setPort(deviceInfo.getPort());
                    info.setConnect(true);
                }
            }
        }
    }

    /**
     * Disposing stops a late database result from touching binding after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Built with resource id 0 and with getCount and getView overridden, so its own dataList, not
     * ArrayAdapter's internal storage, decides the row count. Rows are drawn by PrintUtils.getView
     * with the flag false.
     */
    class MyAdapter extends ArrayAdapter<DeviceItem> {
        List<DeviceItem> dataList;
        Context context;

        public MyAdapter(Context context) {
            super(context, 0);
            dataList=new ArrayList<>();
            this.context = context;
        }

        public void setDataList(List<DeviceItem> deviceItems) {
            // Stores the given list itself, so later changes by the caller or the services show up
            // here.
            this.dataList = deviceItems;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @NonNull
        @Override
        public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {
            return PrintUtils.getView(i, view, LocalDeviceFragment.this.getActivity(), dataList,false);
        }

        public List<DeviceItem> getDataList() {
            return dataList;
        }

        /**
         * A linear scan by getImei blocks duplicates. A rejected item causes no redraw.
         */
        public void addItem(DeviceItem deviceInfo) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getImei().equals(deviceInfo.getImei())) {
                    return;
                }
            }
            dataList.add(deviceInfo);
            notifyDataSetChanged();
        }
    }
}
