/*
 * Holds typed, final references to every view in the layout R.layout.activity_klipper_control2, so
 * callers reach each child as a field instead of calling findViewById themselves. inflate builds
 * the view tree and passes its root to bind. bind looks up each required child by id in a fixed
 * order and stops at the first one it cannot find, throwing with that id's resource name. Only
 * when every lookup succeeds does it call the private constructor, which copies the results into
 * fields that never change afterwards. The nested title view is wrapped in its own
 * NewTitleLayoutBinding, and getRoot returns the outer LinearLayout.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.v3.widget.rtc.RotationSurfaceViewRenderer;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. The only way to get
 * an instance is inflate or bind, because the constructor is private, so every instance has passed
 * bind's checks.
 */
public final class ActivityKlipperControl2Binding implements ViewBinding {
    /**
     * The top of the inflated tree. It is private and exposed only through getRoot. It is the same
     * object handed to bind, cast to LinearLayout, so the layout's root element must be a
     * LinearLayout.
     */
    @NonNull private final LinearLayout rootView;
    @NonNull public final Button btnControl;
    @NonNull public final ImageView camOpen;
    @NonNull public final LinearLayout diskBtn;
    @NonNull public final ImageView diskIcon;
    @NonNull public final TextView diskText;
    @NonNull public final TextView errorControl;
    @NonNull public final LinearLayout free;
    @NonNull public final TextView freeText;
    @NonNull public final LinearLayout hotDiskLayout;
    /**
     * This is not a raw view. It is a nested binding built from the view with id i_title, so the
     * title's own children are reached as iTitle's fields.
     */
    @NonNull public final NewTitleLayoutBinding iTitle;
    /**
     * The six ImageButtons come in two sets of three: back, full and small for the svr area, and
     * back, full and small for the web area. Each is looked up by its own id, so renaming one id
     * in the layout breaks only its lookup.
     */
    @NonNull public final ImageButton ibtnSvrBack;
    @NonNull public final ImageButton ibtnSvrFull;
    @NonNull public final ImageButton ibtnSvrSmall;
    @NonNull public final ImageButton ibtnWebBack;
    @NonNull public final ImageButton ibtnWebFull;
    @NonNull public final ImageButton ibtnWebSmall;
    @NonNull public final TextView infoControl;
    @NonNull public final ImageView ivIcon;
    @NonNull public final ImageView ivPen1;
    @NonNull public final ImageView ivPen2;
    @NonNull public final ImageView ivSvrLight;
    @NonNull public final ImageView ivThumbnail;
    @NonNull public final ImageView ivWebLight;
    /**
     * The ll-prefixed fields are LinearLayouts. Their type is fixed by the declaration here, so if
     * the layout declares a different view class under the same id, bind fails with a
     * ClassCastException rather than the missing-view exception.
     */
    @NonNull public final LinearLayout llControl;
    @NonNull public final LinearLayout llCooldownSpeed;
    @NonNull public final LinearLayout llNozzle1Out;
    @NonNull public final LinearLayout llNozzle2Out;
    @NonNull public final LinearLayout llPrintSpeed;
    @NonNull public final LinearLayout llSvrLight;
    @NonNull public final LinearLayout llTips;
    @NonNull public final LinearLayout llWebLight;
    @NonNull public final LinearLayout loading;
    @NonNull public final TextView loadingText;
    /**
     * Typed as androidx NestedScrollView, so the layout element with id nsv_content must be that
     * class or a subclass of it.
     */
    @NonNull public final NestedScrollView nsvContent;
    @NonNull public final TextView otherControl;
    @NonNull public final LinearLayout pause;
    @NonNull public final ImageView pauseImage;
    @NonNull public final TextView pauseText;
    @NonNull public final LinearLayout power;
    @NonNull public final LinearLayout printInfoLayout;
    /**
     * The type comes from a third-party progress-bar library. The layout must use that exact
     * widget class for the print_progress id.
     */
    @NonNull public final ZzHorizontalProgressBar printProgress;
    @NonNull public final TextView printProgressText;
    @NonNull public final TextView printProgressTime;
    @NonNull public final LinearLayout progressLayout;
    @NonNull public final RelativeLayout rlSvr;
    @NonNull public final RelativeLayout rlWeb;
    @NonNull public final LinearLayout stop;
    /**
     * Typed as the app's own RotationSurfaceViewRenderer. The element with id svr_remote_renderer
     * must be an instance of that class for the cast in bind to succeed.
     */
    @NonNull public final RotationSurfaceViewRenderer svrRemoteRenderer;
    /**
     * The temperature views form four groups of four: a current TextView, an icon ImageView, a
     * target TextView and a LinearLayout ending in "a". Each group's ids differ only in the digit
     * 1 to 4.
     */
    @NonNull public final TextView temp1Current;
    @NonNull public final ImageView temp1Icon;
    @NonNull public final TextView temp1Target;
    @NonNull public final LinearLayout temp1a;
    @NonNull public final TextView temp2Current;
    @NonNull public final ImageView temp2Icon;
    @NonNull public final TextView temp2Target;
    @NonNull public final LinearLayout temp2a;
    @NonNull public final TextView temp3Current;
    @NonNull public final ImageView temp3Icon;
    @NonNull public final TextView temp3Target;
    @NonNull public final LinearLayout temp3a;
    @NonNull public final TextView temp4Current;
    @NonNull public final ImageView temp4Icon;
    @NonNull public final TextView temp4Target;
    @NonNull public final LinearLayout temp4a;
    @NonNull public final LinearLayout testing;
    /**
     * The tv-prefixed TextViews cover chamber values, speeds, nozzle outputs, the file name and
     * several times, each bound to its own id in the layout.
     */
    @NonNull public final TextView tvChamberTarget;
    @NonNull public final TextView tvChamberTemperature;
    @NonNull public final TextView tvCooldownSpeed;
    @NonNull public final TextView tvFileName;
    @NonNull public final TextView tvNozzle1Out;
    @NonNull public final TextView tvNozzle2Out;
    @NonNull public final TextView tvPrintSpeed;
    @NonNull public final TextView tvPrintTime;
    @NonNull public final TextView tvRemainingTime;
    @NonNull public final TextView tvSetTime;
    /**
     * A FrameLayout, unlike most containers here, so the element with id video_layout must be
     * declared as a FrameLayout or a subclass of it.
     */
    @NonNull public final FrameLayout videoLayout;
    @NonNull public final LinearLayout waitLayout;
    @NonNull public final TextView waitText;
    /**
     * The last field and also the last view looked up in bind, so it is only checked after every
     * other id has been found.
     */
    @NonNull public final WebView webView;

    private ActivityKlipperControl2Binding(@NonNull LinearLayout rootView, @NonNull Button btnControl,
            @NonNull ImageView camOpen, @NonNull LinearLayout diskBtn, @NonNull ImageView diskIcon,
            @NonNull TextView diskText, @NonNull TextView errorControl, @NonNull LinearLayout free,
            @NonNull TextView freeText, @NonNull LinearLayout hotDiskLayout,
            @NonNull NewTitleLayoutBinding iTitle, @NonNull ImageButton ibtnSvrBack,
            @NonNull ImageButton ibtnSvrFull, @NonNull ImageButton ibtnSvrSmall,
            @NonNull ImageButton ibtnWebBack, @NonNull ImageButton ibtnWebFull,
            @NonNull ImageButton ibtnWebSmall, @NonNull TextView infoControl,
            @NonNull ImageView ivIcon, @NonNull ImageView ivPen1, @NonNull ImageView ivPen2,
            @NonNull ImageView ivSvrLight, @NonNull ImageView ivThumbnail,
            @NonNull ImageView ivWebLight, @NonNull LinearLayout llControl,
            @NonNull LinearLayout llCooldownSpeed, @NonNull LinearLayout llNozzle1Out,
            @NonNull LinearLayout llNozzle2Out, @NonNull LinearLayout llPrintSpeed,
            @NonNull LinearLayout llSvrLight, @NonNull LinearLayout llTips,
            @NonNull LinearLayout llWebLight, @NonNull LinearLayout loading,
            @NonNull TextView loadingText, @NonNull NestedScrollView nsvContent,
            @NonNull TextView otherControl, @NonNull LinearLayout pause, @NonNull ImageView pauseImage,
            @NonNull TextView pauseText, @NonNull LinearLayout power,
            @NonNull LinearLayout printInfoLayout, @NonNull ZzHorizontalProgressBar printProgress,
            @NonNull TextView printProgressText, @NonNull TextView printProgressTime,
            @NonNull LinearLayout progressLayout, @NonNull RelativeLayout rlSvr,
            @NonNull RelativeLayout rlWeb, @NonNull LinearLayout stop,
            @NonNull RotationSurfaceViewRenderer svrRemoteRenderer, @NonNull TextView temp1Current,
            @NonNull ImageView temp1Icon, @NonNull TextView temp1Target,
            @NonNull LinearLayout temp1a, @NonNull TextView temp2Current,
            @NonNull ImageView temp2Icon, @NonNull TextView temp2Target,
            @NonNull LinearLayout temp2a, @NonNull TextView temp3Current,
            @NonNull ImageView temp3Icon, @NonNull TextView temp3Target,
            @NonNull LinearLayout temp3a, @NonNull TextView temp4Current,
            @NonNull ImageView temp4Icon, @NonNull TextView temp4Target,
            @NonNull LinearLayout temp4a, @NonNull LinearLayout testing,
            @NonNull TextView tvChamberTarget, @NonNull TextView tvChamberTemperature,
            @NonNull TextView tvCooldownSpeed, @NonNull TextView tvFileName,
            @NonNull TextView tvNozzle1Out, @NonNull TextView tvNozzle2Out,
            @NonNull TextView tvPrintSpeed, @NonNull TextView tvPrintTime,
            @NonNull TextView tvRemainingTime, @NonNull TextView tvSetTime,
            @NonNull FrameLayout videoLayout, @NonNull LinearLayout waitLayout,
            @NonNull TextView waitText, @NonNull WebView webView) {
        // Plain assignments in declaration order. Adding a view means adding a field, a parameter,
        // an assignment here and a lookup in bind, all kept in step with each other.
        this.rootView = rootView;
        this.btnControl = btnControl;
        this.camOpen = camOpen;
        this.diskBtn = diskBtn;
        this.diskIcon = diskIcon;
        this.diskText = diskText;
        this.errorControl = errorControl;
        this.free = free;
        this.freeText = freeText;
        this.hotDiskLayout = hotDiskLayout;
        this.iTitle = iTitle;
        this.ibtnSvrBack = ibtnSvrBack;
        this.ibtnSvrFull = ibtnSvrFull;
        this.ibtnSvrSmall = ibtnSvrSmall;
        this.ibtnWebBack = ibtnWebBack;
        this.ibtnWebFull = ibtnWebFull;
        this.ibtnWebSmall = ibtnWebSmall;
        this.infoControl = infoControl;
        this.ivIcon = ivIcon;
        this.ivPen1 = ivPen1;
        this.ivPen2 = ivPen2;
        this.ivSvrLight = ivSvrLight;
        this.ivThumbnail = ivThumbnail;
        this.ivWebLight = ivWebLight;
        this.llControl = llControl;
        this.llCooldownSpeed = llCooldownSpeed;
        this.llNozzle1Out = llNozzle1Out;
        this.llNozzle2Out = llNozzle2Out;
        this.llPrintSpeed = llPrintSpeed;
        this.llSvrLight = llSvrLight;
        this.llTips = llTips;
        this.llWebLight = llWebLight;
        this.loading = loading;
        this.loadingText = loadingText;
        this.nsvContent = nsvContent;
        this.otherControl = otherControl;
        this.pause = pause;
        this.pauseImage = pauseImage;
        this.pauseText = pauseText;
        this.power = power;
        this.printInfoLayout = printInfoLayout;
        this.printProgress = printProgress;
        this.printProgressText = printProgressText;
        this.printProgressTime = printProgressTime;
        this.progressLayout = progressLayout;
        this.rlSvr = rlSvr;
        this.rlWeb = rlWeb;
        this.stop = stop;
        this.svrRemoteRenderer = svrRemoteRenderer;
        this.temp1Current = temp1Current;
        this.temp1Icon = temp1Icon;
        this.temp1Target = temp1Target;
        this.temp1a = temp1a;
        this.temp2Current = temp2Current;
        this.temp2Icon = temp2Icon;
        this.temp2Target = temp2Target;
        this.temp2a = temp2a;
        this.temp3Current = temp3Current;
        this.temp3Icon = temp3Icon;
        this.temp3Target = temp3Target;
        this.temp3a = temp3a;
        this.temp4Current = temp4Current;
        this.temp4Icon = temp4Icon;
        this.temp4Target = temp4Target;
        this.temp4a = temp4a;
        this.testing = testing;
        this.tvChamberTarget = tvChamberTarget;
        this.tvChamberTemperature = tvChamberTemperature;
        this.tvCooldownSpeed = tvCooldownSpeed;
        this.tvFileName = tvFileName;
        this.tvNozzle1Out = tvNozzle1Out;
        this.tvNozzle2Out = tvNozzle2Out;
        this.tvPrintSpeed = tvPrintSpeed;
        this.tvPrintTime = tvPrintTime;
        this.tvRemainingTime = tvRemainingTime;
        this.tvSetTime = tvSetTime;
        this.videoLayout = videoLayout;
        this.waitLayout = waitLayout;
        this.waitText = waitText;
        this.webView = webView;
    }

    /**
     * Meets the ViewBinding contract with a covariant LinearLayout return, so callers get the
     * concrete root type without casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same root object on every call. No new view is created here.
        return rootView;
    }

    /**
     * Calls the three-argument overload with no parent and no attach. The returned root therefore
     * has no parent, and the caller must place it in a window or container itself.
     */
    @NonNull
    public static ActivityKlipperControl2Binding inflate(@NonNull LayoutInflater inflater) {
        // With parent null, the inflater has no parent to take layout parameters from, so the
        // root's own layout_ attributes are not turned into LayoutParams at this point.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and optionally adds it to parent, then validates it through bind. When
     * attachToParent is true, parent must be non-null.
     */
    @NonNull
    public static ActivityKlipperControl2Binding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // Passes parent so LayoutInflater can build LayoutParams suited to that parent type. It
        // still passes false for attaching so that the add happens explicitly below, and the
        // inflated layout root, not the parent, is what gets bound.
        View root = inflater.inflate(R.layout.activity_klipper_control2, parent, false);
        // If attachToParent is true while parent is null, the next line throws a
        // NullPointerException before bind runs.
        if (attachToParent) {
            // Adds the root with the LayoutParams generated during inflation, as the last child of
            // parent.
            parent.addView(root);
        }
        // Every construction path goes through bind, so a layout missing any required id never
        // yields a binding.
        return bind(root);
    }

    /**
     * Resolves each required child of rootView by id, in a fixed order close to alphabetical by id
     * name. It either returns a fully filled binding or throws. It never returns null and never
     * returns a partly filled one.
     */
    @NonNull
    public static ActivityKlipperControl2Binding bind(@NonNull View rootView) {
        // Always holds the id currently being looked up. When a lookup fails and control leaves
        // the block, this value is what the error message reports.
        int id;

        // A labeled block used as a single exit for failure. Any break missingId skips the return
        // at the end and falls through to the throw after the block. Reaching the return means
        // every lookup succeeded.
        missingId: {
        // Each lookup follows the same three steps: record the id, search for the view, and break
        // out if it is absent. Keeping the id assignment first is what makes the error name the
        // right view.
        id = R.id.btn_control;
        
        // ViewBindings.findChildViewById searches rootView's children and their descendants, not
        // rootView itself. The generic result is cast to Button at the assignment, so a view of
        // another class under btn_control throws a ClassCastException here.
        Button btnControl = ViewBindings.findChildViewById(rootView, id);
        // The first failing lookup ends the search. If both cam_open and web_view were absent,
        // only cam_open would be named, because it is checked earlier.
        if (btnControl == null) {
            break missingId;
        }

        
        id = R.id.cam_open;
        
        // Same pattern for cam_open. Nothing above this step depends on its result, so the lookups
        // can be reordered without changing any value, only which missing id is reported first.
        ImageView camOpen = ViewBindings.findChildViewById(rootView, id);
        if (camOpen == null) {
            break missingId;
        }

        
        id = R.id.diskBtn;
        
        LinearLayout diskBtn = ViewBindings.findChildViewById(rootView, id);
        if (diskBtn == null) {
            break missingId;
        }

        
        id = R.id.disk_icon;
        
        ImageView diskIcon = ViewBindings.findChildViewById(rootView, id);
        if (diskIcon == null) {
            break missingId;
        }

        
        id = R.id.disk_text;
        
        TextView diskText = ViewBindings.findChildViewById(rootView, id);
        if (diskText == null) {
            break missingId;
        }

        
        id = R.id.error_control;
        
        TextView errorControl = ViewBindings.findChildViewById(rootView, id);
        if (errorControl == null) {
            break missingId;
        }

        
        // The local variables use the same names as the fields, which keeps the constructor call
        // at the end a direct one-to-one mapping.
        id = R.id.free;
        
        LinearLayout free = ViewBindings.findChildViewById(rootView, id);
        if (free == null) {
            break missingId;
        }

        
        id = R.id.free_text;
        
        TextView freeText = ViewBindings.findChildViewById(rootView, id);
        if (freeText == null) {
            break missingId;
        }

        
        id = R.id.hot_disk_layout;
        
        LinearLayout hotDiskLayout = ViewBindings.findChildViewById(rootView, id);
        if (hotDiskLayout == null) {
            break missingId;
        }

        
        // The title is fetched as a plain View, because its type is decided by the included layout
        // rather than by this one.
        id = R.id.i_title;
        
        View iTitleView = ViewBindings.findChildViewById(rootView, id);
        if (iTitleView == null) {
            break missingId;
        }
        // Runs only after the null check above, so NewTitleLayoutBinding.bind always gets a
        // non-null view. Any exception it throws propagates out of this bind unchanged.
        NewTitleLayoutBinding iTitle = NewTitleLayoutBinding.bind(iTitleView);

        
        id = R.id.ibtn_svr_back;
        
        ImageButton ibtnSvrBack = ViewBindings.findChildViewById(rootView, id);
        if (ibtnSvrBack == null) {
            break missingId;
        }

        
        id = R.id.ibtn_svr_full;
        
        ImageButton ibtnSvrFull = ViewBindings.findChildViewById(rootView, id);
        if (ibtnSvrFull == null) {
            break missingId;
        }

        
        id = R.id.ibtn_svr_small;
        
        ImageButton ibtnSvrSmall = ViewBindings.findChildViewById(rootView, id);
        if (ibtnSvrSmall == null) {
            break missingId;
        }

        
        id = R.id.ibtn_web_back;
        
        ImageButton ibtnWebBack = ViewBindings.findChildViewById(rootView, id);
        if (ibtnWebBack == null) {
            break missingId;
        }

        
        id = R.id.ibtn_web_full;
        
        ImageButton ibtnWebFull = ViewBindings.findChildViewById(rootView, id);
        if (ibtnWebFull == null) {
            break missingId;
        }

        
        id = R.id.ibtn_web_small;
        
        ImageButton ibtnWebSmall = ViewBindings.findChildViewById(rootView, id);
        // The sixth ImageButton lookup. All six share the ImageButton cast, so a plain ImageView
        // under any of these ids would fail with a ClassCastException.
        if (ibtnWebSmall == null) {
            break missingId;
        }

        
        id = R.id.info_control;
        
        TextView infoControl = ViewBindings.findChildViewById(rootView, id);
        if (infoControl == null) {
            break missingId;
        }

        
        id = R.id.iv_icon;
        
        ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
        if (ivIcon == null) {
            break missingId;
        }

        
        id = R.id.iv_pen1;
        
        ImageView ivPen1 = ViewBindings.findChildViewById(rootView, id);
        if (ivPen1 == null) {
            break missingId;
        }

        
        id = R.id.iv_pen2;
        
        ImageView ivPen2 = ViewBindings.findChildViewById(rootView, id);
        if (ivPen2 == null) {
            break missingId;
        }

        
        id = R.id.iv_svr_light;
        
        ImageView ivSvrLight = ViewBindings.findChildViewById(rootView, id);
        if (ivSvrLight == null) {
            break missingId;
        }

        
        id = R.id.iv_thumbnail;
        
        ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
        if (ivThumbnail == null) {
            break missingId;
        }

        
        id = R.id.iv_web_light;
        
        ImageView ivWebLight = ViewBindings.findChildViewById(rootView, id);
        if (ivWebLight == null) {
            break missingId;
        }

        
        id = R.id.ll_control;
        
        LinearLayout llControl = ViewBindings.findChildViewById(rootView, id);
        if (llControl == null) {
            break missingId;
        }

        
        id = R.id.ll_cooldown_speed;
        
        LinearLayout llCooldownSpeed = ViewBindings.findChildViewById(rootView, id);
        if (llCooldownSpeed == null) {
            break missingId;
        }

        
        id = R.id.ll_nozzle1_out;
        
        LinearLayout llNozzle1Out = ViewBindings.findChildViewById(rootView, id);
        if (llNozzle1Out == null) {
            break missingId;
        }

        
        id = R.id.ll_nozzle2_out;
        
        LinearLayout llNozzle2Out = ViewBindings.findChildViewById(rootView, id);
        if (llNozzle2Out == null) {
            break missingId;
        }

        
        id = R.id.ll_print_speed;
        
        LinearLayout llPrintSpeed = ViewBindings.findChildViewById(rootView, id);
        if (llPrintSpeed == null) {
            break missingId;
        }

        
        id = R.id.ll_svr_light;
        
        LinearLayout llSvrLight = ViewBindings.findChildViewById(rootView, id);
        if (llSvrLight == null) {
            break missingId;
        }

        
        id = R.id.ll_tips;
        
        LinearLayout llTips = ViewBindings.findChildViewById(rootView, id);
        if (llTips == null) {
            break missingId;
        }

        
        id = R.id.ll_web_light;
        
        LinearLayout llWebLight = ViewBindings.findChildViewById(rootView, id);
        if (llWebLight == null) {
            break missingId;
        }

        
        id = R.id.loading;
        
        LinearLayout loading = ViewBindings.findChildViewById(rootView, id);
        if (loading == null) {
            break missingId;
        }

        
        id = R.id.loading_text;
        
        TextView loadingText = ViewBindings.findChildViewById(rootView, id);
        if (loadingText == null) {
            break missingId;
        }

        
        id = R.id.nsv_content;
        
        // Looks up the NestedScrollView. Because the search covers all descendants, a view nested
        // inside this scroll container can still be found from rootView.
        NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
        if (nsvContent == null) {
            break missingId;
        }

        
        id = R.id.other_control;
        
        TextView otherControl = ViewBindings.findChildViewById(rootView, id);
        if (otherControl == null) {
            break missingId;
        }

        
        id = R.id.pause;
        
        LinearLayout pause = ViewBindings.findChildViewById(rootView, id);
        if (pause == null) {
            break missingId;
        }

        
        id = R.id.pause_image;
        
        ImageView pauseImage = ViewBindings.findChildViewById(rootView, id);
        if (pauseImage == null) {
            break missingId;
        }

        
        id = R.id.pause_text;
        
        TextView pauseText = ViewBindings.findChildViewById(rootView, id);
        if (pauseText == null) {
            break missingId;
        }

        
        id = R.id.power;
        
        LinearLayout power = ViewBindings.findChildViewById(rootView, id);
        if (power == null) {
            break missingId;
        }

        
        id = R.id.print_info_layout;
        
        LinearLayout printInfoLayout = ViewBindings.findChildViewById(rootView, id);
        if (printInfoLayout == null) {
            break missingId;
        }

        
        id = R.id.print_progress;
        
        // The cast to the library progress-bar type happens here, so the layout's declared class
        // for print_progress is checked at bind time rather than on first use.
        ZzHorizontalProgressBar printProgress = ViewBindings.findChildViewById(rootView, id);
        if (printProgress == null) {
            break missingId;
        }

        
        id = R.id.print_progress_text;
        
        TextView printProgressText = ViewBindings.findChildViewById(rootView, id);
        if (printProgressText == null) {
            break missingId;
        }

        
        id = R.id.print_progress_time;
        
        TextView printProgressTime = ViewBindings.findChildViewById(rootView, id);
        if (printProgressTime == null) {
            break missingId;
        }

        
        id = R.id.progress_layout;
        
        LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
        if (progressLayout == null) {
            break missingId;
        }

        
        id = R.id.rl_svr;
        
        RelativeLayout rlSvr = ViewBindings.findChildViewById(rootView, id);
        if (rlSvr == null) {
            break missingId;
        }

        
        id = R.id.rl_web;
        
        RelativeLayout rlWeb = ViewBindings.findChildViewById(rootView, id);
        if (rlWeb == null) {
            break missingId;
        }

        
        id = R.id.stop;
        
        LinearLayout stop = ViewBindings.findChildViewById(rootView, id);
        if (stop == null) {
            break missingId;
        }

        
        id = R.id.svr_remote_renderer;
        
        // Fails with the missing-view exception if the renderer is absent from the layout, and
        // with a ClassCastException if it is present under a different class.
        RotationSurfaceViewRenderer svrRemoteRenderer = ViewBindings.findChildViewById(rootView, id);
        if (svrRemoteRenderer == null) {
            break missingId;
        }

        
        // The four temperature groups are checked one group at a time: current, icon, target, then
        // the container. So for group 2, temp2_current is reported before temp2a if both are
        // missing.
        id = R.id.temp1_current;
        
        TextView temp1Current = ViewBindings.findChildViewById(rootView, id);
        if (temp1Current == null) {
            break missingId;
        }

        
        id = R.id.temp1_icon;
        
        ImageView temp1Icon = ViewBindings.findChildViewById(rootView, id);
        if (temp1Icon == null) {
            break missingId;
        }

        
        id = R.id.temp1_target;
        
        TextView temp1Target = ViewBindings.findChildViewById(rootView, id);
        if (temp1Target == null) {
            break missingId;
        }

        
        id = R.id.temp1a;
        
        LinearLayout temp1a = ViewBindings.findChildViewById(rootView, id);
        if (temp1a == null) {
            break missingId;
        }

        
        id = R.id.temp2_current;
        
        TextView temp2Current = ViewBindings.findChildViewById(rootView, id);
        if (temp2Current == null) {
            break missingId;
        }

        
        id = R.id.temp2_icon;
        
        ImageView temp2Icon = ViewBindings.findChildViewById(rootView, id);
        if (temp2Icon == null) {
            break missingId;
        }

        
        id = R.id.temp2_target;
        
        TextView temp2Target = ViewBindings.findChildViewById(rootView, id);
        if (temp2Target == null) {
            break missingId;
        }

        
        id = R.id.temp2a;
        
        LinearLayout temp2a = ViewBindings.findChildViewById(rootView, id);
        if (temp2a == null) {
            break missingId;
        }

        
        id = R.id.temp3_current;
        
        TextView temp3Current = ViewBindings.findChildViewById(rootView, id);
        if (temp3Current == null) {
            break missingId;
        }

        
        id = R.id.temp3_icon;
        
        ImageView temp3Icon = ViewBindings.findChildViewById(rootView, id);
        if (temp3Icon == null) {
            break missingId;
        }

        
        id = R.id.temp3_target;
        
        TextView temp3Target = ViewBindings.findChildViewById(rootView, id);
        if (temp3Target == null) {
            break missingId;
        }

        
        id = R.id.temp3a;
        
        LinearLayout temp3a = ViewBindings.findChildViewById(rootView, id);
        if (temp3a == null) {
            break missingId;
        }

        
        id = R.id.temp4_current;
        
        TextView temp4Current = ViewBindings.findChildViewById(rootView, id);
        if (temp4Current == null) {
            break missingId;
        }

        
        id = R.id.temp4_icon;
        
        ImageView temp4Icon = ViewBindings.findChildViewById(rootView, id);
        if (temp4Icon == null) {
            break missingId;
        }

        
        id = R.id.temp4_target;
        
        TextView temp4Target = ViewBindings.findChildViewById(rootView, id);
        if (temp4Target == null) {
            break missingId;
        }

        
        id = R.id.temp4a;
        
        LinearLayout temp4a = ViewBindings.findChildViewById(rootView, id);
        if (temp4a == null) {
            break missingId;
        }

        
        // Same pattern for the testing container. The break below still leads to the single throw
        // after the block.
        id = R.id.testing;
        
        LinearLayout testing = ViewBindings.findChildViewById(rootView, id);
        if (testing == null) {
            break missingId;
        }

        
        id = R.id.tv_chamber_target;
        
        TextView tvChamberTarget = ViewBindings.findChildViewById(rootView, id);
        if (tvChamberTarget == null) {
            break missingId;
        }

        
        id = R.id.tv_chamber_temperature;
        
        TextView tvChamberTemperature = ViewBindings.findChildViewById(rootView, id);
        if (tvChamberTemperature == null) {
            break missingId;
        }

        
        id = R.id.tv_cooldown_speed;
        
        TextView tvCooldownSpeed = ViewBindings.findChildViewById(rootView, id);
        if (tvCooldownSpeed == null) {
            break missingId;
        }

        
        id = R.id.tv_file_name;
        
        TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
        if (tvFileName == null) {
            break missingId;
        }

        
        id = R.id.tv_nozzle1_out;
        
        TextView tvNozzle1Out = ViewBindings.findChildViewById(rootView, id);
        if (tvNozzle1Out == null) {
            break missingId;
        }

        
        id = R.id.tv_nozzle2_out;
        
        TextView tvNozzle2Out = ViewBindings.findChildViewById(rootView, id);
        if (tvNozzle2Out == null) {
            break missingId;
        }

        
        id = R.id.tv_print_speed;
        
        TextView tvPrintSpeed = ViewBindings.findChildViewById(rootView, id);
        if (tvPrintSpeed == null) {
            break missingId;
        }

        
        id = R.id.tv_print_time;
        
        TextView tvPrintTime = ViewBindings.findChildViewById(rootView, id);
        if (tvPrintTime == null) {
            break missingId;
        }

        
        id = R.id.tv_remaining_time;
        
        TextView tvRemainingTime = ViewBindings.findChildViewById(rootView, id);
        if (tvRemainingTime == null) {
            break missingId;
        }

        
        id = R.id.tv_set_time;
        
        TextView tvSetTime = ViewBindings.findChildViewById(rootView, id);
        if (tvSetTime == null) {
            break missingId;
        }

        
        id = R.id.video_layout;
        
        // Cast to FrameLayout. This is the only FrameLayout lookup in this method.
        FrameLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
        if (videoLayout == null) {
            break missingId;
        }

        
        id = R.id.wait_layout;
        
        LinearLayout waitLayout = ViewBindings.findChildViewById(rootView, id);
        if (waitLayout == null) {
            break missingId;
        }

        
        id = R.id.wait_text;
        
        TextView waitText = ViewBindings.findChildViewById(rootView, id);
        if (waitText == null) {
            break missingId;
        }

        
        id = R.id.web_view;
        
        // The final lookup. Once it passes, every id has been resolved and control falls through
        // to the constructor call.
        WebView webView = ViewBindings.findChildViewById(rootView, id);
        if (webView == null) {
            break missingId;
        }

        // Casts the root to LinearLayout only after all lookups have succeeded. A non-LinearLayout
        // root that has all the ids therefore fails here with a ClassCastException, not with the
        // missing-view message.
        return new ActivityKlipperControl2Binding((LinearLayout) rootView, btnControl, camOpen,
                diskBtn, diskIcon, diskText, errorControl, free, freeText, hotDiskLayout, iTitle,
                ibtnSvrBack, ibtnSvrFull, ibtnSvrSmall, ibtnWebBack, ibtnWebFull, ibtnWebSmall,
                infoControl, ivIcon, ivPen1, ivPen2, ivSvrLight, ivThumbnail, ivWebLight,
                llControl, llCooldownSpeed, llNozzle1Out, llNozzle2Out, llPrintSpeed, llSvrLight,
                llTips, llWebLight, loading, loadingText, nsvContent, otherControl, pause,
                pauseImage, pauseText, power, printInfoLayout, printProgress, printProgressText,
                printProgressTime, progressLayout, rlSvr, rlWeb, stop, svrRemoteRenderer,
                temp1Current, temp1Icon, temp1Target, temp1a, temp2Current, temp2Icon, temp2Target,
                temp2a, temp3Current, temp3Icon, temp3Target, temp3a, temp4Current, temp4Icon,
                temp4Target, temp4a, testing, tvChamberTarget, tvChamberTemperature,
                tvCooldownSpeed, tvFileName, tvNozzle1Out, tvNozzle2Out, tvPrintSpeed, tvPrintTime,
                tvRemainingTime, tvSetTime, videoLayout, waitLayout, waitText, webView);
        }
        // Reached only through a break. getResourceName turns the recorded int id into its
        // package:type/entry name, for example a name ending in ":id/web_view". That gives a
        // readable message instead of a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the @NonNull return promise. The message is the
        // fixed prefix joined with that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
