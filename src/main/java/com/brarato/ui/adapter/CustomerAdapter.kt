/*
 * Binds one customer record to each list row. The numeric demand state picks both a status colour
 * and a status label. Price and district placeholders are built before a single chained helper
 * call sets all the texts. The call button is registered as a child click, so the hosting screen
 * handles dialling through the adapter's child-click callback.
 */
package com.brarato.ui.adapter

import android.support.v4.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.service.entity.response.CustomerInfo
import com.brarato.service.imageload.ImageLoaderManager
import com.brarato.utils.EmptyUtils

class CustomerAdapter(layoutResId:Int,data:List<CustomerInfo>?): BaseQuickAdapter<CustomerInfo,BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder, item: CustomerInfo) {
        val demandState=item.demandState

        // State 4 and any unknown state share the move-out colour, while the label below still
        // tells 4 apart from unknown values.
        val statusColor= when(demandState){
            1->R.color.contractMoveIn
            2->R.color.contractReserve
            3->R.color.contractRent
            else->R.color.contractMoveOut

        }

        val statusText= when(demandState){
            1->"正常"
            2->"急求"
            3->"暂缓"
            4->"无效"
            else->"未知"


        }

        val tvDemandState=statusText

        val demandStartPrice=item.demandStartPrice
        val demandEndPrice=item.demandEndPrice
        val demandDistrict=item.demandDistrict

        // A price of exactly 0 counts as not filled. For example, a start of 0 and an end of
        // 3000.0 give the content line "¥底价未填-高价3000.0 | " followed by the district text.
        val tvContentState1= if (demandStartPrice!=0f) demandStartPrice.toString() else "未填"
        val tvContentState2= if (demandEndPrice!=0f) demandEndPrice.toString() else "未填"
        // The district is replaced by a placeholder whenever EmptyUtils reports it empty.
        val tvContentState3= if (EmptyUtils.isEmpty(demandDistrict)) "商圈未填" else demandDistrict


        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(helper.getView(com.brarato.yuduoduo.R.id.avatar),item.photoUrlFull))
        helper
                .setText(com.brarato.yuduoduo.R.id.tv_name, if(item.fullName.length==0) "姓名未填" else item.fullName)
                .setText(com.brarato.yuduoduo.R.id.tv_phone, item.mobilePhone)
                .setText(com.brarato.yuduoduo.R.id.tv_content,"¥底价$tvContentState1-高价$tvContentState2 | $tvContentState3")
                .setText(R.id.tv_other,item.lastTrackUserName+"跟进了租客: "+item.lastTrackComment)
                .addOnClickListener(R.id.img_call_phone)
                .setText(com.brarato.yuduoduo.R.id.tv_status, tvDemandState)
                .setTextColor(com.brarato.yuduoduo.R.id.tv_status,ContextCompat.getColor(mContext,statusColor))

    }

}
