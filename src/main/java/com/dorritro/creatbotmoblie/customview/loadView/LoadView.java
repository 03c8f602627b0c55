/*
 * Shows the state of a load in place of the content it covers: a spinner while loading, an image
 * with a message when the result is empty, failed or the network is down, and nothing once the load
 * succeeded. The starting state, the three messages and images, the text colour and size and the
 * spinner colour come from the LoadView attributes. A click in a non-loading state goes to the
 * listener, so callers can retry.
 */
package com.dorritro.creatbotmoblie.customview.loadView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorritro.creatbotmoblie.R;

public class LoadView extends FrameLayout {
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_EMPTY = 1;
    public static final int STATUS_FAIL = 2;
    public static final int STATUS_ERROR_NET = 3;
    public static final int STATUS_SUCCESS = 4;

    private final ProgressBar progressBar;
    private final LinearLayout messageLayout;
    private final ImageView imageView;
    private final TextView textView;
    private CharSequence textEmpty;
    private CharSequence textFail;
    private CharSequence textErrorNet;
    private int imageEmpty;
    private int imageFail;
    private int imageErrorNet;
    private int status = STATUS_LOADING;
    private OnClickListener onLoadClickListener;

    public LoadView(Context context) {
        this(context, null);
    }

    public LoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        messageLayout = new LinearLayout(context);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        messageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        messageLayout.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        messageLayout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(messageLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadView);
        try {
            status = a.getInt(R.styleable.LoadView_load_current_status, STATUS_LOADING);
            textEmpty = a.getText(R.styleable.LoadView_load_text_empty);
            textFail = a.getText(R.styleable.LoadView_load_text_fail);
            textErrorNet = a.getText(R.styleable.LoadView_load_text_error_net);
            imageEmpty = a.getResourceId(R.styleable.LoadView_load_image_empty, 0);
            imageFail = a.getResourceId(R.styleable.LoadView_load_image_fail, 0);
            imageErrorNet = a.getResourceId(R.styleable.LoadView_load_image_error_net, 0);
            if (a.hasValue(R.styleable.LoadView_load_text_color)) {
                textView.setTextColor(a.getColor(R.styleable.LoadView_load_text_color, 0));
            }
            if (a.hasValue(R.styleable.LoadView_load_text_size)) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.LoadView_load_text_size, 0));
            }
            if (a.hasValue(R.styleable.LoadView_load_default_loading_color)) {
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(a.getColor(R.styleable.LoadView_load_default_loading_color, 0)));
            }
        } finally {
            a.recycle();
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status != STATUS_LOADING && status != STATUS_SUCCESS && onLoadClickListener != null) {
                    onLoadClickListener.onClick(v);
                }
            }
        });
        setStatus(status);
    }

    /**
     * Unknown values are shown as loading.
     */
    public void setStatus(int status) {
        this.status = status;
        progressBar.setVisibility(status == STATUS_LOADING ? VISIBLE : GONE);
        messageLayout.setVisibility(GONE);
        switch (status) {
            case STATUS_EMPTY:
                showMessage(imageEmpty, textEmpty);
                break;
            case STATUS_FAIL:
                showMessage(imageFail, textFail);
                break;
            case STATUS_ERROR_NET:
                showMessage(imageErrorNet, textErrorNet);
                break;
            case STATUS_SUCCESS:
                break;
            default:
                this.status = STATUS_LOADING;
                progressBar.setVisibility(VISIBLE);
                break;
        }
    }

    public int getStatus() {
        return status;
    }

    public void setOnLoadClickListener(OnClickListener listener) {
        this.onLoadClickListener = listener;
    }

    private void showMessage(int imageRes, CharSequence text) {
        messageLayout.setVisibility(VISIBLE);
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
        textView.setText(text);
        textView.setVisibility(text == null ? GONE : VISIBLE);
    }
}
