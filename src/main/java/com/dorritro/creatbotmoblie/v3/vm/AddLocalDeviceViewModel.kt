/*
 * Empty view model; all behaviour comes from BaseViewModel.
 */
package com.dorritro.creatbotmoblie.v3.vm

import com.dorritro.creatbotmoblie.v3.base.BaseViewModel

class AddLocalDeviceViewModel : BaseViewModel() {
}
