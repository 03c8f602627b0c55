/*
 * Holds typed references to the views in the activity_control layout, so callers can use them
 * without repeated ID lookups. A caller gets an instance from inflate, which inflates the layout
 * and hands the new tree to bind, or from bind directly on a tree inflated elsewhere. bind looks
 * up each view by ID in a fixed order. If any view is absent, it throws before constructing
 * anything, so an instance never holds a null view. Every field is final and set once by the
 * private constructor; the class keeps no other state and does no work after binding.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

/**
 * Fields match the layout IDs one to one, each named from its ID with underscores turned to camel
 * case; for example, hot_disk_layout becomes hotDiskLayout and cam_open becomes camOpen.
 */
public final class ActivityControlBinding implements ViewBinding {
   /**
    * The inflated layout's top-level view, returned by getRoot. bind casts it to LinearLayout
    * without a check, so any other root type fails with ClassCastException.
    */
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final ImageView allBtn;

   @NonNull
   public final ImageView camOpen;

   /**
    * This is not a separate child: bind fills it with the root view itself, so container and
    * getRoot() are the same object and a change made through one is seen through the other.
    */
   @NonNull
   public final LinearLayout container;

   @NonNull
   public final LinearLayout diskBtn;

   @NonNull
   public final ImageView diskIcon;

   @NonNull
   public final TextView diskText;

   @NonNull
   public final LinearLayout hotDiskLayout;

   @NonNull
   public final LinearLayout hotF;

   @NonNull
   public final ImageView hotFImage;

   @NonNull
   public final TextView hotFText;

   @NonNull
   public final TextView ibXAdd;

   @NonNull
   public final TextView ibXM;

   @NonNull
   public final TextView ibYAdd;

   @NonNull
   public final TextView ibYM;

   /**
    * Like settings and tvTitle, this field uses an AppCompat type, so the layout must produce that
    * class or a subclass for this ID; a plain ImageView would fail the cast in bind.
    */
   @NonNull
   public final AppCompatImageView ivBack;

   @NonNull
   public final LinearLayout llNozzle2Out;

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
   public final LinearLayout printInfoLayout;

   /**
    * Typed as the third-party ZzHorizontalProgressBar, so the view with ID print_progress must be
    * that widget or a subclass for bind to succeed.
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
   public final AppCompatImageView settings;

   @NonNull
   public final LinearLayout stop;

   @NonNull
   public final TextView temp1Current;

   @NonNull
   public final TextView temp1Target;

   @NonNull
   public final LinearLayout temp1a;

   @NonNull
   public final TextView temp2Current;

   @NonNull
   public final TextView temp2Target;

   @NonNull
   public final LinearLayout temp2a;

   @NonNull
   public final TextView temp3Current;

   @NonNull
   public final TextView temp3Target;

   @NonNull
   public final LinearLayout temp3a;

   @NonNull
   public final TextView temp4Current;

   @NonNull
   public final TextView temp4Target;

   @NonNull
   public final LinearLayout temp4a;

   @NonNull
   public final TextView tvCooldownSpeed;

   @NonNull
   public final TextView tvError;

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
   public final AppCompatTextView tvTitle;

   @NonNull
   public final LinearLayout waitLayout;

   @NonNull
   public final TextView waitText;

   /**
    * bind only finds this WebView and stores it; nothing here configures it or loads content into
    * it.
    */
   @NonNull
   public final WebView webView;

   @NonNull
   public final ImageView xxBtn;

   @NonNull
   public final LinearLayout xyzLayout;

   @NonNull
   public final ImageView yyBtn;

   @NonNull
   public final TextView zsBtn;

   @NonNull
   public final TextView zxBtn;

   @NonNull
   public final ImageView zzBtn;

   /**
    * Private, so instances come only from bind, which has already checked every argument for null.
    * Many neighbouring parameters share a type, such as the run of TextViews. A reordered argument
    * in bind's call would still compile and quietly swap two views, so keep that call aligned with
    * this signature.
    */
   private ActivityControlBinding(@NonNull LinearLayout rootView, @NonNull ImageView allBtn,
         @NonNull ImageView camOpen, @NonNull LinearLayout container, @NonNull LinearLayout diskBtn,
         @NonNull ImageView diskIcon, @NonNull TextView diskText, @NonNull LinearLayout hotDiskLayout,
         @NonNull LinearLayout hotF, @NonNull ImageView hotFImage, @NonNull TextView hotFText,
         @NonNull TextView ibXAdd, @NonNull TextView ibXM, @NonNull TextView ibYAdd, @NonNull TextView ibYM,
         @NonNull AppCompatImageView ivBack, @NonNull LinearLayout llNozzle2Out, @NonNull LinearLayout loading,
         @NonNull TextView loadingText, @NonNull TextView otherControl, @NonNull LinearLayout pause,
         @NonNull ImageView pauseImage, @NonNull TextView pauseText, @NonNull LinearLayout printInfoLayout,
         @NonNull ZzHorizontalProgressBar printProgress, @NonNull TextView printProgressText,
         @NonNull TextView printProgressTime, @NonNull LinearLayout progressLayout,
         @NonNull AppCompatImageView settings, @NonNull LinearLayout stop, @NonNull TextView temp1Current,
         @NonNull TextView temp1Target, @NonNull LinearLayout temp1a, @NonNull TextView temp2Current,
         @NonNull TextView temp2Target, @NonNull LinearLayout temp2a, @NonNull TextView temp3Current,
         @NonNull TextView temp3Target, @NonNull LinearLayout temp3a, @NonNull TextView temp4Current,
         @NonNull TextView temp4Target, @NonNull LinearLayout temp4a, @NonNull TextView tvCooldownSpeed,
         @NonNull TextView tvError, @NonNull TextView tvFileName, @NonNull TextView tvNozzle1Out,
         @NonNull TextView tvNozzle2Out, @NonNull TextView tvPrintSpeed, @NonNull TextView tvPrintTime,
         @NonNull AppCompatTextView tvTitle, @NonNull LinearLayout waitLayout, @NonNull TextView waitText,
         @NonNull WebView webView, @NonNull ImageView xxBtn, @NonNull LinearLayout xyzLayout,
         @NonNull ImageView yyBtn, @NonNull TextView zsBtn, @NonNull TextView zxBtn, @NonNull ImageView zzBtn) {
    this.rootView = rootView;
    this.allBtn = allBtn;
    this.camOpen = camOpen;
    this.container = container;
    this.diskBtn = diskBtn;
    this.diskIcon = diskIcon;
    this.diskText = diskText;
    this.hotDiskLayout = hotDiskLayout;
    this.hotF = hotF;
    this.hotFImage = hotFImage;
    this.hotFText = hotFText;
    this.ibXAdd = ibXAdd;
    this.ibXM = ibXM;
    this.ibYAdd = ibYAdd;
    this.ibYM = ibYM;
    this.ivBack = ivBack;
    this.llNozzle2Out = llNozzle2Out;
    this.loading = loading;
    this.loadingText = loadingText;
    this.otherControl = otherControl;
    this.pause = pause;
    this.pauseImage = pauseImage;
    this.pauseText = pauseText;
    this.printInfoLayout = printInfoLayout;
    this.printProgress = printProgress;
    this.printProgressText = printProgressText;
    this.printProgressTime = printProgressTime;
    this.progressLayout = progressLayout;
    this.settings = settings;
    this.stop = stop;
    this.temp1Current = temp1Current;
    this.temp1Target = temp1Target;
    this.temp1a = temp1a;
    this.temp2Current = temp2Current;
    this.temp2Target = temp2Target;
    this.temp2a = temp2a;
    this.temp3Current = temp3Current;
    this.temp3Target = temp3Target;
    this.temp3a = temp3a;
    this.temp4Current = temp4Current;
    this.temp4Target = temp4Target;
    this.temp4a = temp4a;
    this.tvCooldownSpeed = tvCooldownSpeed;
    this.tvError = tvError;
    this.tvFileName = tvFileName;
    this.tvNozzle1Out = tvNozzle1Out;
    this.tvNozzle2Out = tvNozzle2Out;
    this.tvPrintSpeed = tvPrintSpeed;
    this.tvPrintTime = tvPrintTime;
    this.tvTitle = tvTitle;
    this.waitLayout = waitLayout;
    this.waitText = waitText;
    this.webView = webView;
    this.xxBtn = xxBtn;
    this.xyzLayout = xyzLayout;
    this.yyBtn = yyBtn;
    this.zsBtn = zsBtn;
    this.zxBtn = zxBtn;
    this.zzBtn = zzBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means this overload never reaches the addView branch. The
    // root gets no layout params from a parent and is not attached to any parent.
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so LayoutInflater returns the layout's own root
   * rather than the parent; a given parent still supplies the layout params. Attaching is then a
   * separate addView, so attachToParent true requires a non-null parent.
   */
  @NonNull
  public static ActivityControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if bind throws, the root has already been added to parent.
    return bind(root);
  }

  /**
   * Resolves each required view under rootView and returns a binding only when every one is
   * present. Otherwise it throws NullPointerException naming the first missing ID in lookup order.
   */
  @NonNull
  public static ActivityControlBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its value survives the break and still names the
    // lookup that failed.
    int id;
    // Each failed lookup breaks to the shared error path below instead of repeating the throw, and
    // success returns from inside the block. Code after the block therefore runs only on failure.
    missingId: {
      // Each step sets id before its lookup, so on failure id is exactly the view that was absent.
      // findChildViewById searches rootView's descendants and yields null when none has the ID.
      id = R.id.allBtn;
      // The generic result is cast to the declared type at assignment. A view that has this ID but
      // a different class throws ClassCastException here instead of reaching the missing-ID
      // message.
      ImageView allBtn = ViewBindings.findChildViewById(rootView, id);
      if (allBtn == null) {
        break missingId;
      }

      id = R.id.cam_open;
      ImageView camOpen = ViewBindings.findChildViewById(rootView, id);
      if (camOpen == null) {
        break missingId;
      }

      // No lookup here: the root itself is reused as container. This cast, like the one in the
      // final constructor call, throws ClassCastException if the layout's top-level view is not a
      // LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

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

      id = R.id.hot_disk_layout;
      LinearLayout hotDiskLayout = ViewBindings.findChildViewById(rootView, id);
      if (hotDiskLayout == null) {
        break missingId;
      }

      id = R.id.hotF;
      LinearLayout hotF = ViewBindings.findChildViewById(rootView, id);
      if (hotF == null) {
        break missingId;
      }

      id = R.id.hotF_image;
      ImageView hotFImage = ViewBindings.findChildViewById(rootView, id);
      if (hotFImage == null) {
        break missingId;
      }

      id = R.id.hotF_text;
      TextView hotFText = ViewBindings.findChildViewById(rootView, id);
      if (hotFText == null) {
        break missingId;
      }

      id = R.id.ib_x_add;
      TextView ibXAdd = ViewBindings.findChildViewById(rootView, id);
      if (ibXAdd == null) {
        break missingId;
      }

      id = R.id.ib_x_m;
      TextView ibXM = ViewBindings.findChildViewById(rootView, id);
      if (ibXM == null) {
        break missingId;
      }

      id = R.id.ib_y_add;
      TextView ibYAdd = ViewBindings.findChildViewById(rootView, id);
      if (ibYAdd == null) {
        break missingId;
      }

      id = R.id.ib_y_m;
      TextView ibYM = ViewBindings.findChildViewById(rootView, id);
      if (ibYM == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_nozzle2_out;
      LinearLayout llNozzle2Out = ViewBindings.findChildViewById(rootView, id);
      if (llNozzle2Out == null) {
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

      id = R.id.settings;
      AppCompatImageView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.stop;
      LinearLayout stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      // The temp1 to temp4 groups each look up _current, then _target, then the a container, in
      // numeric order. If several are missing, the message names the earliest one; for example,
      // with temp2_target and temp4a both absent, temp2_target is reported.
      id = R.id.temp1_current;
      TextView temp1Current = ViewBindings.findChildViewById(rootView, id);
      if (temp1Current == null) {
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

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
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

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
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
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.xxBtn;
      ImageView xxBtn = ViewBindings.findChildViewById(rootView, id);
      if (xxBtn == null) {
        break missingId;
      }

      id = R.id.xyz_layout;
      LinearLayout xyzLayout = ViewBindings.findChildViewById(rootView, id);
      if (xyzLayout == null) {
        break missingId;
      }

      id = R.id.yyBtn;
      ImageView yyBtn = ViewBindings.findChildViewById(rootView, id);
      if (yyBtn == null) {
        break missingId;
      }

      id = R.id.zsBtn;
      TextView zsBtn = ViewBindings.findChildViewById(rootView, id);
      if (zsBtn == null) {
        break missingId;
      }

      id = R.id.zxBtn;
      TextView zxBtn = ViewBindings.findChildViewById(rootView, id);
      if (zxBtn == null) {
        break missingId;
      }

      id = R.id.zzBtn;
      ImageView zzBtn = ViewBindings.findChildViewById(rootView, id);
      if (zzBtn == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The arguments must follow the constructor's
      // parameter order exactly, and container appears as a separate argument even though it is
      // the same object as the cast rootView.
      return new ActivityControlBinding((LinearLayout) rootView, allBtn, camOpen, container, diskBtn,
          diskIcon, diskText, hotDiskLayout, hotF, hotFImage, hotFText, ibXAdd, ibXM, ibYAdd, ibYM,
          ivBack, llNozzle2Out, loading, loadingText, otherControl, pause, pauseImage, pauseText,
          printInfoLayout, printProgress, printProgressText, printProgressTime, progressLayout,
          settings, stop, temp1Current, temp1Target, temp1a, temp2Current, temp2Target, temp2a,
          temp3Current, temp3Target, temp3a, temp4Current, temp4Target, temp4a, tvCooldownSpeed,
          tvError, tvFileName, tvNozzle1Out, tvNozzle2Out, tvPrintSpeed, tvPrintTime, tvTitle,
          waitLayout, waitText, webView, xxBtn, xyzLayout, yyBtn, zsBtn, zxBtn, zzBtn);
    }
    // Turns the numeric ID of the failed lookup into its resource name, in package:type/entry
    // form, so the message shows which view the layout lacks. getResourceName throws
    // Resources.NotFoundException if rootView's resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // The message prefix plus the resource name is what marks this NullPointerException as a
    // missing-view failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
