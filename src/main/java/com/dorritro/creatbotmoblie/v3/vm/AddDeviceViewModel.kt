/*
 * Holds UI state for adding a device: a search-visibility flag that starts false, plus the current
 * DeviceItem and ReadData as observables and a plain device list.
 */
package com.dorritro.creatbotmoblie.v3.vm

import androidx.lifecycle.MutableLiveData

import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.v3.base.BaseViewModel
import com.dorritro.creatbotmoblie.v3.data.ReadData

class AddDeviceViewModel : BaseViewModel() {
    val showSearchData = MutableLiveData<Boolean>(false)
    val itemData = MutableLiveData<DeviceItem>()
    val readData = MutableLiveData<ReadData>()

    val deviceList: MutableList<DeviceItem> = ArrayList()
}
