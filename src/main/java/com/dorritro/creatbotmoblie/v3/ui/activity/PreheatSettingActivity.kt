/*
 * Lets the user edit one device's list of preheat presets, stored as a JSON string in a database
 * row keyed by the device's uuid followed by its imei. initData reads the device from the intent
 * and loads that row on the IO dispatcher. It then decodes the JSON with Gson, collapses every
 * item and hands the list and the model's limits to the adapter. Adapter callbacks validate,
 * remove or reorder entries, and each save writes the adapter's entire list back into the same
 * row, so the row must have been loaded first.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson2.JSON
import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.AppDatabase
import com.dorritro.creatbotmoblie.data.db.Dao.DeviceDao
import com.dorritro.creatbotmoblie.data.db.Dao.PreheatKlipperDao
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatItem
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem
import com.dorritro.creatbotmoblie.databinding.ActivityPreheatSettingBinding
import com.dorritro.creatbotmoblie.dialog.TipDialog
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.ui.adapter.PreheatSettingAdapter
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.vm.HomeViewModel
import com.dorritro.creatbotmoblie.util.v2.PrintUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PreheatSettingActivity : BaseActivity(){
    private val viewModel: HomeViewModel by viewModels()
    private var binding: ActivityPreheatSettingBinding? = null
    /**
     * Both DAOs come lazily from the app-wide database instance the first time they are used.
     */
    private val deviceDao: DeviceDao by lazy {
        AppDatabase.getInstance(MyApplication.shared()).deviceDao()
    }
    private val preheatKlipperDao: PreheatKlipperDao by lazy {
        AppDatabase.getInstance(MyApplication.shared()).preheatKlipperDao()
    }
    /**
     * Decoded from the "myParam" intent extra; its uuid and imei together select the preheat row.
     */
    var item: DeviceItem? = null
    /**
     * Assigned only when a stored row with non-empty preheat JSON exists, and every save writes
     * through this same object.
     */
    private var preheatKlipper: PreheatKlipperItem? = null

    /**
     * OK runs validation before saving, remove asks for confirmation first, and a finished drag
     * saves the reordered list at once.
     */
    val preheatAdapter: PreheatSettingAdapter by lazy {
        PreheatSettingAdapter(this).apply {
            setClickListener(object : PreheatSettingAdapter.OnClickListener{
                override fun onClickOk(position: Int, item: PreheatItem) {
                    savePreheatItem(position, item)
                }

                override fun onClickRemove(position: Int, item: PreheatItem) {
                    removePreheatJson(position, item)
                }

                override fun onDragFinished(item: PreheatItem) {
                    savePreheatJson(false)
                }
            })
        }
    }

    private val nameError: String by lazy {
        UIUtils.getString(R.string.tip_preheat_name_error)
    }
    private val pen1Error: String by lazy {
        UIUtils.getString(R.string.tip_preheat_pen1_error)
    }
    private val pen2Error: String by lazy {
        UIUtils.getString(R.string.tip_preheat_pen2_error)
    }
    private val bedError: String by lazy {
        UIUtils.getString(R.string.tip_preheat_bed_error)
    }
    private val windError: String by lazy {
        UIUtils.getString(R.string.tip_preheat_wind_error)
    }

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast. The limits
     * come from the adapter's baseInfo, which is set in initData. With penMax 300, a prePent1 of
     * 310 shows pen1Error and nothing is saved, while exactly 300 passes because the test is
     * strictly greater. The position is ignored because the whole list is saved.
     */
    fun savePreheatItem(position: Int, item: PreheatItem) {
        if (UIUtils.getValue(item.name).isEmpty()) {
            showToast(nameError)
            return
        }
        if (item.prePent1 > preheatAdapter.baseInfo.penMax) {
            showToast(pen1Error)
            return
        }
        if (item.prePent2 > preheatAdapter.baseInfo.penMax) {
            showToast(pen2Error)
            return
        }
        if (item.preHotBed > preheatAdapter.baseInfo.bedMax) {
            showToast(bedError)
            return
        }
        if (item.preHotWind > preheatAdapter.baseInfo.windMax) {
            showToast(windError)
            return
        }
        // An empty list is never written.
        if (preheatAdapter.dataSet.isNotEmpty()) {
            savePreheatJson(true)
        }
    }

    fun removePreheatJson(position: Int, item: PreheatItem) {
        if (preheatAdapter.dataSet.isEmpty()) {
            return
        }
        // Keeps at least four presets: a list of five can drop to four, but a list of four refuses
        // the removal.
        if (preheatAdapter.dataSet.size <= 4) {
            showToast(UIUtils.getString(R.string.tip_preheat_temp_4))
            return
        }
        val tip = getString(R.string.remove_item, item.name)
        val dialog = TipDialog()
            .apply {
                setTip(tip)
                // The item is removed and the list saved only after the user confirms in the
                // dialog.
                setOnOkClickListener{
                    preheatAdapter.removeAt(position)
                    savePreheatJson(true)
                }
            }
        dialog.show(this.supportFragmentManager, "remove_preheat_dialog")
    }

    /**
     * Serializes the adapter's whole current dataSet, overwriting the stored JSON, then refreshes
     * the list on the main thread.
     */
    fun savePreheatJson(isLoading: Boolean) {
        lifecycleScope.launch {
            val newJson = GsonUtils.toJson(preheatAdapter.dataSet)
            preheatKlipper?.preheatJson = newJson
            preheatKlipper?.let { preheatKlipperDao.updatePreheatKlipper(it) }
            withContext(Dispatchers.Main) {
                preheatAdapter.notifyDataSetChanged()
            }
        }
    }
    /**
     * The new default item exists only in the adapter until some later save writes the list.
     */
    private fun newPreheatItem() {
        preheatAdapter.addItem(ConvertUtils.getNewPreheatItem())
    }

    override fun setContentLayout() {
        super.setContentLayout()
        binding = ActivityPreheatSettingBinding.inflate(layoutInflater)
        binding?.let {
            setContentView(it.root)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_preheat_setting
    }

    /**
     * Wires the back button, the title, the add button in the title bar and the preset list to the
     * adapter.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.let {
            it.iTitle.ivBack.setOnClickListener {
                onFinish()
            }
            it.iTitle.tvTitle.text = getResString(R.string.preheat_setting)
            it.iTitle.settings.toVisible()
            it.iTitle.settings.setImageResource(R.drawable.ic_add_item)
            it.iTitle.settings.setOnClickListener {
                newPreheatItem()
            }
            it.rvList.apply {
                layoutManager = LinearLayoutManager(this@PreheatSettingActivity)
                adapter = preheatAdapter
            }
        }


    }

    override fun initData(savedInstanceState: Bundle?) {

        // Loading and toast events from the view model are mirrored on this screen.
        viewModel.defUI.showDialog.observe(this) {
            showLoading()
        }

        viewModel.defUI.dismissDialog.observe(this) {
            dismissLoading()
        }

        viewModel.defUI.toastEvent.observe(this) {
            showToast(it)
        }

        // A parse failure is only logged, which leaves item null.
        intent?.getStringExtra("myParam")?.let {
            try {
                item = JSON.parseObject(it, DeviceItem::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Without a device, onFinishBack shows a data error and closes the screen.
        if (null == item) {
            onFinishBack()
            return
        }
        launch(Dispatchers.IO) {
            // The key is the plain string concatenation of uuid and imei.
            val preheatKlipper = preheatKlipperDao.getPreheatKlipperByUuidImei(item!!.uuid + item!!.imei)
            if (preheatKlipper != null && UIUtils.isNotEmpty(preheatKlipper.preheatJson)) {
                this@PreheatSettingActivity.preheatKlipper = preheatKlipper
                val preHeatList = Gson().fromJson<List<PreheatItem>>(preheatKlipper.preheatJson, object : TypeToken<List<PreheatItem>>() {}.type)
                if (preHeatList.isNotEmpty()) {
                    withContext(Dispatchers.Main) {
                        // Every item starts collapsed, whatever state was saved.
                        for (pre in preHeatList) {
                            pre.isExpend = false
                        }
                        // These per-model maximums are the limits that savePreheatItem checks
                        // before saving.
                        preheatAdapter.baseInfo = PrintUtils.getBaseInfo(item!!.model, item)!!
                        preheatAdapter.updateList(preHeatList)
                    }
                }
            }
        }

    }

    /**
     * Shows the generic data error toast, then closes the screen.
     */
    private fun onFinishBack() {
        showToast(getResString(R.string.http_data_error))
        onFinish()
    }
}
