/*
 * Builds and returns the element list for entering a rental client, without attaching it to any
 * form. It starts with contact fields and pickers for client type, private or public resource
 * type, and a combined channel/state pair. Then come rent range, district, lease length and
 * move-in date, and finally two size-limited multi-choice lists. Options for client type, house
 * types and demand points are loaded from the local LitePal database on each call. Several
 * elements override setValueToServer, so the submitted map holds ids or split pairs instead of the
 * chosen objects.
 */
package com.brarato.ui.form.create;

import com.brarato.form.model.DatePickerElement;
import com.brarato.form.model.DoublePickerElement;
import com.brarato.form.model.EditElement;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.MultiPickerElement;
import com.brarato.form.model.PickerElement;
import com.brarato.form.model.helpers.DoubleValue;
import com.brarato.service.entity.litepal.DemandHouseTypeData;
import com.brarato.service.entity.litepal.DemandPointData;
import com.brarato.service.entity.litepal.FlatmateTypeData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CreateCustomForm {
    public static List<Element<?>> create() {
        List<Element<?>> elements = new ArrayList<>();
        elements.add(Header.common("基本信息"));
        elements.add(EditElement.eText(ElementTagConstants.ELEMENT_FULLNAME)
                .setHint("选填").setTitle("姓名")
        );

        elements.add(EditElement.ePhone(ElementTagConstants.ELEMENT_MOBILE_PHONE)
                .setHint("选填").setTitle("电话")
        );


        {
            ///flatRole
            List<FlatmateTypeData> data = DataSupport.findAll(FlatmateTypeData.class);
            // Only the chosen type's id is sent under the element's tag; with nothing chosen the
            // map stays empty, so the key is left out of the submission.
            elements.add(PickerElement.<FlatmateTypeData>createInstance(ElementTagConstants.ELEMENT_FLATMATE_TYPE)
                    .setOptions(data).setOptionToString(FlatmateTypeData::getName)
                    .setTitle("客源类型")
                    .setValueToServer(v -> new HashMap<String, Object>() {
                        {
                            if (v.getValue() != null) {
                                put(v.getTag(), v.getValue().getTypeId());
                            }
                        }
                    })
            );
        }

        ///资源类型
        elements.add(
                PickerElement.<Integer>createInstance(ElementTagConstants.ELEMENT_RESOURCE_TYPE)
                        .setOptions(Arrays.asList(1, 2))
                        .setOptionToString(integer -> integer == 1 ? "私客" : "公客")
                        .setValue(1)
                        .setTitle("类型")
        );

        {
            ///channel/demandState
            final List<Integer> channelCode = Arrays.asList(0x01, 0x02, 0x03, 0x04, 0x05,
                    0x06, 0x07, 0x08, 0x09, 0x0A, 0x63);
            final List<String> channelDescrbe = Arrays.asList("来电", "网站咨询", "58品牌馆",
                    "58", "中介", "自来客", "转介绍", "微信后台", "房天下", "豆瓣", "其他");
            // rightData pairs with rightDescrbe the same way: state 3 is at index 2 and shows
            // "暂缓".
            final List<Integer> rightData = Arrays.asList(1, 2, 3, 4);
            final List<String> rightDescrbe = Arrays.asList("正常", "急求", "暂缓", "无效");
            elements.add(
                    DoublePickerElement.<Integer, Integer>createInstance(ElementTagConstants.ELEMENT_CHANNEL, channelCode)
                            .setRightData(rightData)
                            .setLeftOptionToString(integer -> channelDescrbe.get(channelCode.indexOf(integer)))
                            .setRightOptionToString(integer -> rightDescrbe.get(rightData.indexOf(integer)))
                            .setValueToServer(v -> new HashMap<String, Object>() {
                                {
                                    if (v.getValue() != null) {
                                        put(v.getTag(), v.getValue().getL());
                                        put(ElementTagConstants.ELEMENT_DEMAND_STATE, v.getValue().getR());
                                    }
                                }

                            })
                            .setDisplayValue(value -> channelDescrbe.get(channelCode.indexOf(value.getL())) + "/" +
                                    rightDescrbe.get(rightData.indexOf(value.getR())))
                            .setTitle("来源/状态")
                            .setValue(DoubleValue.fromLR(channelCode.get(0), rightData.get(0)))
            );
        }


        elements.add(Header.common("租金/租期/地址"));
        ///demandPrice
        elements.add(EditElement.eFloat(ElementTagConstants.ELEMENT_DEMAND_START_PRICE)
                .setHint("选填").setTitle("最低租金")
        );
        elements.add(EditElement.eFloat(ElementTagConstants.ELEMENT_DEMEND_END_PRICE)
                .setHint("选填").setTitle("最高租金")
        );

        ///demandDistrict
        elements.add(
                EditElement.eText(ElementTagConstants.ELEMENT_DEMAND_DISTRICT)
                        .setHint("选填").setTitle("地址需求")
        );

        ///demandMonth
        elements.add(PickerElement.<Integer>createInstance(ElementTagConstants.ELEMENT_DEMAND_MONTH)
                .setOptions(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12))
                .setOptionToString(integer -> String.valueOf(integer) + "个月")
                .setTitle("租期需求")
                .setValue(1)
        );

        ///rentStart
        elements.add(DatePickerElement.createInstance(ElementTagConstants.ELEMENT_RENT_START)
                .setTitle("入住时间")
        );

        ///demandHouseTypeList
        {
            elements.add(Header.blank());
            List<DemandHouseTypeData> data = DataSupport.findAll(DemandHouseTypeData.class);
            // At most two house types can be picked. The value is passed through Arrays.asList
            // before it is put under the element's tag.
            elements.add(MultiPickerElement.<DemandHouseTypeData>createElement(ElementTagConstants.ELEMENT_DEMAND_HOUSE_TYPE_LIST)
                    .setMaxSelectSize(2).setOptions(data)
                    .setValueToServer(v -> new HashMap<String, Object>() {
                        {
                            if (v.getValue() != null) {
                                put(v.getTag(), Arrays.asList(v.getValue()));
                            }
                        }
                    })
                    .setTitle("户型需求(限2项)")
            );
        }
        ///others
        {
            elements.add(Header.blank());
            List<DemandPointData> data = DataSupport.findAll(DemandPointData.class);
            // At most four demand points can be picked, and they are sent the same way as the
            // house types.
            elements.add(MultiPickerElement.<DemandPointData>createElement(ElementTagConstants.ELEMENT_DEMAND_POINT_LIST)
                    .setMaxSelectSize(4).setOptions(data)
                    .setValueToServer(v -> new HashMap<String, Object>() {
                        {
                            if (v.getValue() != null) {
                                put(v.getTag(), Arrays.asList(v.getValue()));
                            }
                        }
                    })
                    .setTitle("其他需求(限4项)")
            );
        }
        // The caller receives the list and must place it into a form itself.
        return elements;

    }

    /**
     * Tag strings used as element tags and, through setValueToServer, as keys in the submitted
     * map.
     */
    public class ElementTagConstants {
        public static final String ELEMENT_FULLNAME = "fullName";
        public static final String ELEMENT_MOBILE_PHONE = "mobilePhone";
        public static final String ELEMENT_FLATMATE_TYPE = "flatmateType";
        public static final String ELEMENT_RESOURCE_TYPE = "recourceType";
        public static final String ELEMENT_CHANNEL = "channel";
        /**
         * Package-private because only the channel picker's server mapping writes this key.
         */
        static final String ELEMENT_DEMAND_STATE = "demandState";
        public static final String ELEMENT_DEMAND_START_PRICE = "demandStartPrice";
        public static final String ELEMENT_DEMEND_END_PRICE = "demandEndPrice";
        public static final String ELEMENT_DEMAND_DISTRICT = "demandDistrict";
        public static final String ELEMENT_DEMAND_MONTH = "demandMonth";
        public static final String ELEMENT_RENT_START = "rentStart";
        public static final String ELEMENT_DEMAND_HOUSE_TYPE_LIST = "demandHouseTypeList";
        public static final String ELEMENT_DEMAND_POINT_LIST = "demandPointList";
    }
}
