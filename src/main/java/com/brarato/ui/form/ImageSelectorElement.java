/*
 * Form row that lists images in a horizontal RecyclerView, opens ImagePreviewActivity to choose up
 * to maxImageSize images, and shows a full-size popup for a tapped image. The constructor's
 * requestCode is also the EventBus message this instance accepts, so only the element whose code a
 * result carries stores it. Each bind rebuilds the adapter and fills it from the current value. An
 * enabled row puts an add tile first, and a disabled row leaves it out.
 */
package com.brarato.ui.form;

import com.brarato.form.Constant;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.R;
import com.brarato.form.model.Element;
import com.brarato.service.entity.ActivityIntEvent;
import com.brarato.ui.activity.imagepicker.ImagePreviewActivity;
import com.brarato.ui.form.model.ImageSelectItem;
import com.brarato.ui.popupwindow.PopBigImage;
import com.brarato.ui.popupwindow.PopupWindowManager;
import com.brarato.utils.ScreenUtils;
import com.brarato.utils.image.Image;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageSelectorElement extends Element<List<Image>> {

    private ImageSelectorAdapter adapter;                      //图片选择器 Adapter
    private int maxImageSize = 6; //最大图片选择数量
    /**
     * Holds both the bind-time list conversions and the event subscriptions; disposed once in
     * onDestroy.
     */
    private CompositeDisposable disposableBag =new CompositeDisposable();
    private LinearLayout containerLayout;
    private int eventAction;

    /**
     * Registers with EventBus until onDestroy.
     */
    protected ImageSelectorElement(String title,int requestCode) {
        super(title, Constant.FORM_IMAGE_SELECTOR);
        setLayoutId(R.layout.element_image_seletor);
        EventBus.getDefault().register(this);
        eventAction = requestCode;
    }

    public static ImageSelectorElement createElement(String title, int requestCode) {
        return new ImageSelectorElement(title, requestCode);
    }

    @Override
    public Element<List<Image>> setValue(@Nullable List<Image> value) {
        return super.setValue(value);
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        containerLayout = holder.getView(R.id.element_container);
        // Visible rows are set to a sixth of the screen height, e.g. 1920 px gives 320 px; hidden
        // rows keep their layout height.
        if(!isHidden()){
            ViewGroup.LayoutParams params = containerLayout.getLayoutParams();
            params.height = ScreenUtils.getScreenHeight(getContext()) / 6;
            containerLayout.setLayoutParams(params);
        }
        holder.setText(R.id.element_title,getTitle());
        initRecyclerView(holder.getView(com.brarato.yuduoduo.R.id.recyclerView));
        // Images become items in order. When enabled, the add item is inserted at index 0, so
        // image k sits at position k+1. A null or empty value leaves the adapter as
        // initRecyclerView built it.
        if (getValue()!=null&&getValue().size()>0){
            disposableBag.add(Flowable.fromIterable(getValue()).map(ImageSelectItem::itemWithImage).toList().subscribe(list -> {
                if (!isDisabled()){
                    list.add(0,ImageSelectItem.itemWithAdd());
                }
                adapter.replaceData(list);
            }));
        }
    }

    public ImageSelectorElement setMaxImageSize(int maxSize) {
        maxImageSize = maxSize;
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityIntEvent event) {
        // Events carrying a different code are ignored.
        if (event.getMessage() == eventAction) {
            Flowable<Image> flowableList = (Flowable<Image>) event.getObject();
            disposableBag.add(flowableList.toList().subscribe(this::setValue));
        }
    }

    private void initRecyclerView(RecyclerView recyclerView) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // A fresh adapter is made on each bind, so the images persist only in the element's value.
        adapter = new ImageSelectorAdapter(getContext(), new ArrayList<>());
        if (!isDisabled()){
            adapter.addData(ImageSelectItem.itemWithAdd());
        }
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Position 0 is the add tile only while enabled. In a disabled row it is the first
            // image and opens the popup. The popup gets the adapter's whole item list, add tile
            // included when present, and the tapped position.
            if (!isDisabled() && position == 0) {
                this.pickImage();
            } else {
                List<ImageSelectItem> items = adapter1.getData();
                this.showBigImage(isDisabled(),items,position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void pickImage() {
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        intent.putExtra("title", getTitle());
        intent.putExtra("eventAction",eventAction);
        intent.putExtra("maxImageSize", maxImageSize);
        // The current selection is copied into an ArrayList, the type putParcelableArrayListExtra
        // takes.
        if (getValue() != null) {
            ArrayList<Image> list = new ArrayList<>();
            list.addAll(getValue());
            intent.putParcelableArrayListExtra("images", list);
        }
        getContext().startActivity(intent);
    }

    private void showBigImage(boolean disabled, List<ImageSelectItem> list, int currentIndex){
        // Casts the context to Activity, so the form must be hosted in one. The popup fills the
        // window and is centred on the root view of the last bound container.
        PopBigImage popWindow = new PopBigImage((Activity) getContext(), disabled, list, currentIndex);
        PopupWindowManager.getInstance().showPop(popWindow,R.layout.popup_big_image_layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, containerLayout.getRootView(), Gravity.CENTER,0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        this.disposableBag.dispose();
    }
}
