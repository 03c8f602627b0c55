/*
 * Callbacks from a list dialog for item clicks, multi-select results and single-choice picks, with
 * positions.
 */
package com.dorritro.creatbotmoblie.Form.dialog;

import com.dorritro.creatbotmoblie.Form.form.GridSelectBean;

import java.util.List;

public interface ConfirmListDialogListener {
    void onItemClickListener(GridSelectBean bean, int position);

    void onCheckSelect(List<GridSelectBean> list);

    void onCheckSingle(GridSelectBean bean, int position);
}
