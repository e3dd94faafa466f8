/*
 * Runs the final building step: it reads the value map passed in through the fragment arguments,
 * shows the building detail form, and on next folds the form's amenities, images and styles into
 * that map. The pre-selected images of each style are uploaded on the io scheduler, the results
 * are attached to the styles on the main thread, and the map is then submitted through
 * HouseService.createBuilding. A success dialog either finishes the activity or pops back to
 * AddressDetailFragment to create another building, and the upload subscription is bound to the
 * fragment lifecycle.
 */
package com.brarato.ui.fragment.house.building;

import android.os.Bundle;
import android.widget.Button;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.service.api.HouseService;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.form.BuildingStyleElement;
import com.brarato.ui.form.create.CreateBuildingDetailForm;
import com.brarato.ui.form.model.BuildingStyle;
import com.brarato.ui.fragment.house.BaseCreateHouseFragment;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.BaseSubmiter;
import com.brarato.utils.ToastUtils;
import com.brarato.utils.image.Image;
import com.brarato.utils.image.ServerImage;
import com.brarato.utils.image.Uploader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BuildingDetailFragment extends BaseCreateHouseFragment {
    private Map<String, Object> value;

    /**
     * Stores the map as a Serializable argument under "value" rather than in a field; onNext reads
     * it back from the arguments.
     */
    public static BuildingDetailFragment newInstance(HashMap<String, Object> stringObjectHashMap) {
        BuildingDetailFragment fragment = new BuildingDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("value", stringObjectHashMap);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void setNextButton(Button button) {
        button.setText("确定");
    }

    @Override
    public void setTitleBar(TitleBar titleBar) {
        titleBar.removeAllActions();
        titleBar.setTitle("楼栋详情");
    }

    @Override
    public void viewDidCreated() {
        super.viewDidCreated();
        CreateBuildingDetailForm.create(getForm());
    }

    @Override
    public void onNext() {
        // Calls setFocusRecyclerView on the first style element, when present, before validation
        // runs.
        BuildingStyleElement element = (BuildingStyleElement) getForm().getElementByTag("style_0");
        if (element != null) {
            element.setFocusRecyclerView();
        }

        List<String> messages = getForm().isValidForm();
        if (messages.size() > 0) {
            ToastUtils.showShort(context, messages.get(0));
            return;
        }

        if (getArguments() != null) {
            value = (Map<String, Object>) getArguments().getSerializable("value");
        }

        getForm().getValue(false)
                .subscribe(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(Map<String, Object> values) throws Exception {
                        // Amenities go into the nested "building" map, which must already be a
                        // HashMap inside value, while images sit at the top level of value.
                        if (values.get("amenities") != null) {
                            HashMap<String, Object> map = (HashMap<String, Object>) value.get("building");
                            map.put("amenities", values.get("amenities"));
                        }

                        if (values.get("images") != null) {
                            value.put("images", values.get("images"));
                        }

                        // every building style is stored in the form under a "style_" key
                        List<BuildingStyle> styleList = new ArrayList<>();
                        Set<String> keys = values.keySet();
                        for (String str : keys) {
                            if (str.startsWith("style_")) {
                                // Each matching entry is cast to BuildingStyle, and the list
                                // follows whatever order the map's key set yields.
                                styleList.add((BuildingStyle) values.get(str));
                            }
                        }

                        preBuildStyleData(styleList, value);
                    }
                });
    }

    private void preBuildStyleData(final List<BuildingStyle> styleList, final Map<String, Object> value) {
        // Builds one upload Observable per style from getPreImages, so a style with no images
        // still adds a task.
        List<Observable<List<ServerImage>>> tasks = new ArrayList<>();
        for (BuildingStyle style : styleList) {
            List<Image> images = style.getPreImages();
            tasks.add(Uploader.defaultLoader().upload(context, Uploader.Prefix.house, images));
        }

        // merge runs the uploads together and toList waits for all of them before emitting one
        // list of per-task results; an error from any upload ends the chain before the accept
        // below runs.
        Observable.merge(tasks)
                .toList()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<List<ServerImage>>>bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(context, new Consumer<List<List<ServerImage>>>() {
                    @Override
                    public void accept(List<List<ServerImage>> lists) throws Exception {
                        // Assigns the i-th result list to the i-th style in styleList.
                        for (int i = 0; i < lists.size(); i++) {
                            styleList.get(i).setImages(lists.get(i));
                        }
                        // Each style now carries the files returned by its upload.
                        value.put("styleList", styleList);
                        // createBuilding is the request and submitSucceed runs on a response; the
                        // images key is paired with Uploader.Prefix.building, whereas the style
                        // images above were uploaded with Prefix.house.
                        BaseSubmiter.submit(context, value, BaseHttpMethod.getInstance().create(HouseService.class)::createBuilding,
                                response -> submitSucceed(), null, 1, BaseSubmiter.imageKey("images", Uploader.Prefix.building));
                    }
                }));
    }

    /**
     * Taps outside are disabled so the user must choose: the negative button finishes the
     * activity, the positive one pops back to AddressDetailFragment for a new building.
     */
    private void submitSucceed() {
        new MaterialDialog.Builder(context)
                .title("房源创建成功")
                .content("创建房源成功，您可以返回列表或继续创建")
                .negativeText("返回")
                .onNegative((dialog, which) -> {
                    _mActivity.finish();
                })
                .positiveText("继续创建")
                .onPositive((dialog, which) -> {
                    popTo(AddressDetailFragment.class, false);
                })
                .canceledOnTouchOutside(false)
                .show();
    }
}
