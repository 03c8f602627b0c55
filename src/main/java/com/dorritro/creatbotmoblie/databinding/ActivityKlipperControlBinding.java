/*
 * Binds the views of the activity_klipper_control layout to typed fields, so activity code can
 * reach them without repeated lookups. Callers either inflate the layout through one of the
 * inflate overloads, which both end in bind, or pass an already inflated tree straight to bind.
 * bind looks up each required view by resource id in a fixed order and binds the included title
 * layout as a nested binding. It builds the object only after every lookup has succeeded. The
 * result holds final references into that one tree, and getRoot hands back its root LinearLayout,
 * typically for setContentView or for adding to a container.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.v3.widget.rtc.RotationSurfaceViewRenderer;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

/**
 * Every field is assigned once in the private constructor, so the static factories are the only
 * way to get an instance, and each fresh inflate yields its own independent set of views.
 */
public final class ActivityKlipperControlBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts whatever view it receives to LinearLayout, so the
   * layout's top-level element must be one, or binding ends in a ClassCastException after all
   * lookups have passed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnControl;

  @NonNull
  public final ImageView camOpen;

  @NonNull
  public final LinearLayout diskBtn;

  @NonNull
  public final ImageView diskIcon;

  @NonNull
  public final TextView diskText;

  @NonNull
  public final TextView errorControl;

  @NonNull
  public final LinearLayout free;

  @NonNull
  public final TextView freeText;

  @NonNull
  public final LinearLayout hotDiskLayout;

  /**
   * Unlike the other fields this is a nested binding rather than a view: bind finds the included
   * layout's root under i_title and wraps it with NewTitleLayoutBinding.bind, so the title's child
   * views are reached through this object.
   */
  @NonNull
  public final NewTitleLayoutBinding iTitle;

  @NonNull
  public final ImageButton ibtnSvrBack;

  @NonNull
  public final ImageButton ibtnSvrFull;

  @NonNull
  public final ImageButton ibtnSvrSmall;

  @NonNull
  public final ImageButton ibtnWebBack;

  @NonNull
  public final ImageButton ibtnWebFull;

  @NonNull
  public final ImageButton ibtnWebSmall;

  @NonNull
  public final TextView infoControl;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final LinearLayout llCooldownSpeed;

  @NonNull
  public final LinearLayout llNozzle1Out;

  @NonNull
  public final LinearLayout llNozzle2Out;

  @NonNull
  public final LinearLayout llPrintSpeed;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView otherControl;

  @NonNull
  public final LinearLayout pause;

  @NonNull
  public final ImageView pauseImage;

  @NonNull
  public final TextView pauseText;

  @NonNull
  public final LinearLayout power;

  @NonNull
  public final LinearLayout printInfoLayout;

  /**
   * Typed as the library's ZzHorizontalProgressBar, so the layout must declare that class or a
   * subclass under print_progress; any other view class there fails at bind time with a
   * ClassCastException, not with the missing-id message.
   */
  @NonNull
  public final ZzHorizontalProgressBar printProgress;

  @NonNull
  public final TextView printProgressText;

  @NonNull
  public final TextView printProgressTime;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final RelativeLayout rlSvr;

  @NonNull
  public final RelativeLayout rlWeb;

  @NonNull
  public final LinearLayout stop;

  /**
   * Same rule as the progress bar: the view under svr_remote_renderer must be a
   * RotationSurfaceViewRenderer, a widget class from this app's own rtc package.
   */
  @NonNull
  public final RotationSurfaceViewRenderer svrRemoteRenderer;

  @NonNull
  public final TextView temp1Current;

  @NonNull
  public final ImageView temp1Icon;

  @NonNull
  public final TextView temp1Target;

  @NonNull
  public final LinearLayout temp1a;

  @NonNull
  public final TextView temp2Current;

  @NonNull
  public final ImageView temp2Icon;

  @NonNull
  public final TextView temp2Target;

  @NonNull
  public final LinearLayout temp2a;

  @NonNull
  public final TextView temp3Current;

  @NonNull
  public final ImageView temp3Icon;

  @NonNull
  public final TextView temp3Target;

  @NonNull
  public final LinearLayout temp3a;

  @NonNull
  public final TextView temp4Current;

  @NonNull
  public final ImageView temp4Icon;

  @NonNull
  public final TextView temp4Target;

  @NonNull
  public final LinearLayout temp4a;

  @NonNull
  public final TextView tvCooldownSpeed;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvNozzle1Out;

  @NonNull
  public final TextView tvNozzle2Out;

  @NonNull
  public final TextView tvPrintSpeed;

  @NonNull
  public final TextView tvPrintTime;

  @NonNull
  public final FrameLayout videoLayout;

  @NonNull
  public final LinearLayout waitLayout;

  @NonNull
  public final TextView waitText;

  /**
   * The binding only stores this reference; loading content into the WebView and releasing it are
   * left to the code that owns the binding.
   */
  @NonNull
  public final WebView webView;

  /**
   * Parameters arrive in the same order as the fields are declared, and bind passes them
   * positionally; because dozens of neighbours share a type (TextView, LinearLayout, ImageButton),
   * swapping two in either list would still compile but wire the wrong view to a field.
   */
  private ActivityKlipperControlBinding(@NonNull LinearLayout rootView, @NonNull Button btnControl,
      @NonNull ImageView camOpen, @NonNull LinearLayout diskBtn, @NonNull ImageView diskIcon,
      @NonNull TextView diskText, @NonNull TextView errorControl, @NonNull LinearLayout free,
      @NonNull TextView freeText, @NonNull LinearLayout hotDiskLayout,
      @NonNull NewTitleLayoutBinding iTitle, @NonNull ImageButton ibtnSvrBack,
      @NonNull ImageButton ibtnSvrFull, @NonNull ImageButton ibtnSvrSmall,
      @NonNull ImageButton ibtnWebBack, @NonNull ImageButton ibtnWebFull,
      @NonNull ImageButton ibtnWebSmall, @NonNull TextView infoControl, @NonNull ImageView ivIcon,
      @NonNull ImageView ivThumbnail, @NonNull LinearLayout llCooldownSpeed,
      @NonNull LinearLayout llNozzle1Out, @NonNull LinearLayout llNozzle2Out,
      @NonNull LinearLayout llPrintSpeed, @NonNull LinearLayout loading,
      @NonNull TextView loadingText, @NonNull TextView otherControl, @NonNull LinearLayout pause,
      @NonNull ImageView pauseImage, @NonNull TextView pauseText, @NonNull LinearLayout power,
      @NonNull LinearLayout printInfoLayout, @NonNull ZzHorizontalProgressBar printProgress,
      @NonNull TextView printProgressText, @NonNull TextView printProgressTime,
      @NonNull LinearLayout progressLayout, @NonNull RelativeLayout rlSvr,
      @NonNull RelativeLayout rlWeb, @NonNull LinearLayout stop,
      @NonNull RotationSurfaceViewRenderer svrRemoteRenderer, @NonNull TextView temp1Current,
      @NonNull ImageView temp1Icon, @NonNull TextView temp1Target,
      @NonNull LinearLayout temp1a, @NonNull TextView temp2Current,
      @NonNull ImageView temp2Icon, @NonNull TextView temp2Target, @NonNull LinearLayout temp2a,
      @NonNull TextView temp3Current, @NonNull ImageView temp3Icon,
      @NonNull TextView temp3Target, @NonNull LinearLayout temp3a,
      @NonNull TextView temp4Current, @NonNull ImageView temp4Icon,
      @NonNull TextView temp4Target, @NonNull LinearLayout temp4a,
      @NonNull TextView tvCooldownSpeed, @NonNull TextView tvFileName,
      @NonNull TextView tvNozzle1Out, @NonNull TextView tvNozzle2Out,
      @NonNull TextView tvPrintSpeed, @NonNull TextView tvPrintTime,
      @NonNull FrameLayout videoLayout, @NonNull LinearLayout waitLayout,
      @NonNull TextView waitText, @NonNull WebView webView) {
    // No null checks happen here: the @NonNull promises hold only because bind has already
    // rejected every null lookup before calling this constructor.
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
    this.ivThumbnail = ivThumbnail;
    this.llCooldownSpeed = llCooldownSpeed;
    this.llNozzle1Out = llNozzle1Out;
    this.llNozzle2Out = llNozzle2Out;
    this.llPrintSpeed = llPrintSpeed;
    this.loading = loading;
    this.loadingText = loadingText;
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
    this.tvCooldownSpeed = tvCooldownSpeed;
    this.tvFileName = tvFileName;
    this.tvNozzle1Out = tvNozzle1Out;
    this.tvNozzle2Out = tvNozzle2Out;
    this.tvPrintSpeed = tvPrintSpeed;
    this.tvPrintTime = tvPrintTime;
    this.videoLayout = videoLayout;
    this.waitLayout = waitLayout;
    this.waitText = waitText;
    this.webView = webView;
  }

  /**
   * Returns the same root instance bind received, typed as LinearLayout instead of View, so
   * callers can use LinearLayout methods on it without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a container; with a null parent LayoutInflater ignores the root's own layout_
   * attributes, which suits setContentView, where the activity's content frame supplies the layout
   * params.
   */
  @NonNull
  public static ActivityKlipperControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing false means the attach branch in the three-argument overload never runs, so the null
    // parent is never dereferenced on this path.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKlipperControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asked to; parent is still
    // passed so LayoutInflater builds layout params for the root from it. As a result the returned
    // view is the layout's own LinearLayout rather than the parent, which is what bind needs for
    // its cast.
    View root = inflater.inflate(R.layout.activity_klipper_control, parent, false);
    // Attaching happens before bind runs, so if bind then throws, the root stays added to parent;
    // with attachToParent true the caller must supply a non-null parent for addView to succeed.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups happen in bind; a missing view reaches the caller of inflate as the
    // NullPointerException thrown at the end of bind.
    return bind(root);
  }

  /**
   * Works on any tree built from this layout, including one inflated elsewhere, since views are
   * matched by id alone. If rootView is not a ViewGroup, every lookup yields null, so bind fails
   * on the first id, btn_control.
   */
  @NonNull
  public static ActivityKlipperControlBinding bind(@NonNull View rootView) {
    // Always holds the resource id of the lookup most recently attempted; it is declared outside
    // the labelled block so that after a break it still names the view that was not found, for the
    // error message.
    int id;
    // Labelled block used as a structured early exit: each failed lookup breaks out to the error
    // path, and only the return at its end leaves bind normally, so reaching the code after the
    // block always means a lookup failed.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss. Example: if both cam_open and
      // web_view are absent, the block breaks at cam_open with id equal to R.id.cam_open, web_view
      // is never checked, and the message names only cam_open.
      id = R.id.btn_control;
      // findChildViewById is generic and casts unchecked; the real type check happens when its
      // result is assigned to the typed local, so a view of the wrong class under a matching id
      // throws ClassCastException here. It searches the children of rootView, so an id carried
      // only by rootView itself is not found.
      Button btnControl = ViewBindings.findChildViewById(rootView, id);
      if (btnControl == null) {
        break missingId;
      }

      id = R.id.cam_open;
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

      // The included title layout is looked up as a plain View because only its root is needed at
      // this level; NewTitleLayoutBinding.bind then resolves the views inside it.
      id = R.id.i_title;
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      // This call sits inside the labelled block but no break guards it; nothing here catches what
      // it throws, so any exception it raises leaves bind directly instead of going through the
      // missing-id message below.
      NewTitleLayoutBinding iTitleBinding = NewTitleLayoutBinding.bind(iTitle);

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

      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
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
      RotationSurfaceViewRenderer svrRemoteRenderer = ViewBindings.findChildViewById(rootView, id);
      if (svrRemoteRenderer == null) {
        break missingId;
      }

      // The four temp groups repeat the same four-lookup pattern, each needing its current, icon,
      // target and container views. Groups are checked in ascending number, so with temp2_icon
      // missing the error names temp2_icon even if temp3 and temp4 views are absent too.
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

      id = R.id.video_layout;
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

      // Last lookup in the chain; only when this one is also found does control fall through to
      // the constructor call.
      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order one for one; the cast of rootView
      // to LinearLayout happens only here, after every id has been found.
      return new ActivityKlipperControlBinding((LinearLayout) rootView, btnControl, camOpen,
          diskBtn, diskIcon, diskText, errorControl, free, freeText, hotDiskLayout, iTitleBinding,
          ibtnSvrBack, ibtnSvrFull, ibtnSvrSmall, ibtnWebBack, ibtnWebFull, ibtnWebSmall,
          infoControl, ivIcon, ivThumbnail, llCooldownSpeed, llNozzle1Out, llNozzle2Out,
          llPrintSpeed, loading, loadingText, otherControl, pause, pauseImage, pauseText, power,
          printInfoLayout, printProgress, printProgressText, printProgressTime, progressLayout,
          rlSvr, rlWeb, stop, svrRemoteRenderer, temp1Current, temp1Icon, temp1Target, temp1a,
          temp2Current, temp2Icon, temp2Target, temp2a, temp3Current, temp3Icon, temp3Target, temp3a,
          temp4Current, temp4Icon, temp4Target, temp4a, tvCooldownSpeed, tvFileName, tvNozzle1Out,
          tvNozzle2Out, tvPrintSpeed, tvPrintTime, videoLayout, waitLayout, waitText, webView);
    }
    // getResourceName turns the numeric id into its full name in the form package:type/entry, for
    // example the app package followed by ":id/cam_open", so the message points at a layout
    // element instead of a bare integer. If the id has no resource entry, getResourceName itself
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and both inflate overloads either
    // receive a fully populated binding or get an exception, never a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
