/*
 * Compound temperature row built from the set_temp_view layout. It shows a set temperature, an
 * icon, a current temperature and a button that switches between heating and cooling. The child
 * views exist only after initView, which only the two-argument constructor runs. setHot and
 * setCold keep the mode flag and the button's label and color in step, and getisIs_hot reports
 * that flag.
 */
package com.dorritro.creatbotmoblie.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.dorritro.creatbotmoblie.R;

public class SetTempView extends LinearLayout {

    /**
     * True means heating; it starts true even before setHot or setCold has run.
     */
    private boolean mis_hot = true;
    private TextView mSetTemp;
    /**
     * Public, so outside code can reach the mode button directly as well as through the show, hide
     * and mode methods.
     */
    public TextView xxBtn;
    private ImageView mSetIcon;
    private TextView mCurrentTemp;
    private static final String TAG = "SetTempView";
    /**
     * Values read from the set_temp_view XML attributes in initView, which shows them.
     */
    String mTemp;
    String mCurTemp;
    Drawable mIcon;


    public SetTempView(Context context) {
        super(context);
    }
    public void setmTemp(String temp){

        mSetTemp.setText(temp);
    }

    public void setmIcon(Drawable drawable){
        mSetIcon.setImageDrawable(drawable);
    }

  public void setmCurTemp(String curTemp){

      mCurrentTemp.setText(curTemp);
  }

    public SetTempView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }
 /**
  * Sets the flag together with the button label and color, so getisIs_hot matches what the button
  * shows.
  */
 public   void setHot(){

     setIs_hot(true);
     xxBtn.setText(getResources().getString(R.string.hot));
     xxBtn.setTextColor(ColorUtils.getColor(R.color.hot_red));
 }
    private void setIs_hot(boolean is_hot) {
        mis_hot = is_hot;
    }
    public boolean getisIs_hot(){
        return mis_hot;
    }
    public   void setCold(){
        setIs_hot(false);
        xxBtn.setText(getResources().getString(R.string.cool));
        xxBtn.setTextColor(ColorUtils.getColor(R.color.cold_blue));
    }
    /**
     * GONE, not INVISIBLE, so the button also stops taking up layout space.
     */
    public void hideButton() {
        xxBtn.setVisibility(GONE);
    }
    public void showButton(){
        xxBtn.setVisibility(VISIBLE);
    }
    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as the root puts the layout's views under this LinearLayout, so the
        // lookups below find those children.
        View view = View.inflate(context, R.layout.set_temp_view,this);
         mSetTemp = view.findViewById(R.id.labelView);
        mSetIcon = view.findViewById(R.id.textView6);
        mCurrentTemp = view.findViewById(R.id.labelView1);
        xxBtn = view.findViewById(R.id.heatBtn);
        // Reads the custom attributes; getString and getDrawable return null for any attribute
        // that is not set.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.set_temp_view);
        mTemp = typedArray.getString(R.styleable.set_temp_view_set_temp);
        mCurTemp = typedArray.getString(R.styleable.set_temp_view_current_temp);
        mIcon = typedArray.getDrawable(R.styleable.set_temp_view_icon);
        typedArray.recycle();
        // An attribute that is set replaces the layout's own text or icon.
        if (mTemp != null) setmTemp(mTemp);
        if (mCurTemp != null) setmCurTemp(mCurTemp);
        if (mIcon != null) setmIcon(mIcon);


    }
}
