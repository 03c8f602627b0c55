/*
 * Empty view model; everything it does is inherited from BaseViewModel.
 */
package com.dorritro.creatbotmoblie.v3.vm

import com.dorritro.creatbotmoblie.v3.base.BaseViewModel

class AddRemoteDeviceViewModel : BaseViewModel() {
}
