/*
 * A plain BaseViewHolder subclass that only passes the item view up.
 */
package com.dorritro.creatbotmoblie.Form.form;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BaseMyViewHolder extends BaseViewHolder {

    public BaseMyViewHolder(View view) {
        super(view);
    }
}
