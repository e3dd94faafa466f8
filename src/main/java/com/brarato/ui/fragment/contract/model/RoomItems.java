/*
 * Wraps a list of RoomItem as a FormValue. toServer turns each item into its Server form and
 * stores the whole list under "roomItems" as a single JSON string made by Gson, rather than as a
 * list object.
 */
package com.brarato.ui.fragment.contract.model;

import com.google.gson.Gson;
import com.brarato.form.helper.FormValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomItems implements FormValue {
    private List<RoomItem> roomItems;

    public List<RoomItem> getRoomItems() {
        return roomItems;
    }

    public void setRoomItems(List<RoomItem> roomItems) {
        this.roomItems = roomItems;
    }


    @Override
    public Map<String, Object> toServer() {
        Map<String, Object> map = new HashMap<>();
        List<RoomItem.Server> list=new ArrayList<>();
        // A null roomItems throws NullPointerException; an empty list gives the JSON string "[]".
        for(RoomItem roomItem:roomItems){
            list.add(roomItem.toServer());
        }
        map.put("roomItems",new Gson().toJson(list));
        return map;
    }
}
