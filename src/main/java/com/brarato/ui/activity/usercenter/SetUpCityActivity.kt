/*
 * Lets the user pick one city from a single-choice list and passes that choice on to the rent-type
 * step. On creation it wires the submit button, keeps the incoming intent extras, sets up the list
 * and then loads cities. Cities come from the local LitePal table when it has rows, or otherwise
 * from the settings endpoint asked for "citylist". Either source is copied into setUpCityBeanList,
 * which the adapter shows directly, so each refresh only needs notifyDataSetChanged. Submit reads
 * the isChoice flag kept by the click handler, adds "cityId" to the bundle and opens
 * SetUpRentTypeActivity.
 */
package com.brarato.ui.activity.usercenter

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarato.R
import com.brarato.app.ext.onClick
import com.brarato.service.api.SettingsService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.bean.SetUpCityBean
import com.brarato.service.entity.litepal.CityData
import com.brarato.service.entity.response.SettingsListResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.ui.adapter.CityAdapter
import com.brarato.ui.adapter.decoration.SimpleDividerDecoration
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.EmptyUtils
import com.brarato.utils.ToastUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_setup_city_layout.*

import org.litepal.crud.DataSupport

class SetUpCityActivity : BaseActivity() {

    /**
     * The same list object is handed to CityAdapter, so both loaders clear and refill it in place
     * rather than replacing it.
     */
    private val setUpCityBeanList = ArrayList<SetUpCityBean>()
    private lateinit var adapter: CityAdapter
    /**
     * Extras from the previous screen; submit adds "cityId" to this same bundle, so values set
     * earlier travel on with it.
     */
    private lateinit var bundle: Bundle

    /**
     * initRecyclerView must run before getCityData, because both loaders call
     * adapter.notifyDataSetChanged and adapter is lateinit.
     */
    override fun viewDidCreated() {
        initView()
        initBundle()
        initTitleBar()
        initRecyclerView()
        getCityData()
    }

    private fun initView() {
        mBtn.onClick { submit() }
    }

    private fun initBundle() {
        bundle = intent.extras
    }

    private fun initTitleBar() {
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(getString(R.string.title_choice_city))
                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SimpleDividerDecoration(context,
                false))
        adapter = CityAdapter(R.layout.item_city_layout, setUpCityBeanList)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Toggle selection that keeps at most one row chosen. Example: rows 0..2 with row 1
        // chosen; tapping row 2 sets row 1 false and row 2 true, and tapping row 2 again leaves no
        // row chosen.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            (0 until setUpCityBeanList.size).forEach {
                if (it == position) {
                    setUpCityBeanList[position].isChoice = !setUpCityBeanList[position].isChoice
                } else {
                    setUpCityBeanList[it].isChoice = false
                }
            }
            // A full refresh is used because up to two rows change state on a single tap.
            adapter.notifyDataSetChanged()
        }
    }

    private fun getCityData() {
        // Cached rows take priority; the network is asked only when the table is empty.
        val cityDataList = DataSupport.findAll(CityData::class.java)
        if (EmptyUtils.isNotEmpty(cityDataList)) {
            setCityData(cityDataList)
        } else {
            //request list
            BaseHttpMethod.getInstance().create(SettingsService::class.java).getSettingsList(listOf("citylist"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(CommonSubscribe.newInstance(context, Consumer {
                        doNextStepAfterGetCitySuccess(it)
                    }))
        }
    }

    /**
     * Cached rows are mapped field by field into beans; clearing first means a repeated call
     * replaces the list instead of appending duplicates.
     */
    private fun setCityData(cityDataList: List<CityData>) {
        setUpCityBeanList.clear()
        cityDataList.forEach {
            val setUpCityBean = SetUpCityBean().apply {
                cityId = it.cityId
                name = it.name
                chName = it.chName
                enName = it.enName
            }
            setUpCityBeanList.add(setUpCityBean)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Same mapping as setCityData, except that the server entries carry the city id in the field
     * id instead of cityId.
     */
    private fun doNextStepAfterGetCitySuccess(response: SettingsListResponse) {
        setUpCityBeanList.clear()
        response.citylist.forEach {
            val setUpCityBean = SetUpCityBean().apply {
                cityId = it.id
                name = it.name
                chName = it.chName
                enName = it.enName
            }
            setUpCityBeanList.add(setUpCityBean)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Takes the first chosen entry, which is the only one because of the click handler; the return
     * skips the toast, so the toast shows only when nothing is chosen.
     */
    private fun submit() {
        setUpCityBeanList.forEach {
            if (it.isChoice) {
                bundle.putString("cityId", it.cityId)
                skipActivity(SetUpRentTypeActivity::class.java, bundle)
                return
            }
        }
        ToastUtils.showShort(context, "请选择公寓所在城市")
    }

    override fun buildView(): Int = R.layout.activity_setup_city_layout
}
