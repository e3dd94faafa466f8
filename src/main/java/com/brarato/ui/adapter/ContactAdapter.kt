/*
 * Binds one contract record to each list row. It loads the avatar into a circular image view, then
 * fills in the name, rent period, address and status text. The status text colour comes from the
 * numeric action status. The base adapter calls convert for each row it binds, and mContext is the
 * adapter's context.
 */
package com.brarato.ui.adapter

import android.support.v4.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.service.entity.response.ContractContentResponse
import com.brarato.service.imageload.ImageLoaderManager

import de.hdodenhof.circleimageview.CircleImageView

class ContactAdapter(layoutResId: Int, data: List<ContractContentResponse.DataBean>?) : BaseQuickAdapter<ContractContentResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ContractContentResponse.DataBean) {
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(helper.getView<CircleImageView>(R.id.img_item_avatar),item.photoUrlFull))
        var statusBG:Int
        // Codes 0 and 4 share the move-out colour, 1 and 2 get their own colours, and every other
        // code, including 3, falls to the move-in colour.
        when (item.actionStatus) {
            0,4-> statusBG=R.color.contractMoveOut
            1->statusBG=R.color.contractReserve
            2->statusBG=R.color.contractRent
            else-> statusBG=R.color.contractMoveIn
        }
        helper.setText(R.id.tv_item_name, item.firstName)
                .setText(R.id.tv_item_time, item.rentStart+" - "+item.rentEnd)
                .setText(R.id.tv_item_address,item.addressFull)
                .setText(R.id.tv_item_status, item.actionStatusStr)
                .setTextColor(R.id.tv_item_status,ContextCompat.getColor(mContext,statusBG))
    }
}
