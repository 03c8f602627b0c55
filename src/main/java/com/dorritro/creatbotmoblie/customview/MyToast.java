/*
 * Shows centered toasts with a dark background and white text through ToastUtils, keeping the
 * shape of Toast.makeText. Each makeText overload sets the style on ToastUtils' default maker and
 * shows the toast right away. It then returns one shared instance whose show() does nothing, so a
 * chained show() never displays a second toast.
 */
package com.dorritro.creatbotmoblie.customview;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.dorritro.creatbotmoblie.R;

public class MyToast {

    public static MyToast makeText(final Context context,
                                   final CharSequence text,
                                   final int duration) {
        // Only LENGTH_LONG gives a long toast; LENGTH_SHORT or any other int shows a short one.
        if (duration == Toast.LENGTH_LONG) {
            // The style is set on ToastUtils' default maker each time just before showing, so this
            // toast always gets these colors and the centered position.
            ToastUtils.getDefaultMaker()
                    .setBgColor(context.getColor(R.color.black_333))
                    .setTextColor(context.getColor(R.color.white))
                    .setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showLong(text);
        } else {
            ToastUtils.getDefaultMaker()
                    .setBgColor(context.getColor(R.color.black_333))
                    .setTextColor(context.getColor(R.color.white))
                    .setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort(text);
        }
        return result;
    }

    /**
     * One stateless instance returned by both overloads.
     */
    private static MyToast result = new MyToast();

    /**
     * Empty because makeText has already shown the toast.
     */
    public void show() {
    }

    /**
     * Same as the text overload, but passes a string resource id for ToastUtils to resolve.
     */
    public static MyToast makeText(final Context context,
                                   final int resId,
                                   final int duration) {
        if (duration == Toast.LENGTH_LONG) {
            ToastUtils.getDefaultMaker()
                    .setBgColor(context.getColor(R.color.black_333))
                    .setTextColor(context.getColor(R.color.white))
                    .setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showLong(resId);
        } else {
            ToastUtils.getDefaultMaker()
                    .setBgColor(context.getColor(R.color.black_333))
                    .setTextColor(context.getColor(R.color.white))
                    .setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort(resId);
        }
        return result;
    }
}
