/*
 * Runs the app's main screen: a ViewPager2 with a local-device page and, for logged-in users, a
 * remote-device page, switched only by two tab buttons because swiping is turned off. Pages come
 * from LocalDeviceFragment.getInstance() and RemoteDeviceFragment.getInstance(), and the activity
 * makes those same calls to add, delete or reload items when an add screen returns a result or a
 * new intent arrives. A settings popup opens the about dialog, switches language and runs the
 * account actions; change password, delete account and logout each clear the cached password and
 * move to LoginActivity. Login state from UserUtils decides the page count, whether the remote tab
 * and menu entries show, and which logout path runs.
 */
package com.dorritro.creatbotmoblie.ui.v2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.StringUtils;
import com.dorritro.creatbotmoblie.MyApplication;
import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.customview.MyToast;
import com.dorritro.creatbotmoblie.data.Constant;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.databinding.ActivityMain2Binding;
import com.dorritro.creatbotmoblie.databinding.MainBottomSheetDialogBinding;
import com.dorritro.creatbotmoblie.databinding.MenuMainSettingsBinding;
import com.dorritro.creatbotmoblie.dialog.AboutDialog2;
import com.dorritro.creatbotmoblie.dialog.CancelAccountDialog;
import com.dorritro.creatbotmoblie.dialog.ChangeUserPasswordDialog;
import com.dorritro.creatbotmoblie.dialog.WaitDialog;
import com.dorritro.creatbotmoblie.fragment.LocalDeviceFragment;
import com.dorritro.creatbotmoblie.fragment.RemoteDeviceFragment;
import com.dorritro.creatbotmoblie.ui.BaseActivity;
import com.dorritro.creatbotmoblie.ui.control.AddRemoteDeviceActivity;
import com.dorritro.creatbotmoblie.ui.login.LoginActivity;
import com.dorritro.creatbotmoblie.util.ACache;
import com.dorritro.creatbotmoblie.util.LocaleUtils;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.util.v2.LogUtils;
import com.dorritro.creatbotmoblie.util.v2.MyPhoneUtils;
import com.dorritro.creatbotmoblie.util.v2.MyUtils;
import com.dorritro.creatbotmoblie.util.v2.RequestUtils;
import com.dorritro.creatbotmoblie.util.v2.UpdateUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two result launchers are registered in field initializers, so they exist before onCreate,
 * which registerForActivityResult requires because registration must happen before the activity is
 * started.
 */
public class MainActivity2 extends BaseActivity {

    /**
     * Time in milliseconds of the last back press that showed the toast; starting at 0 means the
     * first press always shows the toast rather than exiting.
     */
    private long exitTime = 0;
    ActivityMain2Binding binding;
    MyAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be inflated and set as content before the init calls below, since each
        // of them reads its views.
        binding = ActivityMain2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initPager();
        initMenuButton();

        initDebug();

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 重写Activity的recreate()方法
     */
    @Override
    public void recreate() {
        super.recreate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The item arrives as DeviceItem JSON under "data"; the two flags are checked
        // independently, so if both are true the item is deleted and then its list is reloaded.
        String itemString = intent.getStringExtra("data");
        boolean isDelete = intent.getBooleanExtra("isDelete", false);
        if (itemString != null && isDelete) {
            DeviceItem item = new Gson().fromJson(itemString, DeviceItem.class);
            // isRemote picks which page's fragment handles the item.
            if (item.isRemote()) {
                RemoteDeviceFragment.getInstance().deleteItem(item);
            } else {
                LocalDeviceFragment.getInstance().deleteItem(item);
            }
        }

        boolean isChangePassword = intent.getBooleanExtra("isChangePassword", false);
        // A password change reloads the whole list of the matching fragment instead of touching
        // one item.
        if (itemString != null && isChangePassword) {
            DeviceItem item = new Gson().fromJson(itemString, DeviceItem.class);
            if (item.isRemote()) {
                RemoteDeviceFragment.getInstance().initDeviceList();
            } else {
                LocalDeviceFragment.getInstance().initLocalDevices();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double-press exit, e.g. a press at 10000 ms with exitTime 0 gives 10000 > 2000, so the
        // toast shows and exitTime becomes 10000; a press at 11500 gives 1500, so the activity
        // finishes; a press at 12500 instead gives 2500 and shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                MyToast.makeText(getApplicationContext(), getString(R.string.click_agian), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Consuming the back key here keeps the default handling from closing the activity on
            // the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both fragments are asked to unbind even if the remote page was never shown to this user.
        LocalDeviceFragment.getInstance().unBindService();
        RemoteDeviceFragment.getInstance().unBindService();
    }

    private void initDebug() {
        // The test label is hidden on every start, whatever the build.
        binding.tvIstest.setVisibility(View.GONE);
    }

    private void initMenuButton() {

        // The settings icon and the logo open the same popup, anchored below whichever view was
        // tapped.
        binding.ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popSetting(view);
            }
        });

        binding.ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popSetting(view);
            }
        });


        /*button的点击事件*/
        RxView.clicks(binding.ivAdd).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            // throttleFirst lets only the first click in each one-second window through, so a
            // quick double tap opens a single bottom sheet.
            @Override
            public void accept(Unit unit) throws Throwable {

                popAdd();

            }
        });

    }

    private void initPager() {

        // A null or empty login uuid blanks and disables the remote tab; any non-empty uuid leaves
        // the tab as laid out.
        String uuid = UserUtils.getLogin_uuid();
        if (uuid == null || uuid.isEmpty()) {
            binding.mainTabRemote.setText("");
            binding.mainTabRemote.setEnabled(false);
        }

        // The adapter's page count follows the login state at the moment the pager asks for it.
        adapter = new MyAdapter(this);
        binding.viewPager.setAdapter(adapter);

        // 注册 ViewPager2 页面切换监听，同步按钮状态
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // Fires for tab taps too, since they go through setCurrentItem, so tab highlighting is
            // updated in this one place.
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // 页面选中时，更新对应按钮的选中状态
                showFragment(position);
            }
        });

        // 禁用 ViewPager2 手势滑动
        binding.viewPager.setUserInputEnabled(false);

        // The local tab always jumps to page 0.
        binding.mainTabLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 切换到本地设备 Fragment
                binding.viewPager.setCurrentItem(0);
            }
        });

        binding.mainTabRemote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page 1 is only requested when logged in, the same condition under which
                // getItemCount reports two pages.
                if (UserUtils.isLogin()) {
                    // 切换到远程设备 Fragment
                    binding.viewPager.setCurrentItem(1);
                }
            }
        });


        // 初始化默认状态：选中本地设备按钮
        binding.mainTabLocal.setSelected(true);
        // Marks page 0's tab views selected to match the pager's starting item; the remote views
        // keep their layout state until showFragment runs.
        binding.mainTabLocalLayout.setSelected(true);

        // 预加载页面
        binding.viewPager.setOffscreenPageLimit(2);

    }



    /**
     * 更新标签的选中状态
     */
    private void showFragment(int position) {
        // 更新按钮选中状态
        binding.mainTabLocal.setSelected(position == 0);
        // Position 0 selects only the local views and 1 only the remote views; any other position
        // would leave both unselected.
        binding.mainTabRemote.setSelected(position == 1);
        binding.mainTabLocalLayout.setSelected(position == 0);
        binding.mainTabRemoteLayout.setSelected(position == 1);

    }

    private void popSetting(View v) {
        // A new popup and menu binding are built on every tap; focusable lets the popup take key
        // events such as back.
        PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setFocusable(true);
        MenuMainSettingsBinding menuBinding = MenuMainSettingsBinding.inflate(getLayoutInflater());
        popupWindow.setContentView(menuBinding.getRoot());

        // A non-null background is set, in transparent colour, so only the menu layout itself is
        // visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The popup is shown first; the visibility changes and listeners below act on its
        // already-attached content view.
        popupWindow.showAsDropDown(v);

        // Guests get neither the account settings header nor its list, so the password,
        // delete-account entries are unreachable for them.
        if (!UserUtils.isLogin()) {
            menuBinding.accountSettings.setVisibility(View.GONE);
            menuBinding.accountSettingsList.setVisibility(View.GONE);
        }

        //关于本软件
        menuBinding.about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                AboutDialog2 dialog = new AboutDialog2();
                dialog.show(getSupportFragmentManager(), "about_dialog");
            }
        });
        //选择语言
        menuBinding.selectLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the language list: GONE becomes VISIBLE and any other state, including
                // INVISIBLE, becomes GONE.
                menuBinding.selectLanguageList.setVisibility(menuBinding.selectLanguageList.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
        //账号设置
        menuBinding.accountSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuBinding.accountSettingsList.setVisibility(menuBinding.accountSettingsList.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        //中文
        menuBinding.languageCn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Dismisses before handing the language code "zh" and SplashActivity.class to
                // LocaleUtils.changeAppLanguage; the English entry does the same with "en".
                LocaleUtils.changeAppLanguage(MainActivity2.this, "zh", SplashActivity.class);
            }
        });

        //英文
        menuBinding.languageEn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                LocaleUtils.changeAppLanguage(MainActivity2.this, "en", SplashActivity.class);
            }
        });

        //修改密码
        menuBinding.accountSettingsChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                changePassword();
            }
        });

        //账号注销
        menuBinding.accountSettingsCancelAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                cancelAccount();
            }
        });

        //账号登出
        menuBinding.logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                logout();
            }
        });


        String language = LocaleUtils.getCurrentLanguage(this);
        // Any language other than "zh" marks English as selected, so exactly one of the two
        // entries is highlighted.
        menuBinding.languageEn.setSelected(!language.equals("zh"));
        menuBinding.languageCn.setSelected(language.equals("zh"));
        LogUtils.showLog("language " + language);

    }

    private void changePassword(){

        ChangeUserPasswordDialog dialog = new ChangeUserPasswordDialog();
        // The dialog's OK hands both entered passwords to requestChangePassword.
        dialog.setOnOkClickListener(new ChangeUserPasswordDialog.OnOkClickListener() {
            @Override
            public void onOk(String oldPassword, String newPassword) {
                requestChangePassword(oldPassword, newPassword);
            }
        });
        dialog.show(getSupportFragmentManager(), "change_password_dialog");

    }

    private void requestChangePassword(String oldPassword, String newPassword) {
        // The wait dialog offers cancel and a 30000 ms timeout; the success and fail callbacks
        // close it.
        WaitDialog.getInstance(R.string.change_password_loading).setShowCancel(true).setTimeOut(30000).show(getSupportFragmentManager(), "wait_dialog");
        Map<String, String> params = new HashMap<>();
        // Both passwords go through MyUtils.md5Str, and the device id from MyPhoneUtils is sent as
        // terminalID with the changePWD request.
        params.put("oldPwdMD5", MyUtils.md5Str(oldPassword));
        params.put("pwdMD5", MyUtils.md5Str(newPassword));
        params.put("terminalID", MyPhoneUtils.getDeviceId(this));
        requestUtils.post(Constant.ROOT, "changePWD",
                params, new RequestUtils.OnListener() {
                    @Override
                    public void onSuccess(String response) {
                        WaitDialog.close();
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");

                            // Only code 1 counts as success; any other code ends with the wait
                            // dialog closed and nothing else shown.
                            if (code == 1) {
                                MyUtils.showToast(MainActivity2.this, R.string.password_changed_successfully);

                                // The cached password is overwritten with an empty string, the
                                // same clearing that delete-account and logout do.
                                ACache aCache = ACache.get(MyApplication.getContext());
                                //清空密码
                                aCache.put("password", "");
                                LogUtils.showLog("main change password clear password");
                                //关闭再跳转到登录页面
                                Intent intent = new Intent();
                                intent.setClass(MainActivity2.this, LoginActivity.class);
                                startActivity(intent);
                                // Finishing after starting LoginActivity keeps this screen off the
                                // back stack.
                                finish();


                            }

                        } catch (Exception e) {
                            // A response that is not JSON or lacks an int "code" is only logged.
                            LogUtils.showGGQ("修改密码 ERROR：" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        WaitDialog.close();

                    }

                    @Override
                    public void onNetErrorAck() {

                    }
                });
    }

    private void cancelAccount(){
        ACache aCache = ACache.get(MyApplication.getContext());
        // Without a cached username the method returns at once and no dialog is shown.
        if (StringUtils.isEmpty(aCache.getAsString("username"))) {
            return;
        }
        CancelAccountDialog dialog = new CancelAccountDialog();
        dialog.setOnOkClickListener(new CancelAccountDialog.OnOkClickListener() {
            @Override
            public void onOk(String password) {
                try {
                    Map<String, String> params = new HashMap<>();
                    // Same request shape as the password change, but with one password and the
                    // delUser action.
                    params.put("pwdMD5", MyUtils.md5Str(password));
                    params.put("terminalID", MyPhoneUtils.getDeviceId(MainActivity2.this));
                    requestUtils.post(Constant.ROOT, "delUser",
                            params, new RequestUtils.OnListener() {
                                @Override
                                public void onSuccess(String response) {
                                    try {
                                        JSONObject json = new JSONObject(response);
                                        int code = json.getInt("code");

                                        // On code 1 the user is told, the cached password cleared
                                        // and the app moved to LoginActivity; other codes do
                                        // nothing.
                                        if (code == 1) {
                                            MyUtils.showToast(MainActivity2.this, R.string.delete_user_success);
                                            //清空密码
                                            aCache.put("password", "");
                                            LogUtils.showLog("main remove user clear password");
                                            //关闭再跳转到登录页面
                                            Intent intent = new Intent();
                                            intent.setClass(MainActivity2.this, LoginActivity.class);
                                            startActivity(intent);
                                            finish();


                                        }

                                    } catch (JSONException e) {
                                        LogUtils.showGGQ("cancelAccount ERROR：" + e.getMessage());
                                    }
                                }

                                @Override
                                public void onFail(String error) {

                                }

                                @Override
                                public void onNetErrorAck() {

                                }
                            });
                } catch (Exception e) {
                    LogUtils.showGGQ("注销账号 ERROR：" + e.getMessage());
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "cancel_account_dialog");
    }

    @Override
    protected void onResume() {
        // The update check runs on every resume, including returns from add screens and from
        // LoginActivity-free dialogs.
        super.onResume();
        // 检查更新
        UpdateUtils.checkUpdate(this, requestUtils);
    }

    private void logout() {
        ACache aCache = ACache.get(MyApplication.getContext());
        String username = aCache.getAsString("username");
        String message = "";
        // A logged-in user sees their cached username with the logout text; a guest sees the local
        // logout text instead.
        if (UserUtils.isLogin()) {
            message = username + " " + getString(R.string.logout1);
        } else {
            message = getString(R.string.logout_local);
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.title)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, ((dialogInterface, i) -> {

                    // isLogin is read again when OK is pressed; the logged-in path clears the uuid
                    // and cached password, the guest path clears the guest flag, and both go to
                    // LoginActivity and finish.
                    if (UserUtils.isLogin()) {
                        UserUtils.setLoginUUID("");
                        aCache.put("password", "");
                        LogUtils.showLog("main logout clear password");
                        // 跳转到登录页面
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    } else {
                        UserUtils.setGuest(false);
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    }


                }))
                .show();
    }

    private void popAdd() {

        // The bottom sheet and its binding are rebuilt on each call, so no state carries over
        // between openings.
        MainBottomSheetDialogBinding popBinding = MainBottomSheetDialogBinding.inflate(getLayoutInflater());

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.TransparentBottomSheetDialogStyle);

        bottomSheetDialog.setContentView(popBinding.getRoot());

        bottomSheetDialog.show();

        // 连接设配
        popBinding.netConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NetConfigActivity is started before the sheet is dismissed.
                Intent intent = new Intent(MainActivity2.this, NetConfigActivity.class);
                startActivity(intent);
                if (null != bottomSheetDialog && bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            }
        });

        // 添加本地设备
        popBinding.addLocalDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each entry dismisses the sheet only if it is still showing.
                addLocalDevice();
                if (null != bottomSheetDialog && bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            }
        });

        // 添加远程设备
        popBinding.addRemoteDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addRemoteDevice();
                if (null != bottomSheetDialog && bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            }
        });

        popBinding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != bottomSheetDialog && bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            }
        });

        // The add-remote entry is shown only for a non-empty login uuid, the same test initPager
        // uses for the remote tab.
        String loginUUID = UserUtils.getLogin_uuid();
        if (null != loginUUID && loginUUID.length() != 0) {
            //如果登录了显示添加远程设备
            popBinding.addRemoteDevice.setVisibility(View.VISIBLE);
        } else {
            //否则隐藏添加远程设备
            popBinding.addRemoteDevice.setVisibility(View.GONE);
        }

    }

    /**
     * On RESULT_OK with data, the "data" extra is parsed as a JSONObject and passed to the remote
     * fragment; a missing or malformed extra is caught and logged.
     */
    ActivityResultLauncher<Intent> addRemoteLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (null != intent) {
                        try {
                            JSONObject json = new JSONObject(intent.getStringExtra("data"));

                            RemoteDeviceFragment.getInstance().addItem(json);
                        } catch (Exception e) {
                            LogUtils.showGGQ("添加远程设备 addRemoteLauncher ERROR：" + e.getMessage());
                        }
                    }
                }
            });

    private void addRemoteDevice() {
        Intent intent = new Intent(this, AddRemoteDeviceActivity.class);
        // The outcome arrives in addRemoteLauncher's callback, not here.
        addRemoteLauncher.launch(intent);
    }


    /**
     * On RESULT_OK the "data" JSON is parsed twice into separate DeviceItem objects, so the local
     * list and, for logged-in users, the remote list each get their own instance.
     */
    ActivityResultLauncher<Intent> addLocalLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();

                    if (null != intent) {
                        String data = intent.getStringExtra("data");
                        LocalDeviceFragment.getInstance().addItem(new Gson().fromJson(data, DeviceItem.class));
                        if (UserUtils.isLogin()) {
                            RemoteDeviceFragment.getInstance().addLocalItem(new Gson().fromJson(data, DeviceItem.class));
                        }
                    }
                }
            });

    private void addLocalDevice() {
        Intent intent = new Intent(this, AddLocalDeviceActivity2.class);
        // The outcome arrives in addLocalLauncher's callback, not here.
        addLocalLauncher.launch(intent);
    }


    /**
     * Supplies the pager's pages; the page count depends on login state while the page content
     * depends on position alone.
     */
    class MyAdapter extends FragmentStateAdapter {

        public MyAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        /**
         * 根据 position 返回对应的 Fragment
         */
        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // 根据位置返回不同的 Fragment
            switch (position) {
                case 0:
                    // Pages come from getInstance, the same calls the activity uses to update the
                    // lists.
                    return LocalDeviceFragment.getInstance();

                case 1:
                    return RemoteDeviceFragment.getInstance();

                default:
                    return null;
            }
        }

        /**
         * 返回总页面数量，登录后显示远程设备页
         */
        @Override
        public int getItemCount() {
            // A guest gets one page, so only the local list exists; with login there are two, e.g.
            // position 1 then maps to the remote fragment.
            return UserUtils.isLogin() ? 2 : 1;
        }
    }

}
