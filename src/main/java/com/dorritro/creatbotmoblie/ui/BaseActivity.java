/*
 * Base activity that, on creation, styles the status and navigation bars through ImmersionBar and
 * creates a RequestUtils bound to the activity. On destroy it cancels every request RequestUtils
 * holds for this activity. Subclasses must call super.onCreate before using requestUtils, because
 * it stays null until then.
 */
package com.dorritro.creatbotmoblie.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.util.v2.RequestUtils;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseActivity extends AppCompatActivity {

    public RequestUtils requestUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing false gives every subclass a white navigation bar by default. A subclass can
        // call setStatusBar(true) afterwards to switch to a transparent one.
        setStatusBar(false);

        requestUtils = new RequestUtils(this);
    }

    /**
     * 设置状态栏
     */
    public void setStatusBar(boolean isNavigationBarTrans) {
        if (isNavigationBarTrans) {
            // 导航栏透明
            ImmersionBar.with(this)
                    .transparentNavigationBar() // 透明导航栏
                    .statusBarDarkFont(true) // 状态栏字体是否为深色，暗黑模式也有效
                    .autoDarkModeEnable(true) // 设置暗黑模式
                    .init();
        } else {
            // 导航栏为白色
            ImmersionBar.with(this)
                    .navigationBarColor(R.color.white) // 导航栏颜色
                    .statusBarDarkFont(true) // 状态栏字体是否为深色，暗黑模式也有效
                    .autoDarkModeEnable(true) // 设置暗黑模式
                    .init();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(requestUtils != null) requestUtils.cancelAll(this);
    }
}
