/*
 * Robolectric tests of the house screens, checked against the backend fixture's tables: creating
 * houses and buildings through multi-step wizards, the house tab's lists, the detail screen's
 * edit, delete, price and preview actions. fragments and shown look through nested fragment
 * managers for the visible fragment of a type; nextStep and fill set form elements by tag and
 * value pairs and press the step's next button. addressGiven and createHouse chain log-in, the
 * main screen, the release popup and the address step. vacantTab and detailOf post the list type
 * over EventBus, pick a listed row and start HouseDetailActivity with the extras the list builds.
 * The detail menu is driven by posting ActivityEvents with numeric action codes.
 */
package com.brarato.jobs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.R;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.app.enumpackage.HouseBizTypeEnum;
import com.brarato.form.helper.Form;
import com.brarato.form.model.helpers.DoubleValue;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.service.entity.FragmentHouseEvent;
import com.brarato.service.entity.response.HouseContentResponse.DataBean.ChildListBean;
import com.brarato.ui.activity.MainActivity;
import com.brarato.ui.activity.house.CreateEntireHouseActivity;
import com.brarato.ui.activity.house.CreateSharedHouseActivity;
import com.brarato.ui.activity.house.detail.HouseDetailActivity;
import com.brarato.ui.activity.house.detail.HousePreviewActivity;
import com.brarato.ui.activity.house.detail.HouseRentPriceActivity;
import com.brarato.ui.fragment.BaseFormFragment;
import com.brarato.form.model.Element;
import com.brarato.ui.form.model.Compound;
import com.brarato.ui.fragment.house.BaseCreateHouseFragment;
import com.brarato.ui.fragment.house.detail.BaseHouseDetailFragment;
import com.brarato.ui.fragment.housingresourcestype.HouseForRentFragment;
import com.brarato.ui.fragment.housingresourcestype.HouseRentFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The house jobs: browsing, detail, preview, editing, deleting, pricing, creating houses and buildings. */
public class HouseJobsTest extends JobTest {

    /**
     * Estate fixture; its first argument ends up as the created house's estateId, which the
     * shared-house test expects to be 1.
     */
    private static final Compound WANGJING = new Compound(1, "望京花园", 101, 10101, "朝阳区", "望京街道",
            "北京市朝阳区望京西路12号", "116.4705", "39.9965", "wangjinghuayuan");

    /**
     * Second estate fixture, used where the created house must sit in the seed shared house's
     * estate.
     */
    private static final Compound ZHONGGUANCUN = new Compound(3, "中关村小区", 102, 10201, "海淀区", "中关村街道",
            "北京市海淀区中关村大街27号", "116.3162", "39.9834", "zhongguancunxiaoqu");

    /** The screen the activity started, checked to be of that class, and started in turn. */

    /** From the main screen's release button, one item of its window. */
    private static void release(MainActivity main, int item) {
        // The release button opens a popup window; the item is clicked inside the application's
        // latest popup, and idle() lets the activity it starts be recorded.
        main.findViewById(R.id.rl_release).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        idle();
    }

    /** The fragments of the screen, nested ones too, that are of the type and shown. */
    private static <F extends Fragment> List<F> fragments(List<Fragment> in, Class<F> type) {
        // Depth-first: a parent is checked before its children, so the last element found is the
        // most deeply nested or latest shown match.
        List<F> found = new ArrayList<>();
        for (Fragment f : in) {
            // Null entries and fragments not added are skipped together with their children.
            if (f == null || !f.isAdded()) {
                continue;
            }
            // A hidden fragment of the type is left out, but its children are still searched by
            // the recursive call below.
            if (type.isInstance(f) && !f.isHidden()) {
                found.add(type.cast(f));
            }
            found.addAll(fragments(f.getChildFragmentManager().getFragments(), type));
        }
        return found;
    }

    static <F extends Fragment> F shown(FragmentActivity screen, Class<F> type) {
        List<F> found = fragments(screen.getSupportFragmentManager().getFragments(), type);
        // Fails with the type's name instead of an index error when nothing of that type is shown.
        assertTrue("no " + type.getSimpleName() + " shown", found.size() > 0);
        // The last match is taken, which for the creation wizard is the step currently in front.
        return found.get(found.size() - 1);
    }

    /** Fills the shown creation step and goes on with its button. */
    private static void nextStep(FragmentActivity screen, Object... tagsAndValues) {
        BaseCreateHouseFragment step = shown(screen, BaseCreateHouseFragment.class);
        // Fills the step's form first, since the next button is expected to read the form before
        // moving on; idle() lets the next step or the save request complete.
        fill(step.getForm(), tagsAndValues);
        step.getView().findViewById(R.id.btn_next).performClick();
        idle();
    }

    private static void fill(Form form, Object... tagsAndValues) {
        // Arguments alternate tag, value; for example ("space", 66f) sets the space element to
        // 66f. An odd count makes the last tag read past the end of the array.
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            form.getElementByTag((String) tagsAndValues[i]).setBaseValue(tagsAndValues[i + 1]);
        }
    }

    private static JsonObject houseWithRoom(String room) {
        // Scans every row and keeps the last match, so the newest house with that room number
        // wins; rows without a room field are skipped, and null is returned when none matches.
        JsonObject found = null;
        for (JsonElement e : backend.table("houses")) {
            JsonObject house = e.getAsJsonObject();
            if (house.has("room") && room.equals(house.get("room").getAsString())) {
                found = house;
            }
        }
        return found;
    }

    private static int roomsOf(int houseId) {
        int n = 0;
        for (JsonElement e : backend.table("rooms")) {
            // Counts rooms rows whose houseId equals the given house.
            n += e.getAsJsonObject().get("houseId").getAsInt() == houseId ? 1 : 0;
        }
        return n;
    }

    /** Creates a house through the creation screen reached from the main screen's release window. */
    private static FragmentActivity createHouse(int item, Class<? extends FragmentActivity> screen, String room, Object... detail) {
        // Defaults the estate to WANGJING.
        return createHouse(item, screen, WANGJING, room, detail);
    }

    private static FragmentActivity createHouse(int item, Class<? extends FragmentActivity> screen, Compound estate, String room, Object... detail) {
        // Passes the address step, then fills the second step with the given pairs; the screen is
        // returned so a caller can go through further steps, as the entire-house tests do for the
        // price.
        FragmentActivity create = addressGiven(item, screen, estate, room);
        nextStep(create, detail);
        return create;
    }

    /** The creation screen reached from the main screen's release window, past its address step. */
    private static FragmentActivity addressGiven(int item, Class<? extends FragmentActivity> screen, Compound estate, String room) {
        logIn();
        MainActivity main = start(MainActivity.class);
        release(main, item);
        FragmentActivity create = follow(main, screen);
        // The address step takes the estate, the floor as a DoubleValue pair built from 7 and 18,
        // and the room number.
        nextStep(create, "estate", estate, "ELEMENT_FLOOR", DoubleValue.fromLR(7, 18), "room", room);
        return create;
    }

    @Test
    public void aSharedHouseIsCreatedWithItsRooms() {
        // A shared house needs only the address step and one more to be saved.
        createHouse(R.id.more_rent_joint, CreateSharedHouseActivity.class, "701");
        JsonObject house = houseWithRoom("701");
        assertNotNull("no house; toast: " + ShadowToast.getTextOfLatestToast(), house);
        // Shared houses are stored with bizType 2 and entire houses with bizType 1, as these two
        // tests assert.
        assertEquals(2, house.get("bizType").getAsInt());
        assertEquals(1, house.get("estateId").getAsInt());
        assertTrue(roomsOf(house.get("id").getAsInt()) > 0);
    }

    @Test
    public void anEntireHouseIsCreatedWithItsRent() {
        // Three steps for an entire house: address, then space, then rent price.
        nextStep(createHouse(R.id.more_rent_entire, CreateEntireHouseActivity.class, "702", "space", 66f), "price", 4800f);
        JsonObject house = houseWithRoom("702");
        assertNotNull("no house; toast: " + ShadowToast.getTextOfLatestToast(), house);
        assertEquals(1, house.get("bizType").getAsInt());
    }

    @Test
    public void aCreationScreenRecreatedOnItsSecondStepStartsAgainFromOneAddressStep() {
        logIn();
        MainActivity main = start(MainActivity.class);
        release(main, R.id.more_rent_entire);
        // Builds the creation screen from the intent the main screen sent, so the test holds an
        // ActivityController and can call recreate().
        org.robolectric.android.controller.ActivityController<CreateEntireHouseActivity> screen =
                org.robolectric.Robolectric.buildActivity(CreateEntireHouseActivity.class, next(main)).setup();
        Object[] address = {"estate", WANGJING, "ELEMENT_FLOOR", DoubleValue.fromLR(7, 18), "room", "705"};
        nextStep(screen.get(), address);
        // Recreated while on its second step, the screen is expected to show one creation
        // fragment, the address step, which must be filled again before the remaining steps.
        screen.recreate();
        idle();
        // Exactly one BaseCreateHouseFragment is expected after recreation.
        assertEquals(1, fragments(screen.get().getSupportFragmentManager().getFragments(), BaseCreateHouseFragment.class).size());
        nextStep(screen.get(), address);
        nextStep(screen.get(), "space", 66f);
        nextStep(screen.get(), "price", 4800f);
        // The house is saved only after all three steps have been passed again.
        assertEquals(1, houseWithRoom("705").get("bizType").getAsInt());
    }

    @Test
    public void amenitiesTickedAndThenCancelledAreNotSaved() {
        FragmentActivity create = addressGiven(R.id.more_rent_entire, CreateEntireHouseActivity.class, WANGJING, "704");
        Element<?> amenities = shown(create, BaseCreateHouseFragment.class).getForm().getElementByTag("amenities");
        // Opens the amenities picker dialog; idle() lets its list lay out so the first row's view
        // holder exists.
        amenities.didClicked();
        MaterialDialog pick = (MaterialDialog) ShadowDialog.getLatestDialog();
        idle();
        pick.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first amenity is ticked and the dialog cancelled; reopening and confirming without
        // ticking must leave the element's value null, so the cancelled tick is not kept.
        pick.getActionButton(DialogAction.NEGATIVE).performClick();
        amenities.didClicked();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertNull(amenities.getValue());
    }

    @Test
    public void anAddressWithoutRoomNumberStaysOnTheFirstStep() {
        logIn();
        MainActivity main = start(MainActivity.class);
        release(main, R.id.more_rent_joint);
        CreateSharedHouseActivity create = follow(main, CreateSharedHouseActivity.class);
        // The room number is left out, so the step is expected to toast a prompt and stay on the
        // address fragment.
        nextStep(create, "estate", WANGJING, "ELEMENT_FLOOR", DoubleValue.fromLR(7, 18));
        assertEquals("请填写房间号", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(create, BaseCreateHouseFragment.class) instanceof com.brarato.ui.fragment.house.CommonHouseAddressFragment);
    }

    @Test
    public void aBuildingIsCreatedWithAUnitPerRoomAndFloor() throws java.io.IOException {
        logIn();
        MainActivity main = start(MainActivity.class);
        release(main, R.id.more_building_single);
        FragmentActivity create = follow(main, com.brarato.ui.activity.house.CreateBuildingActivity.class);
        // The first stored area and road rows supply the business district pair for the building's
        // first step.
        com.brarato.service.entity.litepal.CityAreaData area = org.litepal.crud.DataSupport.findAll(com.brarato.service.entity.litepal.CityAreaData.class).get(0);
        com.brarato.service.entity.litepal.CityAreaRoadData road = org.litepal.crud.DataSupport.findAll(com.brarato.service.entity.litepal.CityAreaRoadData.class).get(0);
        nextStep(create, "ELEMENT_BUSINESS", DoubleValue.fromLR(area, road), "flatname", "望京青年公寓", "address", "望京西路20号");
        // Two floors with two houses each, which is why four units are expected below (2 × 2 = 4).
        nextStep(create, "totalFloor", 2, "houseNum", 2, "floor_2", true);
        // A temporary PNG file is written from the embedded bytes so the style has a real picture
        // URI.
        java.io.File picture = java.io.File.createTempFile("style", ".png");
        java.nio.file.Files.write(picture.toPath(), java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        List<com.brarato.utils.image.Image> pictures = new ArrayList<>();
        pictures.add(com.brarato.utils.image.UriImage.image(android.net.Uri.fromFile(picture)));
        nextStep(create, "style_0", new com.brarato.ui.form.model.BuildingStyle("一居室", 30f, pictures));
        JsonObject building = null;
        // The last building row with this name is taken, so the newest one wins if names repeat.
        for (JsonElement e : backend.table("buildings")) {
            building = "望京青年公寓".equals(e.getAsJsonObject().get("flatname").getAsString()) ? e.getAsJsonObject() : building;
        }
        assertNotNull("no building; toast: " + ShadowToast.getTextOfLatestToast(), building);
        int units = 0;
        for (JsonElement e : backend.table("houses")) {
            // JsonElement.equals compares values, so a buildingId equal to the building's id is
            // counted whatever JsonElement instance holds it.
            units += e.getAsJsonObject().has("buildingId") && e.getAsJsonObject().get("buildingId").equals(building.get("id")) ? 1 : 0;
        }
        assertEquals(4, units);
        // the building is the estate: its name is not said twice
        for (com.brarato.service.entity.response.SearchHouseResponse unit : com.brarato.service.model.BaseHttpMethod.getInstance()
                .create(com.brarato.service.api.HouseService.class).search(3, "望京青年公寓").blockingFirst().getData()) {
            // Each unit's full address must be the building name, one space and a run of ASCII
            // word characters (Java's \w without the Unicode flag), so the estate name appears
            // once.
            assertTrue(unit.getAddressFull(), unit.getAddressFull().matches("望京青年公寓 \\w+"));
        }
        // a unit's detail is its house row's: room, floors and layout
        HouseDetailActivity detail = detailOf(row -> row.getBizType() == 3, HouseBizTypeEnum.BUILDING);
        ChildListBean unit = (ChildListBean) detail.getIntent().getSerializableExtra("houseInfo");
        assertEquals(backend.find("houses", unit.getHouseId()).get("room").getAsString(),
                element(shown(detail, BaseHouseDetailFragment.class), "room").getValue());
    }

    /** The vacant-house tab of the house tab of the main screen. */
    static HouseForRentFragment vacantTab() {
        // With no argument the whole-house list type is chosen.
        return vacantTab(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_HOUSE);
    }

    private static HouseForRentFragment vacantTab(EventBusEnum type) {
        logIn();
        MainActivity main = start(MainActivity.class);
        // Switches to the house tab; idle() lets its fragments attach before the type event is
        // posted.
        main.findViewById(R.id.rl_house).performClick();
        idle();
        // the type picker's choice (the counts' own choice came before the tab listened)
        EventBus.getDefault().post(new FragmentHouseEvent(type));
        idle();
        // The vacant list is looked up after the event so it shows the chosen type's rows.
        return shown(main, HouseForRentFragment.class);
    }

    static BaseQuickAdapter<?, ?> listOf(Fragment fragment) {
        // Takes the first list in the fragment's view whose adapter is any BaseQuickAdapter.
        return (BaseQuickAdapter<?, ?>) findList(fragment.getView(), BaseQuickAdapter.class).getAdapter();
    }

    /** An element of the form that the fragment shows. */
    private static Element<?> element(Fragment fragment, String tag) {
        return element(fragment.getView(), tag);
    }

    /** An element of the form shown in the view. */
    static Element<?> element(View view, String tag) {
        // Walks the rows of the FormAdapter list in adapter order and returns the first element
        // with the tag; an AssertionError names the tag when none matches.
        for (Object e : ((BaseQuickAdapter<?, ?>) findList(view, com.brarato.form.adapter.FormAdapter.class).getAdapter()).getData()) {
            if (tag.equals(((Element<?>) e).getTag())) {
                return (Element<?>) e;
            }
        }
        throw new AssertionError("no element " + tag);
    }

    /** The first list in the view whose adapter is of the type. */
    static RecyclerView findList(View view, Class<?> adapter) {
        // The cast is valid because the predicate accepts only RecyclerViews.
        return (RecyclerView) find(view, v -> v instanceof RecyclerView && adapter.isInstance(((RecyclerView) v).getAdapter()));
    }

    @Test
    public void theHouseTabListsTheVacantHousesAndOpensOne() {
        HouseForRentFragment tab = vacantTab();
        List<?> rows = listOf(tab).getData();
        assertTrue(rows.size() > 0);
        for (Object row : rows) {
            // Every row on the vacant list must have status 1.
            assertEquals(1, ((ChildListBean) row).getStatus());
        }
        // Clicking row 0 must start HouseDetailActivity carrying that row's house.
        listOf(tab).getOnItemClickListener().onItemClick(listOf(tab), tab.getView(), 0);
        Intent detail = next(tab.getActivity());
        assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((ChildListBean) rows.get(0)).getHouseId(), ((ChildListBean) detail.getSerializableExtra("houseInfo")).getHouseId());
    }

    private static HouseDetailActivity detailOf(java.util.function.Predicate<ChildListBean> which, HouseBizTypeEnum type) {
        // Defaults to the vacant tab.
        return detailOf(which, type, HouseForRentFragment.class);
    }

    /** The detail screen of the first unit of the type on the tab (待租, 已租 ...) that matches, with the intent the house list builds. */
    private static HouseDetailActivity detailOf(java.util.function.Predicate<ChildListBean> which, HouseBizTypeEnum type, Class<? extends Fragment> tab) {
        ChildListBean info = null;
        // HOUSE and ROOM map to their list-type events; any other type, BUILDING here, maps to the
        // building event.
        HouseForRentFragment vacant = vacantTab(type == HouseBizTypeEnum.HOUSE ? EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_HOUSE
                : type == HouseBizTypeEnum.ROOM ? EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_ROOM : EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_BUILDING);
        for (Object row : listOf(shown(vacant.getActivity(), tab)).getData()) {
            // Keeps the first row that matches, since info is replaced only while still null.
            info = info == null && which.test((ChildListBean) row) ? (ChildListBean) row : info;
        }
        // Fails here when no row on that tab matches.
        assertNotNull("not listed", info);
        Bundle bundle = new Bundle();
        bundle.putSerializable("houseInfo", info);
        bundle.putSerializable("bizType", type);
        // The detail is started directly with an intent carrying the row and the type, as the
        // house list builds it.
        return start(HouseDetailActivity.class, new Intent().putExtras(bundle));
    }

    private static HouseDetailActivity detailOfHouse(int houseId) {
        // bizType 1 limits the match to the whole-house row, so a room row with the same houseId
        // is not picked.
        return detailOf(row -> row.getHouseId() == houseId && row.getBizType() == 1, HouseBizTypeEnum.HOUSE);
    }

    private static void menu(int action) {
        // Posts the same event the detail's popup menu sends; the codes used in these tests are 1
        // preview, 2 edit, 3 delete.
        EventBus.getDefault().post(new ActivityEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_HOUSE_ACTION, action));
        idle();
    }

    @Test
    public void theDetailShowsTheHouseAndAnEditIsSaved() {
        HouseDetailActivity detail = detailOfHouse(1);
        // Seed house 1 starts with this description.
        assertEquals("南北通透，近地铁", element(shown(detail, BaseHouseDetailFragment.class), "description").getValue());
        menu(2);
        element(shown(detail, BaseHouseDetailFragment.class), "description").setBaseValue("精装修，拎包入住");
        // Saving is triggered by the event the edit screen's save posts, after the element's value
        // was changed in the form.
        EventBus.getDefault().post(new ActivityEvent(EventBusEnum.EVENTBUS_HOUSE_EDIT_SAVE));
        idle();
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("精装修，拎包入住", backend.find("houses", 1).get("description").getAsString());
        // An empty back stack shows the edit fragment was popped after saving.
        assertEquals(0, detail.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aDeletedHouseIsGoneFromTheBackend() {
        // A fresh house is created and booked, so deleting it also has a contract to remove
        // without touching seed rows.
        nextStep(createHouse(R.id.more_rent_entire, CreateEntireHouseActivity.class, "703", "space", 50f), "price", 3000f);
        int id = houseWithRoom("703").get("id").getAsInt();
        book(id, "退房客");
        HouseDetailActivity detail = detailOfHouse(id);
        menu(3);
        com.afollestad.materialdialogs.MaterialDialog confirm = (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Confirms the deletion dialog; idle() lets the delete request and the closing of the
        // detail finish.
        confirm.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        idle();
        assertNull(houseWithRoom("703"));
        assertTrue(detail.isFinishing());
        // its contracts go with it, as the confirmation warns
        assertNull(backend.findBy("contracts", "firstName", "退房客"));
    }

    @Test
    public void thePricesOfAHouseAreSavedFromItsDetail() {
        HouseDetailActivity detail = detailOfHouse(1);
        // Each ItemCheckElement row of the detail form is clicked, which is expected to open the
        // pricing screen followed below.
        for (Object e : listOf(shown(detail, BaseHouseDetailFragment.class)).getData()) {
            if (e instanceof com.brarato.ui.form.ItemCheckElement) {
                ((Element<?>) e).didClicked();
            }
        }
        HouseRentPriceActivity prices = follow(detail, HouseRentPriceActivity.class);
        Form form = shown(prices, BaseFormFragment.class).getForm();
        // Deposit, minimum and maximum rent are set by tag before the save event is posted.
        fill(form, "deposit", 2000f, "minRent", 4000, "maxRent", 5000);
        EventBus.getDefault().post(new ActivityEvent(EventBusEnum.EVENTBUS_HOUSE_PRICE_SAVE));
        idle();
        assertEquals("保存定价成成功", ShadowToast.getTextOfLatestToast());
        assertTrue(prices.isFinishing());
        JsonObject saved = null;
        for (JsonElement e : backend.table("rentPrices")) {
            // Keeps the last rentPrices row for house 1, so the newest saved price is checked.
            saved = e.getAsJsonObject().get("houseId").getAsInt() == 1 ? e.getAsJsonObject() : saved;
        }
        assertEquals(4000, saved.get("minRent").getAsInt());
    }

    @Test
    public void aRowsAddButtonOpensATenantContractForThatHouse() {
        HouseForRentFragment tab = vacantTab();
        BaseQuickAdapter<?, ?> list = listOf(tab);
        // Calls the row's child-click listener for row 0; the dialog's first button must lead to
        // TenantActivity for that row's house.
        list.getOnItemChildClickListener().onItemChildClick(list, tab.getView(), 0);
        idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_first).performClick();
        Intent tenant = next(tab.getActivity());
        assertEquals(com.brarato.ui.activity.contract.TenantActivity.class.getName(), tenant.getComponent().getClassName());
        assertEquals(((ChildListBean) list.getData().get(0)).getHouseId(),
                (int) ((com.brarato.service.entity.response.SearchHouseResponse) tenant.getSerializableExtra("searchHouse")).getHouseId());
    }

    @Test
    public void theDetailRegistersATenantContractForTheHouse() {
        HouseDetailActivity detail = detailOfHouse(1);
        // The register button starts TenantActivity directly, carrying house 1 as a searchHouse
        // extra.
        detail.findViewById(R.id.to_register_contract_button).performClick();
        idle();
        Intent tenant = next(detail);
        assertEquals(com.brarato.ui.activity.contract.TenantActivity.class.getName(), tenant.getComponent().getClassName());
        assertEquals(1, (int) ((com.brarato.service.entity.response.SearchHouseResponse) tenant.getSerializableExtra("searchHouse")).getHouseId());
    }

    @Test
    public void aRentedRoomsDetailShowsItsContractAndItsHistoryListsIt() {
        // the seed's 602 A, let to 赵租客
        HouseDetailActivity detail = detailOf(row -> row.getRoomId() == 1, HouseBizTypeEnum.ROOM, HouseRentFragment.class);
        // The room's address field combines estate, building, room and room label.
        assertEquals("中关村小区 5号楼 602 A", element(shown(detail, BaseHouseDetailFragment.class), "address").getValue());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.to_contract_button).getVisibility());
        // The contract button must start the contract screen for contract 1; the history button
        // opens a list whose ContactAdapter rows are read by tenant name.
        click(detail, R.id.to_contract_button);
        assertEquals(1, next(detail).getIntExtra("contractId", 0));
        detail.findViewById(R.id.to_history_contract_button).performClick();
        com.brarato.ui.activity.contract.HistoryContractActivity history = follow(detail, com.brarato.ui.activity.contract.HistoryContractActivity.class);
        List<String> names = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) findList(history.getWindow().getDecorView(), com.brarato.ui.adapter.ContactAdapter.class).getAdapter()).getData()) {
            names.add(((com.brarato.service.entity.response.ContractContentResponse.DataBean) row).getFirstName());
        }
        assertTrue(names.toString(), names.contains("赵租客"));
    }

    /** A tenant's booking of the house through the app's own service. */
    private static void book(int houseId, String tenant) {
        // A booking row for the house and tenant, sent through ContractService and blocked on so
        // it exists before the caller continues.
        java.util.Map<String, Object> booking = new java.util.HashMap<>();
        booking.put("firstName", tenant);
        booking.put("houseId", houseId);
        booking.put("bizType", 1);
        booking.put("constate", 0);
        booking.put("billType", 1);
        booking.put("rentStart", "2097-03-01");
        booking.put("rentEnd", "2097-08-31");
        com.brarato.service.model.BaseHttpMethod.getInstance().create(com.brarato.service.api.ContractService.class).book(booking).blockingFirst();
    }

    @Test
    public void aBookedHouseIsListedOnTheBookedTab() {
        logIn();
        book(1, "预定房客");
        HouseForRentFragment vacant = vacantTab();
        List<?> booked = listOf(shown(vacant.getActivity(), com.brarato.ui.fragment.housingresourcestype.HouseReserveFragment.class)).getData();
        // The booked tab must list house 1 first.
        assertEquals(1, ((ChildListBean) booked.get(0)).getHouseId());
    }

    /** The url the preview's web view was sent to, for the extras HouseDetailActivity.reviewHouse gives. */
    private static String previewUrl(int bizType, int houseId, int roomId) {
        Bundle bundle = new Bundle();
        // isEntire is true only for bizType 1; the URL is read from the web view once the preview
        // has started.
        bundle.putBoolean("isEntire", bizType == 1);
        bundle.putInt("houseId", houseId);
        bundle.putInt("roomId", roomId);
        return urlOf(start(HousePreviewActivity.class, new Intent().putExtras(bundle)));
    }

    private static String urlOf(HousePreviewActivity preview) {
        ViewGroup holder = preview.findViewById(R.id.linearLayout);
        // The web view is the first child of the last child of the linearLayout holder; its shadow
        // reports the last URL loaded.
        ViewGroup frame = (ViewGroup) holder.getChildAt(holder.getChildCount() - 1);
        WebView web = (WebView) frame.getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void theDetailMenuPreviewsTheListingOfAWholeHouse() {
        HouseDetailActivity detail = detailOfHouse(1);
        // Menu code 1 opens the preview; for a whole house the URL is addressed by house id 1 with
        // bizType 1.
        menu(1);
        HousePreviewActivity preview = follow(detail, HousePreviewActivity.class);
        assertEquals("https://www.rent-portal.example/c-1/rents/1?bizType=1&readonly=1", urlOf(preview));
    }

    @Test
    public void aRoomsEditIsSavedToTheRoom() {
        // Seed room 2 is edited through the room list's detail; after the save its space must read
        // 14 in the rooms table, within 0.01.
        HouseDetailActivity detail = detailOf(row -> row.getRoomId() == 2, HouseBizTypeEnum.ROOM);
        menu(2);
        element(shown(detail, BaseHouseDetailFragment.class), "space").setBaseValue(14f);
        element(shown(detail, BaseHouseDetailFragment.class), "serialNum").setBaseValue("次卧B");
        EventBus.getDefault().post(new ActivityEvent(EventBusEnum.EVENTBUS_HOUSE_EDIT_SAVE));
        idle();
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(14, backend.find("rooms", 2).get("space").getAsDouble(), 0.01);
        // the list names the room by its new name
        assertEquals("5号楼 602 次卧B", ((ChildListBean) detailOf(row -> row.getRoomId() == 2, HouseBizTypeEnum.ROOM).getIntent()
                .getSerializableExtra("houseInfo")).getAddress2());
    }

    @Test
    public void aDeletedRoomLeavesItsHouse() {
        // in the estate of the seed's shared house, which the room list shows first
        createHouse(R.id.more_rent_joint, CreateSharedHouseActivity.class, ZHONGGUANCUN, "704");
        int houseId = houseWithRoom("704").get("id").getAsInt();
        int rooms = roomsOf(houseId);
        // The first listed room of the new house is opened and deleted through menu code 3.
        detailOf(row -> row.getHouseId() == houseId, HouseBizTypeEnum.ROOM);
        menu(3);
        ((com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        idle();
        // Exactly one room fewer, while the house row itself stays.
        assertEquals(rooms - 1, roomsOf(houseId));
        assertNotNull(houseWithRoom("704"));
    }

    @Test
    public void thePreviewOfASharedRoomIsAddressedByTheRoom() {
        logIn();
        // For a shared room the URL is addressed by room id 12, not house id 3, with bizType 2.
        assertEquals("https://www.rent-portal.example/c-1/rents/12?bizType=2&readonly=1", previewUrl(2, 3, 12));
    }
}
