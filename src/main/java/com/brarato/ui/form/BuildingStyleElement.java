/*
 * Edits one house style, which holds a name, a floor area and preview images kept in a
 * BuildingStyle value. On each convert it rebinds the row's views and copies the two text fields
 * into the value whenever either field loses focus or an image item is tapped. A tap opens
 * ImagePreviewActivity with the current images and this element's event code. The element
 * registers on the default EventBus when built and accepts returned images only from
 * ActivityIntEvents carrying that code. Rx subscriptions collect in one CompositeDisposable, and
 * onDestroy unregisters from the bus and disposes them.
 */
package com.brarato.ui.form;

import com.brarato.form.Constant;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.brarato.R;
import com.brarato.form.model.Element;
import com.brarato.service.entity.ActivityIntEvent;
import com.brarato.service.manager.RecyclerItemClickListener;
import com.brarato.ui.activity.imagepicker.ImagePreviewActivity;
import com.brarato.ui.form.model.BuildingStyle;
import com.brarato.ui.form.model.ImageSelectItem;
import com.brarato.utils.EqualUtils;
import com.brarato.utils.LogUtil;
import com.brarato.utils.image.Image;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuildingStyleElement extends Element<BuildingStyle> {

  private RecyclerView recyclerView;
  private EditText ediHouseStyleName;
  private EditText ediHouseSpace;
  private ImageSelectorAdapter adapter;
  private boolean isCanDelete = true;//默认可以删除
  /**
   * Substituted into the format_house_num string for the row title.
   */
  private int houseStyleNum;//几个户型
  private CompositeDisposable disposeBag = new CompositeDisposable();
  /**
   * Kept so that the next convert call can detach it from the previous RecyclerView.
   */
  private RecyclerItemClickListener itemClickListener;

  /**
   * This code is passed to the preview activity and also filters incoming events, so two elements
   * need different codes to avoid taking each other's images.
   */
  private int eventAction;

  private BuildingStyleElement(String title, int houseStyleNum, int eventAction) {
    super(title, Constant.FORM_BUILDING_STYLE);
    setLayoutId(R.layout.element_building_style);
    this.houseStyleNum = houseStyleNum;
    this.eventAction = eventAction;
    // Registering here is paired with the unregister in onDestroy, so events keep arriving until
    // that runs.
    EventBus.getDefault().register(this);
  }


  public static BuildingStyleElement createInstance(String title, int houseStyleNum, int eventAction) {
    return new BuildingStyleElement(title, houseStyleNum, eventAction);
  }

  public BuildingStyleElement setCanDelete(boolean canDelete) {
    isCanDelete = canDelete;
    return this;
  }

  /**
   * With no value yet, this creates a BuildingStyle holding only the name. Otherwise it changes
   * the name and calls reload only when the name actually differs.
   */
  private void setHouseStyleName(final String name) {
    BuildingStyle buildingStyle = getValue();
    if (buildingStyle == null) {
      buildingStyle = new BuildingStyle(name, null, null);
      setValue(buildingStyle);
    } else {
      if (!EqualUtils.equals(name, buildingStyle.getName())) {
        buildingStyle.setName(name);
        reload();
      }
    }
  }

  /**
   * A parse failure leaves the area null and logs a warning. For example, "12.5" gives 12.5f,
   * while "" or null gives null, because parseFloat throws on both and the catch takes Exception.
   */
  private void setHouseSpace(String space) {
    Float value = null;
    try {
      value = Float.parseFloat(space);
    } catch (Exception e) {
      LogUtil.w("Form", e.getLocalizedMessage());
    }

    BuildingStyle buildingStyle = getValue();
    if (buildingStyle == null) {
      buildingStyle = new BuildingStyle(null, value, null);
      setValue(buildingStyle);
    } else {
      if (!EqualUtils.equals(value, buildingStyle.getSpace())) {
        buildingStyle.setSpace(value);
        reload();
      }
    }
  }

  /**
   * This follows the same create-or-update rule as the name and area setters, comparing the image
   * lists with EqualUtils.
   */
  private void setHouseImages(final List<Image> preImages) {
    BuildingStyle buildingStyle = getValue();
    if (buildingStyle == null) {
      buildingStyle = new BuildingStyle(null, null, preImages);
      setValue(buildingStyle);
    } else {
      if (!EqualUtils.equals(preImages, buildingStyle.getPreImages())) {
        buildingStyle.setPreImages(preImages);
        reload();
      }
    }
  }

  @Override
  public void convert(BaseViewHolder holder) {
    super.convert((holder));

    final TextView titleElement = holder.getView(R.id.tx_house_style_title);
    ediHouseStyleName = holder.getView(R.id.edit_house_style_name);
    ediHouseSpace = holder.getView(R.id.edit_house_space);
    // Without this, every rebind onto the same RecyclerView would stack another click listener.
    if (recyclerView != null && itemClickListener != null) {
      recyclerView.removeOnItemTouchListener(itemClickListener);
    }
    recyclerView = holder.getView(com.brarato.yuduoduo.R.id.recyclerView);
    titleElement.setText(String.format(getForm().getContext().getString(R.string.format_house_num), houseStyleNum));

    ediHouseSpace.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

    EasySwipeMenuLayout easyMenu = holder.getView(R.id.easymenu);
    // Swiping left to reveal the delete button is allowed only when isCanDelete is true.
    easyMenu.setCanLeftSwipe(isCanDelete);

    // skipInitialValue drops the focus state emitted on subscription, so only a later loss of
    // focus saves both fields.
    disposeBag.add(RxView.focusChanges(ediHouseSpace)
            .skipInitialValue()
            .subscribe(hasFocus -> {
              if (!hasFocus) {
                try {
                  setHouseStyleName(ediHouseStyleName.getText().toString());
                  setHouseSpace(ediHouseSpace.getText().toString());
                } catch (Exception e) {
                  LogUtil.e("Form", e.getLocalizedMessage());
                  setHouseSpace(null);
                }
              }
            }));

    disposeBag.add(RxView.focusChanges(ediHouseStyleName)
            .skipInitialValue()
            .subscribe(hasFocus -> {
              if (!hasFocus) {
                try {
                  setHouseStyleName(ediHouseStyleName.getText().toString());
                  setHouseSpace(ediHouseSpace.getText().toString());
                } catch (Exception e) {
                  LogUtil.e("Form", e.getLocalizedMessage());
                  setHouseStyleName(null);
                }
              }
            }));

    // This builds a fresh adapter that holds only the add tile when enabled; existing images are
    // added below.
    initRecyclerView(recyclerView);
    // Saving the typed text first keeps it in the value while the preview activity is open. The
    // images are copied into an ArrayList because putParcelableArrayListExtra requires that type.
    recyclerView.addOnItemTouchListener(itemClickListener = new RecyclerItemClickListener(getForm().getContext(), v -> {
      setHouseStyleName(ediHouseStyleName.getText().toString());
      setHouseSpace((ediHouseSpace.getText().toString()));

      Intent intent = new Intent(getForm().getContext(), ImagePreviewActivity.class);
      intent.putExtra("title", getTitle());
      intent.putExtra("eventAction", eventAction);
      if (getValue() != null && getValue().getPreImages() != null) {
        ArrayList<Image> images = new ArrayList<>();
        images.addAll(getValue().getPreImages());
        intent.putParcelableArrayListExtra("images", images);
      }
      getForm().getContext().startActivity(intent);

    }));

    if (getValue() != null && getValue().getPreImages() != null && getValue().getPreImages().size() > 0) {
      disposeBag.add(Flowable.fromIterable(getValue().getPreImages())
              .map(ImageSelectItem::itemWithImage)
              .toList()
              .subscribe(items -> {
                // With two images and the element enabled, the adapter shows [add, image1,
                // image2].
                if (!isDisabled()) {
                  items.add(0, ImageSelectItem.itemWithAdd());
                }

                adapter.replaceData(items);
              }));
    }

    // Deletion goes through a confirmation dialog, and only the positive button removes the
    // element from the form.
    TextView delTv = holder.getView(R.id.delete);
    disposeBag.add(RxView.clicks(delTv).subscribe(
            info -> {
              delete();

            }
    ));

    // This restores the fields from the value; a null area sets the area field to null.
    BuildingStyle buildingStyle = getValue();
    if (buildingStyle != null) {
      ediHouseStyleName.setText(buildingStyle.getName());
      ediHouseSpace.setText(buildingStyle.getSpace() == null ? null : String.valueOf(buildingStyle.getSpace()));
    }
  }

  private void delete() {
    new MaterialDialog.Builder(getForm().getContext())
            .title("提示")
            .content("确定删除？")
            .positiveText("确定")
            .onPositive((dialog, which) -> getForm().deleteFormElement(BuildingStyleElement.this))
            .negativeText("取消")
            .show();
  }


  private void initRecyclerView(RecyclerView recyclerView) {
    LinearLayoutManager linearManager = new LinearLayoutManager(getForm().getContext());
    linearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    recyclerView.setLayoutManager(linearManager);
    adapter = new ImageSelectorAdapter(getForm().getContext(), new ArrayList<>());
    if (!isDisabled()) {
      adapter.addData(ImageSelectItem.itemWithAdd());
    }

    recyclerView.setAdapter(adapter);


  }

  /**
   * This reads recyclerView, so it needs a prior convert call to have set it.
   */
  public void setFocusRecyclerView() {
    recyclerView.setFocusable(true);
    recyclerView.setFocusableInTouchMode(true);
    recyclerView.requestFocus();
  }

  //选择图片后回传
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(ActivityIntEvent event) {
    // Only events with this element's code are handled, and their object must be a Flowable of
    // Image, or the cast throws. The collected list then replaces the stored images.
    if (event.getMessage() == eventAction) {
      Flowable flowable = (Flowable) event.getObject();
      disposeBag.add(flowable.toList().subscribe(list -> {
        setHouseImages((List<Image>) list);
      }));
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    disposeBag.dispose();
  }

}
