/*
 * Lets the user build an ordered list of at most maxImageSize photos in a four-column grid and
 * hands the list back over EventBus. viewDidCreated reads the starting images, the limit, the
 * event action and the title from the launching intent. The trailing add tile opens a dialog that
 * picks from the gallery or takes a photo, each behind a runtime permission check in
 * ImagePreviewActivityPermissionsDispatcher. Results arrive in onActivityResult and are inserted
 * at the front of the adapter, and tiles can be dragged to reorder or deleted. The done action
 * posts the adapter's list with the event action and closes the screen.
 */
package com.brarato.ui.activity.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.service.entity.ActivityIntEvent;
import com.brarato.ui.activity.imagepicker.helper.FullyGridLayoutManager;
import com.brarato.ui.activity.imagepicker.helper.OnStartDragListener;
import com.brarato.ui.activity.imagepicker.helper.SimpleItemTouchHelper;
import com.brarato.ui.base.BaseActivity;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.DensityUtils;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.StatusBarUtil;
import com.brarato.utils.ToastUtils;
import com.brarato.utils.image.Image;
import com.brarato.utils.image.UriImage;
import com.brarato.yuduoduo.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ImagePreviewActivity extends BaseActivity implements OnStartDragListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    /**
     * Holds the subscription made for each gallery result.
     */
    private CompositeDisposable disposableBag;
    private ImagePreviewAdapter adapter;

    static final int REQUEST_CODE_CHOOSE = 3280;
    private static final int REQUEST_CODE_TAKE_PICTURE = 3290;

    /**
     * Upper bound on photos, used both by the add-tile check and for how many the gallery may
     * return; the intent's maxImageSize extra replaces it.
     */
    private int maxImageSize = 6;
    /**
     * Target URI of the pending camera capture; onActivityResult reads it to build the new image,
     * so it is saved across recreation.
     */
    private Uri imageUri;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Action code posted with the done event; -1 when the intent carries none.
     */
    private int eventBusAction = -1;
    /**
     * Backing list handed to the adapter, whose delete and move work on this same list object.
     */
    private List<Image> data = new ArrayList<>();

    public ImagePreviewActivity() {

        disposableBag = new CompositeDisposable();
        maxImageSize = 6;
    }

    @Override
    protected int buildView() {
        return com.brarato.R.layout.activity_preview_image_layout;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The immersive flag is set before super.onCreate; initTitleBar later reads it through
        // isImmersive to decide whether to hide the title bar's status area.
        boolean isLightMode = StatusBarUtil.StatusBarLightMode(this) != 0;
        setImmersive(isLightMode);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the capture target so a camera result that arrives after recreation still
            // finds its file.
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    public void viewDidCreated() {
        initTitleBar();
        // This has to run before the block below, which calls notifyDataSetChanged on the adapter
        // it creates.
        initRecyclerView();
        Intent intent = getIntent();
        this.eventBusAction = intent.getIntExtra("eventAction", -1);
        maxImageSize = intent.getIntExtra("maxImageSize", 6);
        // The images extra is optional; without it the grid starts with only the add tile.
        ArrayList<Image> images = intent.getParcelableArrayListExtra("images");
        if (images != null) {
            data.addAll(images);
            adapter.notifyDataSetChanged();
        }
        String title = intent.getStringExtra("title");
        if (EmptyUtils.isNotEmpty(title)) titleBar.setTitle(title);


    }

    private void initTitleBar() {
        titleBar.hideStateBar(!isImmersive());
        titleBar.setBackgroundColor(getResources().getColor(com.brarato.R.color.white));
        titleBar.setTitleColor(Color.BLACK);
        TitleBar.TextAction doneAction = new TitleBar.TextAction(getResources().getString(com.brarato.R.string.title_add_photo_right)) {
            @Override
            public void performAction(View view) {

                // Flowable.fromIterable walks the adapter's list only when someone subscribes, so
                // the receiver sees the order left by drags and deletes.
                EventBus.getDefault().post(
                        new ActivityIntEvent(eventBusAction, Flowable.fromIterable(adapter.getData()))
                );
                finish();
            }
        };

        titleBar.setLeftTextSize(DensityUtils.px2dip(context,getResources().getDimension(com.brarato.R.dimen.text_size_small)));
        titleBar.setLeftTextColor(context.getResources().getColor(com.brarato.R.color.themeColor));
        titleBar.setLeftText(getResources().getString(com.brarato.R.string.title_add_photo_left));
        // The left text acts as cancel: it goes back without posting any event.
        titleBar.setLeftClickListener(view -> onBackPressed());
        titleBar.addAction(doneAction);
        TextView actionText = (TextView) titleBar.getViewByAction(doneAction);
        actionText.setTextColor(context.getResources().getColor(com.brarato.R.color.themeColor));
        actionText.setTextSize(DensityUtils.px2dip(context,getResources().getDimension(com.brarato.R.dimen.text_size_small)));
    }

    private void initRecyclerView() {
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ImagePreviewAdapter(this, com.brarato.R.layout.gv_filter_image, data, () -> {
            // Example: with maxImageSize 6 and six images already in the list, a tap on the add
            // tile only shows a toast naming the limit.
            if (adapter.getData().size() >= maxImageSize) {
                ToastUtils.showShort(context, "最多添加" + maxImageSize + "张照片");
                return;
            }
            new MaterialDialog.Builder(context)
                    .items(Arrays.asList("从相册选择", "拍照", "取消"))
                    .itemsColor(Color.BLACK)
                    .itemsCallback((dialog, itemView, position, text) -> {
                        // Position 0 is the gallery and 1 is the camera; the third item only
                        // closes the dialog.
                        if (position == 0) {
                            showSelectImages();
                        } else if (1 == position) {
                            openCamera();
                        } else {
                            dialog.dismiss();
                        }
                    }).show();
        }, this);
        // Drags are handled by an ItemTouchHelper built from the adapter's callbacks, and the
        // adapter starts each drag through onStartDrag on this activity.
        SimpleItemTouchHelper simpleItemTouchHelper = new SimpleItemTouchHelper(adapter);
        mItemTouchHelper = new ItemTouchHelper(simpleItemTouchHelper);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE})
    void onOpenRead() {
        Matisse.from(((Activity) context))
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(maxImageSize - adapter.getData().size())
                .thumbnailScale(0.85f)
                .theme(com.brarato.R.style.Matisse_Dracula)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE})
    void onReadDenied() {

    }

    public void showSelectImages() {
        ImagePreviewActivityPermissionsDispatcher.onOpenReadWithPermissionCheck(this);
    }

    public void openCamera() {
        ImagePreviewActivityPermissionsDispatcher.onOpenCameraWithPermissionCheck(this);
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    void onOpenCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file goes in the external storage root under a time-stamped name and is
            // recreated empty if a file of that name exists.
            File fileUri = new File(Environment.getExternalStorageDirectory(), "tempImage_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
            try {
                if (fileUri.exists()) {
                    fileUri.delete();
                }
                fileUri.createNewFile();
            } catch (IOException e) {
                // A failed create is only logged; the URI is still built and the camera is still
                // started.
                e.printStackTrace();
            }

            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(context, "com.brarato.yuduoduo.fileProvider", fileUri);
            } else {
                imageUri = Uri.fromFile(fileUri);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            ((ImagePreviewActivity) context).startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } catch (Exception e) {
            // Any exception from building the URI or starting the camera only shows this toast.
            ToastUtils.showShort(this, com.brarato.R.string.permission_open_camera);
        }
    }

    @OnPermissionDenied({Manifest.permission.CAMERA})
    void onOpenCameraDenied() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results must be forwarded here, or onOpenRead and onOpenCamera never run after the user
        // grants access.
        ImagePreviewActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @android.support.annotation.Nullable Intent data) {


        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<Uri> paths = Matisse.obtainResult(data);
            // Each chosen URI becomes an Image inserted at position 0, so selections A, B, C end
            // up at the front as C, B, A.
            Disposable subscribe = Flowable.fromIterable(paths)
                    .map(path -> UriImage.image(path))
                    .subscribe(image -> {
                        adapter.addData(0, image);
                    });
            this.disposableBag.add(subscribe);
        }

        if (requestCode == REQUEST_CODE_TAKE_PICTURE && resultCode == RESULT_OK) {
            // Uses the URI stored before the camera started, which may have come from the saved
            // instance state.
            Image image = UriImage.image(imageUri);
            adapter.addData(0, image);

        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called by the adapter whenever an image tile is touched.
        mItemTouchHelper.startDrag(viewHolder);
    }

}
