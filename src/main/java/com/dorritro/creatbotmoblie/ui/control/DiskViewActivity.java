/*
 * Remote file browser for one printer, described by the DeviceItem passed as JSON in the "model"
 * extra. While resumed, it polls the device every 2 seconds with a VEW "0" request through
 * sendData from BaseServiceActivity; the up, page-up and page-down buttons send VEW "3", "2" and
 * "1". Replies arrive in onRead, are moved to the UI thread and are parsed by parseData into
 * folder and file rows plus the three button states. Tapping a folder sends CMD "FILE,<row index>"
 * to open it. Tapping a file asks for confirmation, sends the same command and closes the screen.
 */
package com.dorritro.creatbotmoblie.ui.control;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.base.BaseServiceActivity;
import com.dorritro.creatbotmoblie.customview.MyToast;
import com.dorritro.creatbotmoblie.data.Constant;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.databinding.ActivityDiskViewBinding;
import com.dorritro.creatbotmoblie.dialog.PrintFileDialog;
import com.dorritro.creatbotmoblie.dialog.WaitDialog;
import com.dorritro.creatbotmoblie.util.library.manager.NetworkManager;
import com.dorritro.creatbotmoblie.util.v2.LogUtils;
import com.google.gson.Gson;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class DiskViewActivity extends BaseServiceActivity {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    List<FileModel> mList = new ArrayList<>();
    private DeviceItem model;
    private boolean isRuning = true;
    private String upperState;
    private String pageUp;
    private String pageDown;
    private Button upperBtn;
    private Button pageUpBtn;
    private Button pageDownBtn;
    private Disposable disposable;
    private ActivityDiskViewBinding binding;
    private String lastData;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerObserver call in onCreate, so the network manager drops its
        // reference to this activity.
        NetworkManager.getDefault().unRegisterObserver(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDiskViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 注册网络状态监听
        NetworkManager.getDefault().registerObserver(this);

        mRecyclerView = findViewById(R.id.filesView);
        upperBtn = findViewById(R.id.upperBtn);
        pageUpBtn = findViewById(R.id.pageUpBtn);
        pageDownBtn = findViewById(R.id.pageDownBtn);

        binding.ivBack.setOnClickListener(v -> finish());
        mAdapter = new RecyclerView.Adapter<viewHolder>() {
            @NonNull
            @Override
            public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View rootView = DiskViewActivity.this.getLayoutInflater().inflate(R.layout.filecellview, null);
                viewHolder holder = new viewHolder(rootView);
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull viewHolder holder, final int position) {
                FileModel model = mList.get(position);
                // fileType 0 marks a folder and 1 a file, as assigned in parseData.
                if (model.fileType == 0) {
                    holder.imageView.setImageDrawable(getDrawable(R.drawable.folder));
                } else {
                    holder.imageView.setImageDrawable(getDrawable(R.drawable.file));
                }
                holder.textView.setText(model.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's position in mList is what sendFILEData sends as the file id,
                        // so the id follows the order in which parseData adds rows.
                        LogUtils.showLog("send file data " + position + " " + new Gson().toJson(mList.get(position)));
                        // Opening a folder shows the wait dialog, which onRead closes once a
                        // different listing arrives. A file is sent only after the user confirms
                        // in PrintFileDialog, after which the screen finishes.
                        if (model.fileType == 0) {
                            WaitDialog.getInstance(R.string.file_loading)
                                    .show(getSupportFragmentManager(), "wait_dialog");
                            sendFILEData(position);
                        } else {
                            PrintFileDialog printFileDialog = new PrintFileDialog();
                            printFileDialog.setFileName(model.getName());
                            printFileDialog.setOnOkListener(new PrintFileDialog.OnOkListener() {
                                @Override
                                public void onOk() {
                                    sendFILEData(position);
                                    finish();
                                }
                            });
                            printFileDialog.show(getSupportFragmentManager(), "print_file_dialog");
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        };

        // model must be set here, before onResume starts polling, because every send formats its
        // fields into Constant.ACTION.
        model = JSON.parseObject(getIntent().getStringExtra("model"), DeviceItem.class);
        mRecyclerView.setAdapter(mAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        upperBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVEWData("3");
            }
        });
        pageUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVEWData("2");
            }
        });
        pageDownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVEWData("1");
            }
        });
    }

    @Override
    protected void onResume() {
        // Both listeners are installed before super.onResume runs. Each service-ready callback
        // requests the current view; the DTLS path first adds the device to dtlsService.
        setOnServiceOkListener(new OnServiceOkListener() {
            @Override
            public void onMqttOk() {
                getCurVew();
            }

            @Override
            public void onUdpOk() {
                getCurVew();
            }

            @Override
            public void onDtlsOk() {
                dtlsService.add(model);
                getCurVew();
            }
        });
        setOnReadListener(new OnReadListener() {
            @Override
            public void onRead(String mType, String data) {
                LogUtils.showLog("disk view on read " + data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The wait dialog closes only when the reply text differs from the
                        // previous reply, while parsing runs on every reply; identical poll
                        // replies therefore leave an open dialog as it is.
                        if (!data.equals(lastData)) {
                            lastData = data;
                            WaitDialog.close();
                        }
                        parseData(data);
                    }
                });
            }

            @Override
            public void onReadHost(String mType, DeviceItem deviceItem) {

            }
        });
        super.onResume();
        lastData = null;
        // Starts the 2-second poll. Its first run sends VEW "0", which shows no dialog, so the
        // wait dialog below covers the initial load.
        sendHandler.post(sendRunnable);
        WaitDialog.getInstance(R.string.file_loading)
                .show(getSupportFragmentManager(), "wait_dialog");
    }

    private void getCurVew() {
        sendVEWData("0");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the poll loop; without this, sendRunnable would keep reposting itself while the
        // activity is in the background.
        sendHandler.removeCallbacks(sendRunnable);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Expects JSON with "cmd" and "data". For VEW, characters 0, 2 and 4 of data are the up,
     * page-up and page-down flags ("1" enables), characters 1, 3 and 5 are skipped, and the rest
     * is a ':'-separated list. An entry containing '<' holds folders written as <name>; other
     * entries are file names. Example: data "1,0,1,<A><B>:c.gcode" gives folders A and B and file
     * c.gcode, with up and page-down enabled. Any exception, such as data shorter than six
     * characters, is caught and logged.
     */
    private void parseData(String data) {
        try {
            LogUtils.showLog("parse data " + data);
            JSONObject jsonObject = JSON.parseObject(data);
            String cmd = jsonObject.getString("cmd");
            String msg = jsonObject.getString("data");
            // WAIT replies only show a no-permission toast, appending data followed by "S" when
            // data is present, and keep the current list.
            if ("WAIT".equals(cmd)) {
                if (msg != null) {
                    MyToast.makeText(DiskViewActivity.this, "暂无控制权限,请稍后重试" + msg + "S", Toast.LENGTH_SHORT).show();
                } else {
                    MyToast.makeText(DiskViewActivity.this, "暂无控制权限,请稍后重试", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (!cmd.equals("VEW")) {
                return;
            }
            // The list is cleared for every VEW reply and the adapter notified; rows are rebuilt
            // only when the list part is longer than two characters.
            mList.clear();
            upperState = msg.substring(0, 1);
            pageUp = msg.substring(2, 3);
            pageDown = msg.substring(4, 5);
            String dataList = msg.substring(6);
            if (dataList.length() > 2) {

                String[] lists = dataList.split(":");
                for (int i = 0; i < lists.length; i++) {
                    String x = lists[i];
                    if (x.length() > 0) {
                        if (x.contains("<")) {
                            // Splitting "<A><B>" on '<' yields "", "A>" and "B>"; stripping '>'
                            // and dropping empty pieces leaves folders A and B.
                            String[] folders = x.split("<");
                            for (int j = 0; j < folders.length; j++) {
                                String folder = folders[j];
                                folder = folder.replace(">", "");
                                folder = folder.replace("<", "");
                                if (folder.length() > 0) {
                                    FileModel model = new FileModel(folder, 0);
                                    mList.add(model);
                                }
                            }
                        } else {
                            FileModel model = new FileModel(x, 1);
                            mList.add(model);
                        }
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
            upperBtn.setEnabled(upperState.equals("1"));
            pageUpBtn.setEnabled(pageUp.equals("1"));
            pageDownBtn.setEnabled(pageDown.equals("1"));
        } catch (Exception e) {
            mAdapter.notifyDataSetChanged();
            LogUtils.showGGQ("DiskView parseData ERROR:" + e.getMessage());
        }
    }

    private void sendVEWData(String msg) {
        // Only the silent "0" refresh skips the wait dialog, so the 2-second poll never opens it.
        if (!msg.equals("0")) {
            WaitDialog.getInstance(R.string.file_loading)
                    .show(getSupportFragmentManager(), "wait_dialog");
        }
        // Constant.ACTION is filled with the device's imei, uuid and pwd and passed along with
        // each command.
        String sendLoginAction = String.format(Constant.ACTION, model.getImei(), model.getUuid(), model.getPwd());
        LogUtils.showLog("runnable send data " + new Gson().toJson(model));
        sendData(model, "VEW", msg, sendLoginAction);
    }

    private void sendFILEData(int fileID) {
        String sendLoginAction = String.format(Constant.ACTION, model.getImei(), model.getUuid(), model.getPwd());
        LogUtils.showLog("runnable send data " + new Gson().toJson(model));
        // The file command carries the row index as "FILE,<index>", so the third row sends
        // "FILE,2".
        sendData(model, "CMD", "FILE," + fileID, sendLoginAction);
    }

    private class viewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public viewHolder(View rootView) {
            super(rootView);
            imageView = (ImageView) rootView.findViewById(R.id.fileIcon);
            textView = (TextView) rootView.findViewById(R.id.fileName);
        }
    }

    /**
     * A Handler created without a looper argument binds to the thread that constructs the
     * activity, so sendRunnable runs on that thread.
     */
    private Handler sendHandler = new Handler();

    /**
     * Re-posts itself 2000 ms after each send, forming a loop that only the removeCallbacks call
     * in onPause ends.
     */
    private Runnable sendRunnable = new Runnable() {
        @Override
        public void run() {
            sendVEWData("0");
            sendHandler.postDelayed(this, 2000);
        }
    };



}
