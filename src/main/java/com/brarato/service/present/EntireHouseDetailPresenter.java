/*
 * Loads either a whole-house or a single-room detail and its images, and converts the detail
 * response into a key-to-value map that HouseDetailView uses to fill its form. getHouseDetail
 * stores which of the two modes applies, and both getHouseImages and the detail success callback
 * read that stored flag. As a result, getHouseImages picks the room endpoint unless an earlier
 * getHouseDetail set whole-house mode. Both requests run on the IO scheduler, deliver on the main
 * thread and are bound to the fragment lifecycle.
 */
package com.brarato.service.present;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.brarato.form.model.helpers.DoubleValue;
import com.brarato.service.api.HouseService;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.entity.CommonResponse;
import com.brarato.service.entity.litepal.CityData;
import com.brarato.service.entity.litepal.OrientationData;
import com.brarato.service.entity.response.HouseDetailResponse;
import com.brarato.service.entity.response.Image;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.service.view.HouseDetailView;
import com.brarato.ui.form.model.Apartment;
import com.brarato.ui.form.model.Compound;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class EntireHouseDetailPresenter extends BasePresenter<HouseDetailView> {
    private Context context;
    private HouseDetailView houseDetailView;
    private LifecycleProvider<FragmentEvent> provider;

    /**
     * Set only by getHouseDetail, and false until then.
     */
    private boolean isEntireHouse;

    public EntireHouseDetailPresenter(Context mContext, HouseDetailView houseDetailView, LifecycleProvider<FragmentEvent> provider) {
        super(provider);
        this.context = mContext;
        this.houseDetailView = houseDetailView;
        this.provider = provider;
    }

    /**
     * The query map always carries both ids, although the whole-house call passes only houseId in
     * its path.
     */
    public void getHouseDetail(int houseId, int roomId, boolean isEntireHouse) {
        this.isEntireHouse = isEntireHouse;
        HouseService houseService = BaseHttpMethod.getInstance().create(HouseService.class);
        Map<String, Object> values = new HashMap<>();
        values.put("houseId", houseId);
        values.put("roomId",roomId);

        Observable<HouseDetailResponse> httpResult = isEntireHouse ?
                houseService.getHouseDetail(houseId,values) : houseService.getRoomDetail(houseId,roomId, values);

        httpResult.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(context,this::getHouseDetailSucceed));

    }

    /**
     * Unlike the detail request, this query map holds only the id that matches the stored mode.
     */
    public void getHouseImages(int houseId, int roomId) {
        HouseService houseService = BaseHttpMethod.getInstance().create(HouseService.class);
        Map<String,Object> values = new HashMap<>();

        Observable<CommonResponse<Image>> httpResult;
        if (isEntireHouse){
            values.put("houseId", houseId);
            httpResult = houseService.getHouseImages(houseId, values);
        }else {
            values.put("roomId", roomId);
            httpResult = houseService.getRoomImages(roomId, values);
        }
        httpResult.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(context,this::getHouseImagesSucceed));
    }

    private void getHouseDetailSucceed(HouseDetailResponse response) {

        houseDetailView.fillForm(toMapValue(response,isEntireHouse));
    }

    private void getHouseImagesSucceed(CommonResponse<Image> response) {

        // A null data list is ignored, and the view is then not called at all.
        List<Image> images = response.getData();
        if (images != null){
            houseDetailView.fillHouseImages(images);
        }
    }


    private Map<String, Object> toMapValue(HouseDetailResponse data, boolean isEntire) {
        // LinkedHashMap keeps insertion order, so entries reach fillForm in the order they are put
        // here. The keys differ by mode: apartment, description, city, estate, floor, building and
        // room are added only for a whole house, while roomType, address and serialNum are added
        // only for a room.
        Map<String, Object> values = new LinkedHashMap<>();
        if (isEntire){
            values.put("apartment", new Apartment(data.getBedRooms(), data.getLivingRooms(), data.getBathRooms()));
        }else {
            // A room type of 0 is stored as null.
            values.put("roomType",data.getRoomType() == 0? null:data.getRoomType());
        }
        values.put("space", data.getSpace());

        // When an orientation is present, every locally stored OrientationData row is scanned, and
        // the first one whose string id parses to the same int is stored. With no match the key is
        // left out.
        if (EmptyUtils.isNotEmpty(data.getOrientation())){
            for (OrientationData orientation : DataSupport.findAll(OrientationData.class)) {
                if (Integer.valueOf(orientation.getOrientationId()).intValue() == data.getOrientation()){
                    values.put("orientation",orientation);
                    break;
                }
            }
        }

        if (!isEntire){
            values.put("address", data.getAddress());
            values.put("serialNum", data.getSerialNum());
        }

        String amenities = data.getAmenities();
        if (EmptyUtils.isNotEmpty(amenities)) {
            // Amenities and specials are added only when non-empty, each split into an array by
            // StringUtils.
            values.put("amenities", StringUtils.stringToArray(amenities));
        }

        String specials = data.getSpecials();
        if (EmptyUtils.isNotEmpty(specials)) {
            values.put("specials", StringUtils.stringToArray(specials));
        }

        if (isEntire){
            values.put("description", data.getDescription());
            if (EmptyUtils.isNotEmpty(data.getCityId())) {
                CityData cityData = new CityData();
                // The city id is stored as text inside a CityData, together with the city name.
                cityData.setCityId(String.valueOf(data.getCityId()));
                cityData.setChName(data.getCityName());
                values.put("cityId", cityData);
            }

            // The last three Compound arguments are always empty strings here.
            Compound compound = new Compound(
                    data.getEstateId(),
                    data.getEstateName(),
                    data.getTownId(),
                    data.getDistrictId(),
                    data.getTownName(),
                    data.getDistrictName(),
                    data.getAddress(),
                    "",
                    "",
                    ""
            );
            values.put("estate", compound);
            // Floor and total floor are stored together as one left/right pair.
            values.put("ELEMENT_FLOOR", DoubleValue.fromLR(data.getFloor(), data.getTotalFloor()));
            values.put("building", data.getBuilding());
            values.put("room", data.getRoom());
        }
        return values;
    }
}
