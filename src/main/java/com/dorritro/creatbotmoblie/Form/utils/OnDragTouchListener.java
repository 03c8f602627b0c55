/*
 * Makes a view draggable by finger, so that each move lays the view out again inside the screen
 * bounds and lifting the finger either reports a click or ends the drag. ACTION_DOWN records the
 * screen size and the offset of the touch from the view's left and top edges, and ACTION_MOVE
 * reuses that offset to compute new bounds. On ACTION_UP a small movement counts as a click for
 * OnDraggableClickListener. Otherwise startAutoPull writes the final position into the view's
 * margins, first animating it to the nearer side edge if snapping is on, and then reports
 * onDragged. The left, top, right and bottom fields carry the last computed bounds from the move
 * handling into that step.
 */
package com.dorritro.creatbotmoblie.Form.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.blankj.utilcode.util.AdaptScreenUtils;

/**
 * 可拖动的 touch 事件
 */

public class OnDragTouchListener implements View.OnTouchListener {
    private float mOriginalY;
    private float mOriginalX;
    private int mScreenWidth;
    private int mScreenHeight;
    private float mDistanceY;
    private float mDistanceX;
    private OnDraggableClickListener mListener;
    //是否自动贴边
    private boolean hasAutoPullToBorder;
    /**
     * Last bounds computed during ACTION_MOVE, in the parent's coordinates; startAutoPull reads
     * them, and the snap animation keeps updating left and right.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;
    /**
     * Chooses which side the margins anchor to: true writes left as the start margin, false writes
     * the parent width minus right as the end margin.
     */
    private boolean isLeft = true;//默认左边

    public OnDragTouchListener() {

    }

    public OnDragTouchListener(boolean isAutoPull) {
        this.hasAutoPullToBorder = isAutoPull;
    }

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScreenWidth = v.getResources().getDisplayMetrics().widthPixels;// 屏幕宽度（像素）
                mScreenHeight = v.getResources().getDisplayMetrics().heightPixels;
                mOriginalX = event.getRawX();
                mOriginalY = event.getRawY();
                // Worked: pressing at rawX 500 on a view whose left is 400 gives an offset of 100,
                // so a later move to rawX 650 puts the left edge at 550.
                mDistanceX = event.getRawX() - v.getLeft();// 按下时 获取控件左边 与触摸点的 X轴坐标 差值
                mDistanceY = event.getRawY() - v.getTop();// 按下时 获取控件顶边 与触摸点的 Y轴坐标 差值
                break;
            case MotionEvent.ACTION_MOVE:
                left = (int) (event.getRawX() - mDistanceX);//新控件左边距为触摸点的X轴坐标 与 第一次触摸该控件左边初坐标的差值
                top = (int) (event.getRawY() - mDistanceY);//新控件顶边距为触摸点的Y轴坐标 与 第一次触摸该控件顶边初坐标的差值
                right = left + v.getWidth();//新控件右边位置
                bottom = top + v.getHeight();//新控件底边位置
                // Each clamp also moves the opposite edge so the view keeps its size; e.g. a left
                // of -50 becomes 0 and right becomes the view width.
                if (left < 0) {
                    left = 0;
                    right = left + v.getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + v.getHeight();
                }
                if (right > mScreenWidth) {
                    right = mScreenWidth;
                    left = right - v.getWidth();
                }
                if (bottom > mScreenHeight) {
                    bottom = mScreenHeight;
                    top = bottom - v.getHeight();
                }
                // layout() moves the view at once without a layout pass; the position only lasts
                // once startAutoPull writes the margins on release.
                v.layout(left, top, right, bottom);//重置控件位置
                break;
            case MotionEvent.ACTION_UP:
                // 点击view区域 小于5pt被认为是 点击事件
                // 否则被当做拖拽处理
                if (Math.abs(event.getRawX() - mOriginalX) < AdaptScreenUtils.pt2Px(5)
                        && Math.abs(event.getRawY() - mOriginalY) < AdaptScreenUtils.pt2Px(5)) {
                    if (mListener != null) {
                        mListener.onClick(v);
                    }
                } else {
                    // The cast requires the view's layout params to be MarginLayoutParams.
                    startAutoPull(v, (ViewGroup.MarginLayoutParams) v.getLayoutParams());
                }
                break;
        }
        // Consuming every event means the view's own click handling never sees the gesture, so
        // taps reach callers only through OnDraggableClickListener.onClick.
        return true;
    }

    public OnDraggableClickListener getOnDraggableClickListener() {
        return mListener;
    }

    public OnDragTouchListener setOnDraggableClickListener(OnDraggableClickListener listener) {
        this.mListener = listener;
        return this;
    }

    public boolean isHasAutoPullToBorder() {
        return hasAutoPullToBorder;
    }

    public OnDragTouchListener setHasAutoPullToBorder(boolean hasAutoPullToBorder) {
        this.hasAutoPullToBorder = hasAutoPullToBorder;
        return this;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public OnDragTouchListener setLeft(boolean left) {
        isLeft = left;
        return this;
    }

    /**
     * onClick fires for a tap that moved under 5pt; onDragged fires once per drag, after release,
     * with the final left and top rather than on every move.
     */
    public interface OnDraggableClickListener {
        /**
         * view被点击回调
         */
        void onClick(View v);

        /**
         * 拖动时回调
         *
         * @param v view对象
         * @param l left坐标
         * @param t top坐标
         */
        void onDragged(View v, int l, int t);
    }

    /**
     * 自动贴边动画
     *
     * @param v  view
     * @param lp view布局参数
     */
    private void startAutoPull(final View v, final ViewGroup.MarginLayoutParams lp) {
        // Without snapping, the released bounds are kept as they are. The bottom margin is the
        // parent height minus bottom, and only one horizontal margin is non-zero depending on
        // isLeft, so the view stays put when the parent next lays it out.
        if (!hasAutoPullToBorder) {//不贴边
            v.layout(left, top, right, bottom);
            lp.setMargins(isLeft ? left : 0, 0, isLeft ? 0 : ((View) v.getParent()).getWidth() - right, ((View) v.getParent()).getHeight() - bottom);
            if (isLeft) {//靠左
                lp.setMarginStart(left);
            } else {
                lp.setMarginEnd(((View) v.getParent()).getWidth() - right);
            }
            v.setLayoutParams(lp);
            if (mListener != null) mListener.onDragged(v, left, top);
            return;
        }
        // Snaps to whichever side edge the view's center is nearer; e.g. width 100 on a 1080 px
        // screen: left 300 gives center 350 < 540 and end 0, while left 700 gives center 750 and
        // end 980.
        float end = (left + v.getWidth() / 2) < (mScreenWidth / 2) ? 0 : mScreenWidth - v.getWidth();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(left, end);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        // Each frame moves the view only sideways, with top and bottom left at their released
        // values, and rewrites the margins so a relayout during the animation keeps the current
        // spot.
        valueAnimator.addUpdateListener(updatedAnimator -> {
                    left = (int) ((float) updatedAnimator.getAnimatedValue());
                    right = left + v.getWidth();
                    v.layout(left, top, right, bottom);
                    lp.setMargins(isLeft ? left : 0, 0, isLeft ? 0 : ((View) v.getParent()).getWidth() - right, ((View) v.getParent()).getHeight() - bottom);
                    if (isLeft) {//靠左
                        lp.setMarginStart(left);
                    } else {
                        lp.setMarginEnd(((View) v.getParent()).getWidth() - right);
                    }
                    v.setLayoutParams(lp);
                }
        );
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reports the snap target end, not the last animated left, together with the
                // unchanged top.
                if (mListener != null) mListener.onDragged(v, (int) end, top);
            }
        });
        valueAnimator.setDuration(400);
        valueAnimator.start();
    }
}
