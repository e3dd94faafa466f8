/*
 * Shared base for screens that show and edit one house or room. It reads the houseInfo argument,
 * builds a Form over the RecyclerView, lets the subclass add its elements, then asks the presenter
 * for details and images. The presenter answers through fillForm and fillHouseImages, which write
 * into the form. EventBus events either refetch the data or call save, which subclasses override;
 * registration in viewDidCreated is paired with unregistration in onDestroyView.
 */
package com.brarato.ui.fragment.house.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.form.helper.Form;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.service.entity.response.HouseContentResponse;
import com.brarato.service.entity.response.Image;
import com.brarato.service.present.EntireHouseDetailPresenter;
import com.brarato.service.view.HouseDetailView;
import com.brarato.ui.base.BaseFragment;
import com.brarato.ui.form.ImagePreviewSelectorElement;
import com.brarato.utils.image.URLImage;
import com.brarato.yuduoduo.R;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseHouseDetailFragment extends BaseFragment implements HouseDetailView {

    @BindView(R.id.recyclerView_content)
    RecyclerView recyclerView;

    protected Form form;
    protected HouseContentResponse.DataBean.ChildListBean houseInfo;
    private EntireHouseDetailPresenter houseDetailPresenter;
    private boolean isEntireHouse;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.brarato.R.layout.fragment_house_detatil, container, false);
    }

    /**
     * Creates one presenter on first call and reuses it. This is the only place
     * houseDetailPresenter is assigned, so getHouseInfo depends on it having run first.
     */
    @Override
    protected EntireHouseDetailPresenter createPresenter() {
        if (houseDetailPresenter == null) {
            houseDetailPresenter = new EntireHouseDetailPresenter(context, this, this);
        }
        return houseDetailPresenter;
    }

    @Override
    public void viewDidCreated() {
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            houseInfo = (HouseContentResponse.DataBean.ChildListBean) bundle.getSerializable("houseInfo");
        }
        // bizType 2 marks a room of a shared house; entire houses (1) and building units (3) load
        // as houses. With no houseInfo the flag stays false.
        if (houseInfo != null) {
            isEntireHouse = houseInfo.getBizType() != 2;
        }
        // The form must exist before createForm, where subclasses add their elements, and before
        // getHouseInfo, whose results are written into it.
        form = new Form(context, recyclerView);
        createForm();
        getHouseInfo();
    }

    /**
     * Both branches touch the form, so they run on the main thread. A refresh reloads from the
     * server, and an edit-save goes to the subclass's save.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityEvent event) {
        if (event.getMessage() == EventBusEnum.EVENTBUS_HOUSE_REFRESH) {
            getHouseInfo();
        }
        if (event.getMessage() == EventBusEnum.EVENTBUS_HOUSE_EDIT_SAVE) {
            save();
        }
    }

    protected abstract void createForm();

    private void getHouseInfo() {
        // Details and images are separate requests, and their results arrive independently through
        // fillForm and fillHouseImages.
        houseDetailPresenter.getHouseDetail(houseInfo.getHouseId(), houseInfo.getRoomId(), isEntireHouse);
        houseDetailPresenter.getHouseImages(houseInfo.getHouseId(), houseInfo.getRoomId());
    }

    /**
     * Empty by default, so an edit-save event does nothing unless a subclass overrides this.
     */
    public void save() {

    }

    @Override
    public void fillForm(Map<String, Object> value) {
        form.setValue(value);
    }

    @Override
    public void fillHouseImages(List<Image> images) {
        // Turns each server image into a URL image from its name, file name and extension,
        // collects them into one list, and sets that list on the element tagged "images". If the
        // form has no such element, the list is dropped.
        Flowable.fromIterable(images)
                .<com.brarato.utils.image.Image>map(image -> URLImage.image(image.getName(), image.getFileName(), image.getExtName()))
                .toList()
                .subscribe((List<com.brarato.utils.image.Image> value) -> {
                    ImagePreviewSelectorElement imageElement = (ImagePreviewSelectorElement) form.getElementByTag("images");
                    if (imageElement != null) {
                        imageElement.setValue(value);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the registration made each time the view is created.
        EventBus.getDefault().unregister(this);
        if (form != null) {
            form.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
