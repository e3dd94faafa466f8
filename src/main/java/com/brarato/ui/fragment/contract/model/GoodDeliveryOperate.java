/*
 * Fetches a room's default configuration items or reserved living-cost entries and writes them
 * into a Form. getDefaultItems sends bizType, houseId, roomId and type as request parameters. The
 * reply is handled on the main thread. Type 1 turns the records into RoomItems set under
 * "roomItems", and any other type turns them into LivingCosts set under "preLivingCost". Request
 * failures go to LogUtil.t and leave the form untouched.
 */
package com.brarato.ui.fragment.contract.model;

import com.brarato.form.helper.Form;
import com.brarato.service.api.GoodsDeliveryService;
import com.brarato.service.entity.respons.ContractResource;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.utils.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置交付模块中的共同方法
 */

public class GoodDeliveryOperate {

    /*获取默认配置清单和预留生活费*/
    public static void getDefaultItems(Form form, int type, int bizType, int houseId, int roomId){
        Map<String,Object> map =new HashMap<>();
        map.put("bizType",bizType);
        map.put("houseId",houseId);
        map.put("roomId",roomId);
        map.put("type",type);
        BaseHttpMethod.getInstance().create(GoodsDeliveryService.class).getRoomItems(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(serverRoomItem -> {
                    // For example, type 1 fills the configuration list, while type 2, or any other
                    // value, fills the living-cost list from the same record shape.
                    if(type == 1) {
                        setRoomItemsValue(serverRoomItem.getData(),form);
                    }else{
                        setLivingCostValue(serverRoomItem.getData(),form);
                    }
                }, LogUtil::t);
    }

    /*配置预留生活费*/
    private static void setLivingCostValue(List<ContractResource> data,Form form){
        // An empty reply leaves the form as it is, so existing values are kept.
        if (data.isEmpty())return;
        LivingCosts livingCosts=new LivingCosts();
        List<LivingCost> livingCostList=new ArrayList<>();
        for(ContractResource li:data){
            //直接使用转换类
            LivingCost.Server server=new LivingCost.Server(li.getTypeId(),li.getPaymentMode(),li.getRemark());
            livingCostList.add(server.serverToLivingCost());
        }
        livingCosts.setLivingCosts(livingCostList);
        Map<String,Object> values =new HashMap<>();
        values.put("preLivingCost",livingCosts);
        // The map passed to the form holds just one entry, keyed by the element name.
        form.setValue(values);
    }

    /*配置默认配置清单*/
    private static void setRoomItemsValue(List<ContractResource> data,Form form){
        if (data.isEmpty())return;
        RoomItems roomItems =new RoomItems();
        List<RoomItem> roomItemList=new ArrayList<>();
        for(ContractResource resource:data){
            //借用转换类
            RoomItem.Server server =new RoomItem.Server(
                    resource.getTypeId(),
                    resource.getSubTypeId(),
                    resource.getItemId(),
                    resource.getWay(),
                    resource.getCount(),
                    resource.getRemark()
            );
            roomItemList.add(server.serverToRoomItem());
        }
        roomItems.setRoomItems(roomItemList);
        Map<String,Object> values =new HashMap<>();
        values.put("roomItems",roomItems);
        form.setValue(values);

    }
}
