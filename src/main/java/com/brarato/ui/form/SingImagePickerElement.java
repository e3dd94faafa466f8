/*
 * Lets a form row hold one picture, taken from the gallery or with the camera, and shows it in a
 * round image view. A click opens a source chooser. The gallery path starts a content picker, and
 * the camera path first requests the camera permission, then writes the photo to a timestamped
 * file under external storage. Both paths start an activity with the element's request code, and
 * onActivityResult turns the returned URI, or the saved file, into the value. isFromAlbum and
 * cameraPath carry the choice and the target file between the launch and the result.
 */
package com.brarato.ui.form;

import com.brarato.form.Constant;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.ViewTreeObserver;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.R;
import com.brarato.form.model.Element;
import com.brarato.utils.ToastUtils;
import com.brarato.utils.image.Image;
import com.brarato.utils.image.UriImage;
import com.brarato.utils.permission.PermissionCallBack;
import com.brarato.utils.permission.PermissionUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class SingImagePickerElement extends Element<Image> {

    private String cameraPath;
    private boolean isFromAlbum;
    /**
     * Fixed folder on external storage where camera photos are written. It is created on demand
     * before each capture.
     */
    private static String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().getPath() + "/AppName/camera/";

    private SingImagePickerElement(String tag) {
        super(tag, Constant.FORM_SINGLE_IMAGE_PICKER);
        setLayoutId(R.layout.single_image_picker_element);
        onClick(view -> chooseImageType());
    }

    public static SingImagePickerElement createElement(String tag) {
        return new SingImagePickerElement(tag);
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        holder.setText(R.id.title, getTitle());
        CircleImageView imageView = holder.getView(R.id.img_bar_code);
        if (getValue() != null) {
            // Waits until the view is about to draw, after layout, before loading the bitmap. The
            // listener removes itself so it runs once, and returning false skips the current frame
            // so the loaded image is drawn next.
            imageView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                            getValue().loadBitmapTo(getContext(), imageView);
                            return false;
                        }
                    });
        } else {
            // Clears any bitmap left from an earlier bind when there is no value.
            imageView.setImageBitmap(null);
        }
    }

    /**
     * 选择图片方式
     */
    private void chooseImageType() {
        new MaterialDialog.Builder(getContext())
                .title("选择照片")
                .items(Arrays.asList("从相册中选择", "拍照"))
                .itemsCallback((dialog, itemView, which, text) -> {
                    // Position 0 is the gallery and position 1 is the camera; the flag is set
                    // before launching so onActivityResult knows which result to read.
                    if (which == 0) {
                        isFromAlbum = true;
                        toGallery(getContext());
                    }
                    if (which == 1) {
                        isFromAlbum = false;
                        checkPermission(getContext());
                    }
                })
                .show();
    }

    private void checkPermission(Context context) {

        PermissionUtils.Companion.requestPermission(context, new PermissionCallBack() {
            @Override
            public void permissionGranted(@NotNull String[] permission) {
                toCapture(context);
            }

            // A denied permission ends the flow silently, and the value is unchanged.
            @Override
            public void permissionDenied(@NotNull String[] permission) {
            }
        }, new String[]{Manifest.permission.CAMERA});
    }

    /**
     * 启动拍照程序
     *
     * @param context 上下文
     */
    private void toCapture(Context context) {
        // Only proceeds when external storage is mounted; otherwise a toast is shown and nothing
        // is launched.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String ss = SAVED_IMAGE_DIR_PATH;
            // The file name is the current time in milliseconds followed by ".png", so repeated
            // captures do not overwrite one another.
            cameraPath = SAVED_IMAGE_DIR_PATH + System.currentTimeMillis() + ".png";// 照片命名
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            File out = new File(ss);
            if (!out.exists()) {
                out.mkdirs();
            }
            out = new File(cameraPath);
            // From Android N on, a FileProvider content URI is passed to the camera; older
            // versions get a plain file URI.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    FileProvider.getUriForFile(context, "com.brarato.yuduoduo.fileProvider", out) :
                    Uri.fromFile(out);
            // 指定拍照输出路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            ((Activity) context).startActivityForResult(intent, getRequestCode());
        } else {
            ToastUtils.showLong(context, "请确认已经插入SD卡");
        }
    }


    private void toGallery(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Replaces ACTION_PICK with ACTION_GET_CONTENT while keeping the image MIME type set
        // above.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        ((Activity) context).startActivityForResult(intent, getRequestCode());
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        super.onActivityResult(resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, leaves the current value unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (isFromAlbum) {
                setValue(UriImage.image(data.getData()));
            } else {
                // The camera wrote to EXTRA_OUTPUT, so the value is rebuilt from the saved
                // cameraPath rather than from the returned intent.
                Uri uri = Uri.fromFile(new File(cameraPath));
                setValue(UriImage.image(uri));
            }
        }
    }
}
