/*
 * Binds the views of the layout `activity_control_backup` to typed fields so that an activity can
 * reach every view without calling findViewById itself. Callers either call `inflate`, which
 * builds the layout and then hands the new root to `bind`, or call `bind` directly on a view tree
 * they already inflated. `bind` looks up each required id in a fixed order and fails fast on the
 * first one it cannot find. Only after every lookup succeeds does it call the private constructor,
 * so a finished instance never holds a null view. The instance keeps no state beyond these final
 * references and is read-only after construction.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.customview.RoundMenuView;
import com.dorritro.creatbotmoblie.customview.SetTempView;
import com.dorritro.creatbotmoblie.customview.loadView.LoadView;

/**
 * One instance per inflated layout, holding final references to the root ConstraintLayout and to
 * each required descendant view; the fields are filled once in the constructor and never
 * reassigned.
 */
public final class ActivityControlBackupBinding implements ViewBinding {
  /**
   * The layout root that `getRoot` returns; it is the same object as `container`, since both come
   * from casting the view passed to `bind`.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView allBtn;

  @NonNull
  public final TextView camOpen;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final ConstraintLayout clProgress;

  /**
   * Not found by an id lookup: `bind` casts the root view to ConstraintLayout and stores it here,
   * so `container == getRoot()` always holds.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout controlview;

  @NonNull
  public final CardView cvCancel;

  @NonNull
  public final CardView cvOnekey;

  @NonNull
  public final CardView cvPause;

  @NonNull
  public final CardView cvResume;

  @NonNull
  public final LinearLayout diskBtn;

  @NonNull
  public final FrameLayout fTitle;

  @NonNull
  public final FrameLayout flWb;

  @NonNull
  public final AppCompatTextView heatingBtn;

  @NonNull
  public final AppCompatImageView hide;

  @NonNull
  public final FrameLayout hotF;

  @NonNull
  public final AppCompatImageButton ibXAdd;

  @NonNull
  public final AppCompatImageButton ibXM;

  @NonNull
  public final AppCompatImageButton ibYAdd;

  @NonNull
  public final AppCompatImageButton ibYM;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivHand;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final LinearLayout listViewss;

  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final LinearLayoutCompat llXz;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final Button pauseBtn;

  @NonNull
  public final LoadView playState;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final TextView progressBarText;

  @NonNull
  public final Button resumeBtn;

  @NonNull
  public final RoundMenuView roundMenuView;

  /**
   * The four CardView/SetTempView pairs are each resolved by their own id in `bind`; nothing
   * checks that a SetTempView sits inside the card with the matching number, only that each id
   * exists somewhere below the root.
   */
  @NonNull
  public final CardView temp1CardView;

  @NonNull
  public final SetTempView temp1a;

  @NonNull
  public final CardView temp2CardView;

  @NonNull
  public final SetTempView temp2a;

  @NonNull
  public final CardView temp3CardView;

  @NonNull
  public final SetTempView temp3a;

  @NonNull
  public final CardView temp4CardView;

  @NonNull
  public final SetTempView temp4a;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvUser;

  @NonNull
  public final TextView tvZ;

  /**
   * Declared as a plain View, so any view class carrying the id `v_zc` satisfies `bind`; callers
   * must cast it themselves to use anything beyond the View API.
   */
  @NonNull
  public final View vZc;

  /**
   * The field's type, not its name, decides what `bind` accepts: the view under id `videoView`
   * must be an AppCompatImageView or a subclass, or the assignment in `bind` throws
   * ClassCastException.
   */
  @NonNull
  public final AppCompatImageView videoView;

  @NonNull
  public final WebView wb;

  @NonNull
  public final CardView xxBtn;

  @NonNull
  public final CardView yyBtn;

  @NonNull
  public final CardView zsBtn;

  @NonNull
  public final CardView zxBtn;

  @NonNull
  public final CardView zzBtn;

  @NonNull
  public final TextView zzTextView;

  /**
   * Private, so `bind` is the only way to build an instance; it does no null checks of its own and
   * relies on `bind` having rejected every missing view before calling it.
   */
  private ActivityControlBackupBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView allBtn, @NonNull TextView camOpen, @NonNull Button cancelBtn,
      @NonNull ConstraintLayout clProgress, @NonNull ConstraintLayout container,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout controlview,
      @NonNull CardView cvCancel, @NonNull CardView cvOnekey, @NonNull CardView cvPause,
      @NonNull CardView cvResume, @NonNull LinearLayout diskBtn, @NonNull FrameLayout fTitle,
      @NonNull FrameLayout flWb, @NonNull AppCompatTextView heatingBtn,
      @NonNull AppCompatImageView hide, @NonNull FrameLayout hotF,
      @NonNull AppCompatImageButton ibXAdd, @NonNull AppCompatImageButton ibXM,
      @NonNull AppCompatImageButton ibYAdd, @NonNull AppCompatImageButton ibYM,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivHand,
      @NonNull AppCompatImageView ivLogo, @NonNull AppCompatImageView ivSetting,
      @NonNull LinearLayout listViewss, @NonNull LinearLayout llUser, @NonNull LinearLayoutCompat llXz,
      @NonNull FrameLayout loadingLayout, @NonNull Button pauseBtn, @NonNull LoadView playState,
      @NonNull ProgressBar progressBar2, @NonNull TextView progressBarText, @NonNull Button resumeBtn,
      @NonNull RoundMenuView roundMenuView, @NonNull CardView temp1CardView,
      @NonNull SetTempView temp1a, @NonNull CardView temp2CardView, @NonNull SetTempView temp2a,
      @NonNull CardView temp3CardView, @NonNull SetTempView temp3a, @NonNull CardView temp4CardView,
      @NonNull SetTempView temp4a, @NonNull TextView tvError, @NonNull TextView tvUser,
      @NonNull TextView tvZ, @NonNull View vZc, @NonNull AppCompatImageView videoView,
      @NonNull WebView wb, @NonNull CardView xxBtn, @NonNull CardView yyBtn, @NonNull CardView zsBtn,
      @NonNull CardView zxBtn, @NonNull CardView zzBtn, @NonNull TextView zzTextView) {
    this.rootView = rootView;
    this.allBtn = allBtn;
    this.camOpen = camOpen;
    this.cancelBtn = cancelBtn;
    this.clProgress = clProgress;
    this.container = container;
    this.contentLayout = contentLayout;
    this.controlview = controlview;
    this.cvCancel = cvCancel;
    this.cvOnekey = cvOnekey;
    this.cvPause = cvPause;
    this.cvResume = cvResume;
    this.diskBtn = diskBtn;
    this.fTitle = fTitle;
    this.flWb = flWb;
    this.heatingBtn = heatingBtn;
    this.hide = hide;
    this.hotF = hotF;
    this.ibXAdd = ibXAdd;
    this.ibXM = ibXM;
    this.ibYAdd = ibYAdd;
    this.ibYM = ibYM;
    this.ivBack = ivBack;
    this.ivHand = ivHand;
    this.ivLogo = ivLogo;
    this.ivSetting = ivSetting;
    this.listViewss = listViewss;
    this.llUser = llUser;
    this.llXz = llXz;
    this.loadingLayout = loadingLayout;
    this.pauseBtn = pauseBtn;
    this.playState = playState;
    this.progressBar2 = progressBar2;
    this.progressBarText = progressBarText;
    this.resumeBtn = resumeBtn;
    this.roundMenuView = roundMenuView;
    this.temp1CardView = temp1CardView;
    this.temp1a = temp1a;
    this.temp2CardView = temp2CardView;
    this.temp2a = temp2a;
    this.temp3CardView = temp3CardView;
    this.temp3a = temp3a;
    this.temp4CardView = temp4CardView;
    this.temp4a = temp4a;
    this.tvError = tvError;
    this.tvUser = tvUser;
    this.tvZ = tvZ;
    this.vZc = vZc;
    this.videoView = videoView;
    this.wb = wb;
    this.xxBtn = xxBtn;
    this.yyBtn = yyBtn;
    this.zsBtn = zsBtn;
    this.zxBtn = zxBtn;
    this.zzBtn = zzBtn;
    this.zzTextView = zzTextView;
  }

  /**
   * Returns the view that an activity would pass to setContentView; because `bind` stores the same
   * cast root in `container`, both references point to one ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no ViewGroup to build LayoutParams from, so the root's
   * layout_ attributes are not applied until the caller adds the view to a parent.
   */
  @NonNull
  public static ActivityControlBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityControlBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false even when the caller asks to attach. Inflating with
    // true would return the parent instead of the layout root, and `bind` needs the layout root.
    // Passing `parent` here still lets the inflater create matching LayoutParams.
    View root = inflater.inflate(R.layout.activity_control_backup, parent, false);
    // Attaching needs a non-null parent: a call with a null parent and `attachToParent` true fails
    // with NullPointerException here, after the layout has already been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether or not the root was attached, it is resolved the same way, so a missing id throws
    // from `bind` even though the root may already sit in `parent`.
    return bind(root);
  }

  @NonNull
  public static ActivityControlBackupBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a `break`, it still holds the id of the
    // lookup that failed and can be turned into a name below.
    int id;
    // The only normal exit from this block is the `return` at its end; every `break missingId`
    // jumps straight to building the error message after the block.
    missingId: {
      id = R.id.allBtn;
      // ViewBindings.findChildViewById searches only the children of `rootView` and their
      // descendants, never `rootView` itself, and returns null if `rootView` is not a ViewGroup.
      // In that case this first check already fails and `allBtn` is reported as missing.
      CardView allBtn = ViewBindings.findChildViewById(rootView, id);
      if (allBtn == null) {
        break missingId;
      }

      id = R.id.cam_open;
      TextView camOpen = ViewBindings.findChildViewById(rootView, id);
      if (camOpen == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.cl_progress;
      ConstraintLayout clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      // The root cannot be found through findChildViewById, which skips the root itself, so it is
      // taken by casting. If `rootView` is not a ConstraintLayout, this line throws
      // ClassCastException instead of the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Checks run in this fixed order and stop at the first miss. For example, if both `cv_pause`
      // and `tv_error` are absent, the message names only `cv_pause`, because it is checked first.
      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.controlview;
      LinearLayout controlview = ViewBindings.findChildViewById(rootView, id);
      if (controlview == null) {
        break missingId;
      }

      id = R.id.cv_cancel;
      CardView cvCancel = ViewBindings.findChildViewById(rootView, id);
      if (cvCancel == null) {
        break missingId;
      }

      id = R.id.cv_onekey;
      CardView cvOnekey = ViewBindings.findChildViewById(rootView, id);
      if (cvOnekey == null) {
        break missingId;
      }

      id = R.id.cv_pause;
      CardView cvPause = ViewBindings.findChildViewById(rootView, id);
      if (cvPause == null) {
        break missingId;
      }

      id = R.id.cv_resume;
      CardView cvResume = ViewBindings.findChildViewById(rootView, id);
      if (cvResume == null) {
        break missingId;
      }

      id = R.id.diskBtn;
      LinearLayout diskBtn = ViewBindings.findChildViewById(rootView, id);
      if (diskBtn == null) {
        break missingId;
      }

      id = R.id.f_title;
      FrameLayout fTitle = ViewBindings.findChildViewById(rootView, id);
      if (fTitle == null) {
        break missingId;
      }

      id = R.id.fl_wb;
      FrameLayout flWb = ViewBindings.findChildViewById(rootView, id);
      if (flWb == null) {
        break missingId;
      }

      id = R.id.heatingBtn;
      AppCompatTextView heatingBtn = ViewBindings.findChildViewById(rootView, id);
      if (heatingBtn == null) {
        break missingId;
      }

      id = R.id.hide;
      AppCompatImageView hide = ViewBindings.findChildViewById(rootView, id);
      if (hide == null) {
        break missingId;
      }

      id = R.id.hot_f;
      FrameLayout hotF = ViewBindings.findChildViewById(rootView, id);
      if (hotF == null) {
        break missingId;
      }

      id = R.id.ib_x_add;
      // The four image buttons under `ib_x_add`, `ib_x_m`, `ib_y_add` and `ib_y_m` are separate
      // required ids; losing any one of them makes the whole binding fail, not just that control.
      AppCompatImageButton ibXAdd = ViewBindings.findChildViewById(rootView, id);
      if (ibXAdd == null) {
        break missingId;
      }

      id = R.id.ib_x_m;
      AppCompatImageButton ibXM = ViewBindings.findChildViewById(rootView, id);
      if (ibXM == null) {
        break missingId;
      }

      id = R.id.ib_y_add;
      AppCompatImageButton ibYAdd = ViewBindings.findChildViewById(rootView, id);
      if (ibYAdd == null) {
        break missingId;
      }

      id = R.id.ib_y_m;
      AppCompatImageButton ibYM = ViewBindings.findChildViewById(rootView, id);
      if (ibYM == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_hand;
      AppCompatImageView ivHand = ViewBindings.findChildViewById(rootView, id);
      if (ivHand == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.listViewss;
      LinearLayout listViewss = ViewBindings.findChildViewById(rootView, id);
      if (listViewss == null) {
        break missingId;
      }

      id = R.id.ll_user;
      LinearLayout llUser = ViewBindings.findChildViewById(rootView, id);
      if (llUser == null) {
        break missingId;
      }

      id = R.id.ll_xz;
      LinearLayoutCompat llXz = ViewBindings.findChildViewById(rootView, id);
      if (llXz == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.pauseBtn;
      Button pauseBtn = ViewBindings.findChildViewById(rootView, id);
      if (pauseBtn == null) {
        break missingId;
      }

      id = R.id.playState;
      // Custom view classes such as LoadView and RoundMenuView are matched by type as well as by
      // id, so a layout that swaps them for a plain View passes the null check but fails with
      // ClassCastException on this assignment.
      LoadView playState = ViewBindings.findChildViewById(rootView, id);
      if (playState == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.progressBarText;
      TextView progressBarText = ViewBindings.findChildViewById(rootView, id);
      if (progressBarText == null) {
        break missingId;
      }

      id = R.id.resumeBtn;
      Button resumeBtn = ViewBindings.findChildViewById(rootView, id);
      if (resumeBtn == null) {
        break missingId;
      }

      id = R.id.roundMenuView;
      RoundMenuView roundMenuView = ViewBindings.findChildViewById(rootView, id);
      if (roundMenuView == null) {
        break missingId;
      }

      id = R.id.temp1CardView;
      CardView temp1CardView = ViewBindings.findChildViewById(rootView, id);
      if (temp1CardView == null) {
        break missingId;
      }

      id = R.id.temp1a;
      SetTempView temp1a = ViewBindings.findChildViewById(rootView, id);
      if (temp1a == null) {
        break missingId;
      }

      id = R.id.temp2CardView;
      CardView temp2CardView = ViewBindings.findChildViewById(rootView, id);
      if (temp2CardView == null) {
        break missingId;
      }

      id = R.id.temp2a;
      SetTempView temp2a = ViewBindings.findChildViewById(rootView, id);
      if (temp2a == null) {
        break missingId;
      }

      id = R.id.temp3CardView;
      CardView temp3CardView = ViewBindings.findChildViewById(rootView, id);
      if (temp3CardView == null) {
        break missingId;
      }

      id = R.id.temp3a;
      SetTempView temp3a = ViewBindings.findChildViewById(rootView, id);
      if (temp3a == null) {
        break missingId;
      }

      id = R.id.temp4CardView;
      CardView temp4CardView = ViewBindings.findChildViewById(rootView, id);
      if (temp4CardView == null) {
        break missingId;
      }

      id = R.id.temp4a;
      SetTempView temp4a = ViewBindings.findChildViewById(rootView, id);
      if (temp4a == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_user;
      TextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      id = R.id.tv_z;
      TextView tvZ = ViewBindings.findChildViewById(rootView, id);
      if (tvZ == null) {
        break missingId;
      }

      id = R.id.v_zc;
      // Unlike the other lookups, this one accepts any View subclass, so only a missing `v_zc` id
      // can make it fail.
      View vZc = ViewBindings.findChildViewById(rootView, id);
      if (vZc == null) {
        break missingId;
      }

      id = R.id.videoView;
      AppCompatImageView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.wb;
      // The WebView is constructed as part of inflation, so a device whose WebView cannot be
      // created fails inside `inflate`, before this lookup is ever reached.
      WebView wb = ViewBindings.findChildViewById(rootView, id);
      if (wb == null) {
        break missingId;
      }

      id = R.id.xxBtn;
      CardView xxBtn = ViewBindings.findChildViewById(rootView, id);
      if (xxBtn == null) {
        break missingId;
      }

      id = R.id.yyBtn;
      CardView yyBtn = ViewBindings.findChildViewById(rootView, id);
      if (yyBtn == null) {
        break missingId;
      }

      id = R.id.zsBtn;
      CardView zsBtn = ViewBindings.findChildViewById(rootView, id);
      if (zsBtn == null) {
        break missingId;
      }

      id = R.id.zxBtn;
      CardView zxBtn = ViewBindings.findChildViewById(rootView, id);
      if (zxBtn == null) {
        break missingId;
      }

      id = R.id.zzBtn;
      CardView zzBtn = ViewBindings.findChildViewById(rootView, id);
      if (zzBtn == null) {
        break missingId;
      }

      id = R.id.zzTextView;
      TextView zzTextView = ViewBindings.findChildViewById(rootView, id);
      if (zzTextView == null) {
        break missingId;
      }

      // Reached only when all required lookups returned non-null. The root is cast again here;
      // this is the same object already cast into `container`, so the fields `rootView` and
      // `container` hold one reference.
      return new ActivityControlBackupBinding((ConstraintLayout) rootView, allBtn, camOpen,
          cancelBtn, clProgress, container, contentLayout, controlview, cvCancel, cvOnekey, cvPause,
          cvResume, diskBtn, fTitle, flWb, heatingBtn, hide, hotF, ibXAdd, ibXM, ibYAdd, ibYM,
          ivBack, ivHand, ivLogo, ivSetting, listViewss, llUser, llXz, loadingLayout, pauseBtn,
          playState, progressBar2, progressBarText, resumeBtn, roundMenuView, temp1CardView, temp1a,
          temp2CardView, temp2a, temp3CardView, temp3a, temp4CardView, temp4a, tvError, tvUser, tvZ,
          vZc, videoView, wb, xxBtn, yyBtn, zsBtn, zxBtn, zzBtn, zzTextView);
    }
    // `id` holds the id of the failed lookup. getResourceName turns it into the form
    // package:type/entry, for example `com.dorritro.creatbotmoblie:id/cam_open` when the
    // `cam_open` lookup failed, and throws Resources.NotFoundException if the id is unknown to
    // these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as NullPointerException rather than a checked exception,
    // so callers of `bind` or `inflate` are not forced to handle it and usually see it as a crash
    // at startup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
