/*
 * Binds one house or room to each list row. It builds a room-type summary, a status label and
 * colour, and a price string, then sets them with one chained call and loads the thumbnail last.
 * The status branch is chosen in a fixed priority order, and that order decides which label wins
 * when several fields apply. The add button is registered as a child click for the hosting screen.
 */
package com.brarato.ui.adapter

import android.support.v4.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.brarato.R
import com.brarato.service.entity.response.HouseContentResponse
import com.brarato.service.imageload.ImageLoaderManager
import com.brarato.utils.NumberUtils

class HouseStatusAdapter(layoutResId:Int,data:List<HouseContentResponse.DataBean.ChildListBean>?): BaseQuickAdapter<HouseContentResponse.DataBean.ChildListBean,BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder, item: HouseContentResponse.DataBean.ChildListBean) {

        val orderStatus:Int=item.orderConstate
        val bizType:Int=item.bizType
        val room_type:Int=item.roomType
        val bedrooms:Int=item.bedRooms
        val livingroomss:Int=item.livingRooms
        val bathrooms:Int=item.bathRooms
        val price:Double =item.price
        val contractPrice=item.contractPrice
        val decorate:Int=item.decorate
        val status:Int=item.status
        val vacancyDay=item.vacancyDay
        val orientation=item.orientationStr
        var flatmateName=item.flatmateName

        val type:String
        val count:String
        val roomStatusText:String
        val priceOrMonth:String
        val showState:Boolean
        val statusColor:Int

        // Vacant rooms (status 1) show the listing price, and every other status shows the
        // contract price. Both are formatted by NumberUtils.formatNum.
        val buildPrice=if (status==1) NumberUtils.formatNum(price) else NumberUtils.formatNum(contractPrice)

        // For bizType 2 the room type names a single room. For bizType 1 the rooms are counted,
        // for example 2, 1 and 1 give "2室1厅1卫". Any other bizType gives an empty type.
        type= if(bizType==2){ when(room_type){
            1->"主卧"
            2->"次卧"
            0->"未知房型"
            else->"客卧"
        }} else if(bizType==1) bedrooms.toString()+"室"+livingroomss+"厅"+bathrooms+"卫" else ""

        // With no orientation a placeholder is appended, for example "2室1厅1卫 · 无朝向".
        count = type+" · "+if(orientation.isNullOrEmpty()) "无朝向" else orientation

        // Decoration wins over vacancy, vacancy wins over rented, and a flatmate name is shown
        // only when none of those apply. Only the decorate and vacant branches append the price to
        // the room-type line.
        statusColor=when{
            decorate==1->{priceOrMonth=" · ¥$buildPrice";roomStatusText ="配置";R.color.contractMoveIn}
            status==1->{priceOrMonth =  " · ¥$buildPrice";roomStatusText = "空置$vacancyDay";R.color.ItemHouseStatusColor}
            flatmateName.isNullOrEmpty()->{priceOrMonth = "";roomStatusText = "已出租";R.color.ItemHouseStatusColor}
            else->{priceOrMonth = "";roomStatusText = flatmateName;R.color.lightGrayColor}

        }
        // The separate price view is hidden only for vacant rooms, whose price already sits on the
        // room-type line.
        showState = if(status==1)false else true

        // The reserve badge is visible for orderConstate 0 or 1 and invisible for any other value.
        helper.setVisible(R.id.img_item_reserve,orderStatus==1||orderStatus==0)
                .setText(R.id.tv_item_address,item.address2)
                .setText(R.id.tv_item_room_type,count+priceOrMonth)
                .setText(R.id.tv_item_room_status,roomStatusText)
                .setText(R.id.tv_item_price,if (status==1) "" else "¥"+buildPrice)
                .setVisible(R.id.tv_item_price,showState)
                .setTextColor(R.id.tv_item_room_status,ContextCompat.getColor(mContext,statusColor))
                .addOnClickListener(R.id.img_item_add)

        val view=helper.getView<RoundedImageView>(R.id.img_item_house)
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(view,item.thumbnailFull))
        }

}
