/*
 * Drives the Mine tab and its screens (account menu, profile, apartment, shop page, feedback,
 * about) and the image picker on a house edit and a repair form. Each effect is checked straight
 * in the backend's tables through backend.table, find and findBy, or over plain HTTP. Touches go
 * through the root view as real MotionEvent sequences built by tap and drag. makeUser inserts a
 * fresh user so a test can change a profile without altering the owner account that logIn uses.
 * Tests that load images reset RxJava's scheduler handlers so the work runs on background threads,
 * then poll the main looper in short sleeps until the result arrives.
 */
package com.brarato.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.Manifest;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.R;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.service.entity.ActivityIntEvent;
import com.brarato.service.entity.FragmentHouseEvent;
import com.brarato.service.entity.response.HouseContentResponse.DataBean.ChildListBean;
import com.brarato.service.manager.UserManager;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.activity.device.RepairActivity;
import com.brarato.ui.activity.house.detail.HouseDetailActivity;
import com.brarato.ui.activity.imagepicker.ImagePreviewActivity;
import com.brarato.ui.fragment.house.detail.BaseHouseDetailFragment;
import com.brarato.ui.fragment.housingresourcestype.HouseForRentFragment;
import com.brarato.utils.image.URLImage;
import com.brarato.utils.image.UriImage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarato.ui.activity.MainActivity;
import com.brarato.ui.activity.WelcomeActivity;
import com.brarato.ui.activity.usercenter.MineAboutActivity;
import com.brarato.ui.activity.usercenter.MineAccountActivity;
import com.brarato.ui.activity.usercenter.MineAccountManagerActivity;
import com.brarato.ui.activity.usercenter.MineAptActivity;
import com.brarato.ui.activity.usercenter.MineFeedBackActivity;
import com.brarato.ui.activity.usercenter.MineShopActivity;
import com.brarato.utils.SharedPreferencesUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Flowable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user-centre jobs: the Mine tab, the account menu and logging out, profile, apartment, shop page, feedback (and its
 * hidden API switch), about; and picking images for a form (gallery, camera, reordering, upload) and viewing one full-screen.
 */
@Config(qualifiers = "h2000dp")
public class UserCentreJobsTest extends JobTest {

    /** A finger's tap on the view, through its window (form rows take taps, not clicks). */
    private static void tap(View view) {
        // A tap is a drag onto the same view: the move loop is skipped and down and up land at the
        // same point.
        drag(view, view);
    }

    /** A finger put down on one view, moved in steps onto the other, and lifted, through the window. */
    private static void drag(View from, View to) {
        // Both centres are in window coordinates, matching the root view that receives the events.
        float[] a = centre(from), b = centre(to);
        long now = SystemClock.uptimeMillis();
        View window = from.getRootView();
        // Events go to the root view, so the framework's own dispatch picks the child that gets
        // them.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
        // a little past the other's centre, as a drop must pass the edge of the view dropped on
        for (int i = 1; from != to && i <= 10; i++) {
            // Step i moves i/8 of the way, so the ten moves reach 10/8 of the distance; from x 100
            // to x 300, step 8 is at 300 and step 10 at 350. Moves are 20 ms apart and the looper
            // runs after each.
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE,
                    a[0] + (b[0] - a[0]) * i / 8, a[1] + (b[1] - a[1]) * i / 8, 0));
            idle();
        }
        // The lift is at the target's centre, 250 ms after the down, which is 50 ms after the last
        // move.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_UP, b[0], b[1], 0));
        idle();
    }

    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre is the top-left in the window plus half the width and height; a view not yet
        // laid out has size 0 and yields its corner.
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    private static EditText field(View form, String title) {
        // The value field is looked up in the same parent as the view showing the title.
        return (EditText) ((ViewGroup) shown(form, title).getParent()).findViewById(R.id.elementValue);
    }

    private static void save(Activity screen, String action) {
        // Actions such as save or submit are found by their text inside the title bar.
        shown(screen.findViewById(R.id.title_bar), action).performClick();
        idle();
    }

    /**
     * The main screen on its Mine tab. The tab loads the profile when first shown and whenever shown
     * again; here the first answer comes before its list is drawn, so it is shown twice.
     */
    private static MainActivity mineTab() {
        MainActivity main = start(MainActivity.class);
        // Each switch is followed by idle so the tab's load finishes before the next tap.
        for (int tab : new int[]{R.id.rl_mine, R.id.rl_home, R.id.rl_mine}) {
            main.findViewById(tab).performClick();
            idle();
        }
        return main;
    }

    private static MineAccountManagerActivity accountMenu() {
        MainActivity main = mineTab();
        // makeUser sets userName to 新用户, so the header row is found by that name; this helper
        // works only after makeUser, not after logIn.
        View account = shown(main.findViewById(android.R.id.content), "新用户");
        tap(account);
        return follow(main, MineAccountManagerActivity.class);
    }

    private static void submitFeedBack(MineFeedBackActivity feedBack, String text) {
        ((EditText) feedBack.findViewById(R.id.mContentEt)).setText(text);
        save(feedBack, "提交");
    }

    private static boolean feedBackStored(String remark) {
        // Looks for a feedback row whose remark equals the text exactly.
        for (JsonElement row : backend.table("feedBacks")) {
            if (remark.equals(row.getAsJsonObject().get("remark").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** A user of the seed's company with all rights, logged in; its profile is its own to change. */
    private static void makeUser(String mobile, String name) {
        // Inserted straight into the users table, then logged in with the same phone and password;
        // userName is the field the profile's nickname edits.
        JsonObject user = new JsonObject();
        user.addProperty("mobilePhone", mobile);
        user.addProperty("password", "pass1234");
        user.addProperty("userName", "新用户");
        user.addProperty("firstName", name);
        user.addProperty("photo", "");
        user.addProperty("gender", 1);
        user.addProperty("country", 1);
        user.addProperty("status", 1);
        user.addProperty("userType", 3);
        user.addProperty("companyId", 1);
        user.addProperty("employeeId", 2);
        JsonArray permissions = new JsonArray();
        permissions.add("SUPER");
        user.add("permissions", permissions);
        backend.insert("users", user);
        logIn(mobile, "pass1234");
    }

    /** The HTTP status the backend answers a GET with the token. */
    private static int status(String path, String token) {
        try {
            // A plain GET outside the app's client with the token as a bearer header; an empty
            // token sends the prefix alone. I/O failures become assertion errors, so callers need
            // not declare them.
            HttpURLConnection get = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
            get.setRequestProperty("Authorization", "Bearer " + token);
            return get.getResponseCode();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theShopPageOpensTheCompanysShop() {
        logIn();
        MainActivity main = mineTab();
        tap(shown(main.findViewById(R.id.recyclerView), "我的微店"));
        // The shop page is started from the intent the row produced, and the URL its web content
        // loaded must carry company 1.
        MineShopActivity shop = start(MineShopActivity.class, next(main));
        assertEquals("https://www.rental-platform.example/c-1/rents",
                loadedUrl(shop.findViewById(R.id.linearLayout)));
    }

    @Test
    public void feedBackIsSentAndThanked() {
        logIn();
        MineFeedBackActivity feedBack = start(MineFeedBackActivity.class);
        // The stored remark and the thank-you toast confirm the send, and the screen then
        // finishes.
        submitFeedBack(feedBack, "希望能导出账单");
        assertTrue(feedBackStored("希望能导出账单"));
        assertEquals("感谢您百忙之中提出您的建议!", ShadowToast.getTextOfLatestToast());
        assertTrue(feedBack.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndRatingOpensTheStore() {
        // The about screen needs no login.
        MineAboutActivity about = start(MineAboutActivity.class);
        View root = about.findViewById(R.id.recyclerView);
        assertTrue(shown(root, "版本 v ") != null);
        tap(shown(root, "去评分"));
        // Rating starts a market intent for the app's package, aimed at one store app's package.
        Intent store = next(about);
        assertEquals("market://details?id=com.brarato.yuduoduo", store.getDataString());
        assertEquals("com.tencent.android.qqdownloader", store.getPackage());
    }

    @Test
    public void theMineTabShowsTheProfileAndLeadsToTheAccountMenu() {
        logIn();
        MainActivity main = mineTab();
        View tab = main.findViewById(android.R.id.content);
        // With the owner logged in, the header shows "owner", and companyId 1 must be in shared
        // preferences by the time the tab is shown.
        View account = shown(tab, "owner");
        assertTrue(account != null && shown(tab, "我的微店") != null && shown(tab, "功能建议") != null);
        assertEquals(1, SharedPreferencesUtils.get(main, "companyId", 0));
        tap(account);
        MineAccountManagerActivity menu = follow(main, MineAccountManagerActivity.class);
        tap(shown(menu.findViewById(R.id.recyclerView), "个人资料"));
        assertEquals(MineAccountActivity.class.getName(), next(menu).getComponent().getClassName());
        tap(shown(menu.findViewById(R.id.recyclerView), "公寓资料"));
        assertEquals(MineAptActivity.class.getName(), next(menu).getComponent().getClassName());
    }

    @Test
    public void theProfileIsEditedAndSaved() {
        makeUser("13700000020", "王小二");
        MainActivity main = mineTab();
        // The Mine tab stays started beneath the profile so its header update can be checked after
        // saving.
        MineAccountActivity profile = start(MineAccountActivity.class);
        View form = profile.findViewById(R.id.recyclerView);
        assertEquals("王小二", field(form, "姓名").getText().toString());
        EditText nickName = field(form, "昵称");
        // Focus comes before the text change, as with a user typing; the backend must change
        // userName only and keep firstName.
        nickName.requestFocus();
        nickName.setText("小二");
        save(profile, "保存");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isFinishing());
        JsonObject user = backend.findBy("users", "mobilePhone", "13700000020");
        assertEquals("小二", user.get("userName").getAsString());
        assertEquals("王小二", user.get("firstName").getAsString());
        // the Mine tab's header, left open behind the profile, shows the new nickname
        assertTrue(shown(main.findViewById(R.id.recyclerView), "小二") != null);
    }

    @Test
    public void theOwnersUntouchedProfileIsSaved() {
        logIn();
        MineAccountActivity profile = start(MineAccountActivity.class);
        // Saving the owner's profile untouched must succeed and leave the stored ID card number as
        // it was.
        save(profile, "保存");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("110101198001010010", backend.find("users", 1).get("idCard").getAsString());
    }

    @Test
    public void anAvatarPickedFromTheGalleryIsUploadedWithTheProfile() throws IOException {
        makeUser("13700000023", "孔小四");
        MineAccountActivity profile = start(MineAccountActivity.class);
        tap(shown(profile.findViewById(R.id.recyclerView), "头像"));
        MaterialDialog choose = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the avatar choice dialog is the gallery; the test answers its GET_CONTENT
        // intent with a file holding just the first four bytes of a PNG signature.
        choose.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        Intent gallery = next(profile);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = File.createTempFile("avatar", ".png");
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // receiveResult hands the picked file's URI to the profile as the gallery's answer.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        save(profile, "保存");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        String photo = backend.findBy("users", "mobilePhone", "13700000023").get("photo").getAsString();
        assertFalse(photo.isEmpty());
        // The stored photo name must be downloadable from the files path, with status 200 even
        // without a token.
        assertEquals(200, status("files/" + photo, ""));
    }

    @Test
    public void theApartmentInfoIsEditedAndSaved() {
        logIn();
        MineAptActivity apartment = start(MineAptActivity.class);
        View form = apartment.findViewById(R.id.recyclerView);
        assertTrue(shown(form, "安居公寓") != null && shown(form, "北京") != null);
        // The description field is found by the text it shows before the edit.
        EditText description = (EditText) shown(form, "集中式");
        description.requestFocus();
        description.setText("集中式长租公寓, 近地铁");
        save(apartment, "保存");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Only flatDesc changes; flatName keeps its value.
        JsonObject company = backend.find("companies", 1);
        assertEquals("集中式长租公寓, 近地铁", company.get("flatDesc").getAsString());
        assertEquals("安居公寓", company.get("flatName").getAsString());
    }

    @Test
    public void loggingOutAsksFirstThenEndsTheSessionAndOpensTheIntro() {
        makeUser("13700000021", "新用户");
        // The token is kept before logging out to prove afterwards that the backend answers it
        // with 401.
        String token = (String) SharedPreferencesUtils.get(RuntimeEnvironment.getApplication(), "KEY_TOKEN", "");
        MineAccountManagerActivity menu = accountMenu();
        tap(shown(menu.findViewById(R.id.recyclerView), "退出登录"));
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Only after the confirmation is accepted does the welcome screen start, the stored token
        // clear and the user's rights go.
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        Intent welcome = next(menu);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("", SharedPreferencesUtils.get(menu, "KEY_TOKEN", ""));
        assertEquals(401, status("users/curr-user", token));
        assertFalse("the rights of the user who left", UserManager.getInstance().hasPermission("FMPOTENTIAL_E"));
    }

    /** A picture file (a real one-pixel PNG) whose last bytes tell it apart. */
    private static File picture(String mark) throws IOException {
        // Writes a fixed base64-encoded image, then appends the mark's bytes after its end, so
        // stored copies can later be told apart by their suffix.
        File picture = File.createTempFile(mark, ".png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        Files.write(picture.toPath(), mark.getBytes(), StandardOpenOption.APPEND);
        return picture;
    }

    private static View tile(RecyclerView grid, int position) {
        // Taps and drags target the fiv view inside a grid item.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.fiv);
    }

    /** The picker's add tile, then the item of its choice dialog; answers what it started. */
    private static Intent addWith(ImagePreviewActivity picker, int item) {
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        // The add tile is the grid's last item; in the choice dialog the test uses item 0 for the
        // gallery and item 1 for the camera.
        tile(grid, grid.getAdapter().getItemCount() - 1).performClick();
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().findViewHolderForAdapterPosition(item).itemView.performClick();
        idle();
        return next(picker);
    }

    /** What the backend serves under the stored file's name. */
    private static String served(JsonElement image) throws IOException {
        URL file = new URL(backend.baseUrl() + "files/" + image.getAsJsonObject().get("name").getAsString());
        // The \A delimiter matches only at the start of input, so next() returns the whole body;
        // ISO-8859-1 maps each byte to one char, so the appended ASCII mark survives.
        try (Scanner bytes = new Scanner(file.openStream(), "ISO-8859-1").useDelimiter("\\A")) {
            return bytes.next();
        }
    }

    @Test
    public void aHousesImagesArePickedReorderedAndUploadedWhenItsEditIsSaved() throws IOException, InterruptedException {
        logIn();
        // A copy of house 1 with another room and no images, so the test edits a house of its own.
        JsonObject copy = backend.find("houses", 1).deepCopy();
        copy.addProperty("room", "1209");
        copy.add("images", new JsonArray());
        int id = backend.insert("houses", copy).get("id").getAsInt();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rl_house).performClick();
        idle();
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_HOUSE));
        idle();
        HouseForRentFragment tab = HouseJobsTest.shown(main, HouseForRentFragment.class);
        BaseQuickAdapter<?, ?> houses = HouseJobsTest.listOf(tab);
        // Clicks the new house's row through the adapter's listener; if the row is absent, no
        // detail screen opens.
        for (int row = 0; row < houses.getData().size(); row++) {
            if (((ChildListBean) houses.getData().get(row)).getHouseId() == id) {
                houses.getOnItemClickListener().onItemClick(houses, tab.getView(), row);
            }
        }
        HouseDetailActivity detail = follow(main, HouseDetailActivity.class);
        // The house action event with action 2 comes before the tap on the add-images row.
        EventBus.getDefault().post(new ActivityEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_HOUSE_ACTION, 2));
        idle();
        tap(shown(detail.findViewById(android.R.id.content), "添加房源图片"));
        ImagePreviewActivity picker = follow(detail, ImagePreviewActivity.class);
        // Storage and camera permissions are granted before the first pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent gallery = addWith(picker, 0);
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("album"))));
        idle();
        Intent camera = addWith(picker, 1);
        // the camera writes its photo where the app's FileProvider points it
        try (OutputStream shot = picker.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Files.copy(picture("camera").toPath(), shot);
        }
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        // the last one taken comes first: dragged behind the album's
        drag(tile(grid, 0), tile(grid, 1));
        // Done returns the grid to the edit form, and saving uploads both images in grid order.
        shown(picker.findViewById(R.id.titleBar), "完成").performClick();
        idle();
        save(detail, "保存");
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        JsonArray stored = backend.find("houses", id).getAsJsonArray("images");
        // Two images are stored in the dragged order, album first and camera second, told apart by
        // their appended marks.
        assertEquals(2, stored.size());
        assertTrue(served(stored.get(0)).endsWith("album"));
        assertTrue(served(stored.get(1)).endsWith("camera"));
        // After saving, the form's images row must hold URLImage values, the server copies, rather
        // than the local files.
        List<?> shownAgain = (List<?>) HouseJobsTest.element(HouseJobsTest.shown(detail, BaseHouseDetailFragment.class).getView(), "images").getValue();
        assertEquals(2, shownAgain.size());
        assertTrue(shownAgain.get(0) instanceof URLImage && shownAgain.get(1) instanceof URLImage);
        // the house list's thumbnail: the first image, by its URL
        String thumbnail = null;
        // The vacant tab's row for this house must use the first stored image's URL as its
        // thumbnail.
        for (Object row : HouseJobsTest.listOf(HouseJobsTest.vacantTab()).getData()) {
            thumbnail = ((ChildListBean) row).getHouseId() == id ? ((ChildListBean) row).getThumbnailFull() : thumbnail;
        }
        assertEquals(backend.baseUrl() + "files/" + stored.get(0).getAsJsonObject().get("name").getAsString(), thumbnail);
        // Glide fetches the server's image from the stand-in's files, off the main thread
        RxJavaPlugins.setIoSchedulerHandler(null);
        AtomicReference<Bitmap> loaded = new AtomicReference<>();
        ((URLImage) shownAgain.get(0)).loadBitmap(detail, 1, 1).subscribe(loaded::set, e -> { });
        for (int wait = 0; wait < 250 && loaded.get() == null; wait++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(loaded.get() != null);
    }

    @Test
    public void tappingARepairsPhotoShowsItFullScreenUntilTappedAgain() throws IOException, InterruptedException {
        logIn();
        AppCompatActivity repairs = start(RepairActivity.class);
        RepairJobsTest.tapAction(repairs.getWindow().getDecorView(), 0);
        Activity add = follow(repairs);
        // what the picker hands the photo row (its event code is 0) when done
        EventBus.getDefault().post(new ActivityIntEvent(0, Flowable.just(UriImage.image(Uri.fromFile(picture("photo"))))));
        idle();
        // The photo row is found by its title, and its own RecyclerView, in the same parent, holds
        // the photos.
        View row = shown(add.findViewById(android.R.id.content), "图片(选填)");
        // the viewer decodes the photo off the main thread, as on a phone
        RxJavaPlugins.setIoSchedulerHandler(null);
        // Both the I/O and main-thread handlers are reset, so decoding runs off the main thread
        // and the result is posted back through the looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler(null);
        RecyclerView photos = ((View) row.getParent()).findViewById(R.id.recyclerView);
        tap(photos.findViewHolderForAdapterPosition(1).itemView);
        PopupWindow viewer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(viewer.isShowing());
        // The viewer is a PopupWindow whose indicator reads 1/1 for the single photo.
        assertEquals("1/1", ((TextView) viewer.getContentView().findViewById(R.id.tx_indicator)).getText().toString());
        ViewPager pages = viewer.getContentView().findViewById(R.id.view_pager);
        ImageView photo = (ImageView) pages.getChildAt(0);
        // Polls up to 500 times 20 ms, about 10 seconds; the latest toast is the failure message,
        // to show any error the viewer reported.
        for (int wait = 0; wait < 500 && photo.getDrawable() == null; wait++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(ShadowToast.getTextOfLatestToast(), photo.getDrawable() != null);
        // A tap on the photo closes the viewer.
        photo.performClick();
        assertFalse(viewer.isShowing());
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void aMalformedIdCardIsRefused() {
        makeUser("13700000022", "赵小三");
        MineAccountActivity profile = start(MineAccountActivity.class);
        EditText idCard = field(profile.findViewById(R.id.recyclerView), "证件");
        idCard.requestFocus();
        // The number differs from the owner's accepted one only in its last digit; it must be
        // refused before sending, so the screen stays and no idCard is written.
        idCard.setText("110101198001010012");
        save(profile, "保存");
        assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
        assertFalse(backend.findBy("users", "mobilePhone", "13700000022").has("idCard"));
    }

    @Test
    public void neitherEmptyFeedBackNorTheQueryForTheApiAddressIsSent() {
        logIn();
        MineFeedBackActivity feedBack = start(MineFeedBackActivity.class);
        // The table size before and after shows that neither submit stored a row.
        int before = backend.table("feedBacks").size();
        submitFeedBack(feedBack, "");
        assertEquals("请填写相关建议,内容不能为空!", ShadowToast.getTextOfLatestToast());
        // This digit string is answered with a toast of the current API base URL and is not
        // stored.
        submitFeedBack(feedBack, "1234567890987654321");
        assertEquals("当前url:" + backend.baseUrl(), ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.table("feedBacks").size());
        assertFalse(feedBack.isFinishing());
    }

    @Test
    public void tenQuickTapsOnTheVersionOpenTheApiSwitchWhichTakesAHostInsteadOfFeedBack() {
        logIn();
        MineAboutActivity about = start(MineAboutActivity.class);
        View version = shown(about.findViewById(R.id.recyclerView), "版本 v ");
        // a phone has been up for longer than the ten seconds the taps are counted in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Nine taps start nothing; the tenth starts the feedback screen.
        for (int i = 0; i < 9; i++) {
            tap(version);
        }
        assertNull(next(about));
        tap(version);
        assertEquals(MineFeedBackActivity.class.getName(), next(about).getComponent().getClassName());
        MineFeedBackActivity feedBack = start(MineFeedBackActivity.class);
        submitFeedBack(feedBack, "127.0.0.1:9");
        assertEquals("http://127.0.0.1:9/api/v1/", BaseHttpMethod.getInstance().getBaseUrl());
        assertFalse(feedBackStored("127.0.0.1:9"));
    }
}
