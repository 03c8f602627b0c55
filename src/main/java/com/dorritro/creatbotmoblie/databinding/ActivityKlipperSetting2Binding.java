/*
 * Binds a LinearLayout-rooted layout that holds a title bar, nine LinearLayout rows and twelve
 * TextViews, exposing each as a typed field. Callers obtain it through either inflate overload or
 * by calling bind on an existing tree; both paths end in bind. bind checks the children one at a
 * time in a fixed order and builds the object only when all twenty-two are found. Only the title
 * is held as a nested binding; every other field is the found view itself. A layout that lacks any
 * of them makes bind throw, naming the first missing id.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class ActivityKlipperSetting2Binding implements ViewBinding {
    /**
     * The view passed to bind, exposed only through getRoot, typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * A nested binding wrapped around the found i_title view, so the title's own children are
     * reached through this object rather than through a View.
     */
    @NonNull
    public final NewTitleLayoutBinding iTitle;

    /**
     * The nine rows are plain LinearLayouts with no nested binding. Each is the view found under
     * its id, so listeners set here act on the real views in the tree.
     */
    @NonNull
    public final LinearLayout llChangePassword;

    @NonNull
    public final LinearLayout llComsTesting;

    @NonNull
    public final LinearLayout llDeleteDevice;

    @NonNull
    public final LinearLayout llDeviceNickname;

    @NonNull
    public final LinearLayout llDeviceStandby;

    @NonNull
    public final LinearLayout llGcodeCmd;

    @NonNull
    public final LinearLayout llIp;

    @NonNull
    public final LinearLayout llPreheatSetting;

    @NonNull
    public final LinearLayout llSpeedSetting;

    /**
     * The twelve TextViews are looked up after all the rows. A layout missing both a row and a
     * text view reports the row.
     */
    @NonNull
    public final TextView tvComsTesting;

    @NonNull
    public final TextView tvDeleteDevice;

    @NonNull
    public final TextView tvDevice;

    @NonNull
    public final TextView tvDeviceNickname;

    @NonNull
    public final TextView tvDeviceStandby;

    /**
     * The field name is kept as spelled, matching its layout id tv_device_standby_lable. Renaming
     * the id changes the generated field and lookup together.
     */
    @NonNull
    public final TextView tvDeviceStandbyLable;

    @NonNull
    public final TextView tvGcodeCmd;

    @NonNull
    public final TextView tvImei;

    @NonNull
    public final TextView tvIp;

    @NonNull
    public final TextView tvModel;

    @NonNull
    public final TextView tvSpeedSetting;

    /**
     * Private; bind is the only caller, and it passes each view in the same order as the field
     * list.
     */
    private ActivityKlipperSetting2Binding(@NonNull LinearLayout rootView,
            @NonNull NewTitleLayoutBinding iTitle, @NonNull LinearLayout llChangePassword,
            @NonNull LinearLayout llComsTesting, @NonNull LinearLayout llDeleteDevice,
            @NonNull LinearLayout llDeviceNickname, @NonNull LinearLayout llDeviceStandby,
            @NonNull LinearLayout llGcodeCmd, @NonNull LinearLayout llIp,
            @NonNull LinearLayout llPreheatSetting, @NonNull LinearLayout llSpeedSetting,
            @NonNull TextView tvComsTesting, @NonNull TextView tvDeleteDevice,
            @NonNull TextView tvDevice, @NonNull TextView tvDeviceNickname,
            @NonNull TextView tvDeviceStandby, @NonNull TextView tvDeviceStandbyLable,
            @NonNull TextView tvGcodeCmd, @NonNull TextView tvImei, @NonNull TextView tvIp,
            @NonNull TextView tvModel, @NonNull TextView tvSpeedSetting) {
        this.rootView = rootView;
        this.iTitle = iTitle;
        this.llChangePassword = llChangePassword;
        this.llComsTesting = llComsTesting;
        this.llDeleteDevice = llDeleteDevice;
        this.llDeviceNickname = llDeviceNickname;
        this.llDeviceStandby = llDeviceStandby;
        this.llGcodeCmd = llGcodeCmd;
        this.llIp = llIp;
        this.llPreheatSetting = llPreheatSetting;
        this.llSpeedSetting = llSpeedSetting;
        this.tvComsTesting = tvComsTesting;
        this.tvDeleteDevice = tvDeleteDevice;
        this.tvDevice = tvDevice;
        this.tvDeviceNickname = tvDeviceNickname;
        this.tvDeviceStandby = tvDeviceStandby;
        this.tvDeviceStandbyLable = tvDeviceStandbyLable;
        this.tvGcodeCmd = tvGcodeCmd;
        this.tvImei = tvImei;
        this.tvIp = tvIp;
        this.tvModel = tvModel;
        this.tvSpeedSetting = tvSpeedSetting;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityKlipperSetting2Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the root stays detached until the caller adds it, for
        // example as the activity's content view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityKlipperSetting2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false so the returned view is this layout's root. A
        // non-null parent only lends its layout params.
        View root = inflater.inflate(R.layout.activity_klipper_setting2, parent, false);
        // Attaching by hand keeps the return value the inflated root in both cases. A null parent
        // together with true fails with a NullPointerException on addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // Freshly inflated views pass through the same missing-view checks as any tree handed to
        // bind directly.
        return bind(root);
    }

    @NonNull
    public static ActivityKlipperSetting2Binding bind(@NonNull View rootView) {
        // Looks up each required child in turn; on the first missing one, breaks out with its id.
        int id;
        // The labelled block gives one shared exit for all twenty-two checks. Each check sets id
        // first, so the code after the block knows which lookup failed.
        missingId: {
            id = R.id.i_title;
            // The lookup returns null rather than throwing when the id is absent. That null is the
            // only trigger for the break.
            View iTitle = ViewBindings.findChildViewById(rootView, id);
            if (iTitle == null) {
                break missingId;
            }
            // The title binding is built immediately, so its own bind runs before any row is
            // looked up.
            NewTitleLayoutBinding binding_iTitle = NewTitleLayoutBinding.bind(iTitle);

            id = R.id.ll_change_password;
            // From here on, every child is used as found, with no wrapping. A view whose class
            // differs from the declared field type would surface as a cast failure at this
            // assignment, not as a missing-view error.
            LinearLayout llChangePassword = ViewBindings.findChildViewById(rootView, id);
            if (llChangePassword == null) {
                break missingId;
            }

            id = R.id.ll_coms_testing;
            LinearLayout llComsTesting = ViewBindings.findChildViewById(rootView, id);
            if (llComsTesting == null) {
                break missingId;
            }

            id = R.id.ll_delete_device;
            LinearLayout llDeleteDevice = ViewBindings.findChildViewById(rootView, id);
            if (llDeleteDevice == null) {
                break missingId;
            }

            id = R.id.ll_device_nickname;
            LinearLayout llDeviceNickname = ViewBindings.findChildViewById(rootView, id);
            if (llDeviceNickname == null) {
                break missingId;
            }

            id = R.id.ll_device_standby;
            LinearLayout llDeviceStandby = ViewBindings.findChildViewById(rootView, id);
            if (llDeviceStandby == null) {
                break missingId;
            }

            id = R.id.ll_gcode_cmd;
            LinearLayout llGcodeCmd = ViewBindings.findChildViewById(rootView, id);
            if (llGcodeCmd == null) {
                break missingId;
            }

            id = R.id.ll_ip;
            LinearLayout llIp = ViewBindings.findChildViewById(rootView, id);
            if (llIp == null) {
                break missingId;
            }

            id = R.id.ll_preheat_setting;
            LinearLayout llPreheatSetting = ViewBindings.findChildViewById(rootView, id);
            if (llPreheatSetting == null) {
                break missingId;
            }

            // The last row. Past this point, all nine LinearLayouts are known to be present.
            id = R.id.ll_speed_setting;
            LinearLayout llSpeedSetting = ViewBindings.findChildViewById(rootView, id);
            if (llSpeedSetting == null) {
                break missingId;
            }

            id = R.id.tv_coms_testing;
            // The text views follow in the same order as the field declarations. For example, if
            // tv_imei and tv_model are both absent, the lookup stops at tv_imei and reports it.
            TextView tvComsTesting = ViewBindings.findChildViewById(rootView, id);
            if (tvComsTesting == null) {
                break missingId;
            }

            id = R.id.tv_delete_device;
            TextView tvDeleteDevice = ViewBindings.findChildViewById(rootView, id);
            if (tvDeleteDevice == null) {
                break missingId;
            }

            id = R.id.tv_device;
            TextView tvDevice = ViewBindings.findChildViewById(rootView, id);
            if (tvDevice == null) {
                break missingId;
            }

            id = R.id.tv_device_nickname;
            TextView tvDeviceNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceNickname == null) {
                break missingId;
            }

            id = R.id.tv_device_standby;
            TextView tvDeviceStandby = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceStandby == null) {
                break missingId;
            }

            id = R.id.tv_device_standby_lable;
            TextView tvDeviceStandbyLable = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceStandbyLable == null) {
                break missingId;
            }

            id = R.id.tv_gcode_cmd;
            TextView tvGcodeCmd = ViewBindings.findChildViewById(rootView, id);
            if (tvGcodeCmd == null) {
                break missingId;
            }

            id = R.id.tv_imei;
            TextView tvImei = ViewBindings.findChildViewById(rootView, id);
            if (tvImei == null) {
                break missingId;
            }

            id = R.id.tv_ip;
            TextView tvIp = ViewBindings.findChildViewById(rootView, id);
            if (tvIp == null) {
                break missingId;
            }

            id = R.id.tv_model;
            TextView tvModel = ViewBindings.findChildViewById(rootView, id);
            if (tvModel == null) {
                break missingId;
            }

            // The final check. Passing it means every required child exists, so the constructor
            // below never receives null.
            id = R.id.tv_speed_setting;
            TextView tvSpeedSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeedSetting == null) {
                break missingId;
            }

            // The root is cast to LinearLayout here. A tree with a different root type passes
            // every child lookup and then fails with ClassCastException.
            return new ActivityKlipperSetting2Binding((LinearLayout) rootView, binding_iTitle,
                    llChangePassword, llComsTesting, llDeleteDevice, llDeviceNickname,
                    llDeviceStandby, llGcodeCmd, llIp, llPreheatSetting, llSpeedSetting,
                    tvComsTesting, tvDeleteDevice, tvDevice, tvDeviceNickname, tvDeviceStandby,
                    tvDeviceStandbyLable, tvGcodeCmd, tvImei, tvIp, tvModel, tvSpeedSetting);
        }
        // Turns the failed id back into its full resource name. For example, a missing tv_ip
        // produces the package name followed by ":id/tv_ip" in the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Raised as a NullPointerException carrying the name, so a caller cannot tell this failure
        // apart from other NullPointerExceptions by type alone.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
