package com.brarato.jobs;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brarato.R;
import com.brarato.service.api.CustomerService;
import com.brarato.service.entity.response.CustomerInfo;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.activity.customer.EditCustomerActivity;
import com.brarato.ui.activity.home.TransactionsActivity;
import com.brarato.ui.activity.home.TransactionsDetailActivity;
import com.brarato.ui.fragment.hometype.TransactionsDetailFragment;
import com.brarato.ui.fragment.hometype.TransactionsTotalFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The customer and transaction jobs: editing a customer, the transaction lists and one transaction. */
@Config(qualifiers = "h2000dp")
public class CustomerJobsTest extends JobTest {

    /** All the text the view shows, its children's joined by "|". */
    private static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(textOf(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** The input of the form row with the title. */
    private static EditText field(RecyclerView form, String title) {
        for (int i = 0; i < form.getChildCount(); i++) {
            View row = form.getChildAt(i);
            TextView rowTitle = row.findViewById(R.id.elementTitle);
            if (rowTitle != null && title.contentEquals(rowTitle.getText())) {
                return row.findViewById(R.id.elementValue);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** A backend row from names and values. */
    private static JsonObject row(Object... namesAndValues) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            row.add((String) namesAndValues[i], new com.google.gson.Gson().toJsonTree(namesAndValues[i + 1]));
        }
        return row;
    }

    /** A bill of the seed's company with two fees; the newest, so first in the lists. */
    private static int makeBill(String remark) {
        JsonObject bill = row("companyId", 1, "hasPay", 1, "billType", 99, "paySourceStr", "收入",
                "addressFull", "安居公寓 8-808", "payDate", 1765944000000L, "payDateStr", "2025-12-17 12:00:00",
                "receTypeStr", "微信", "commitUser", "王安居", "typeName", "水电费", "feeTypeName", "水电费",
                "absAmount", 88.5, "amount", "88.50", "description", remark);
        int id = backend.insert("billLogs", bill).get("id").getAsInt();
        bill.addProperty("billId", id);
        for (String[] fee : new String[][]{{"水费", "30.50"}, {"电费", "58.00"}}) {
            JsonObject detail = bill.deepCopy();
            detail.addProperty("feeTypeName", fee[0]);
            detail.addProperty("typeName", fee[0]);
            detail.addProperty("amount", fee[1]);
            detail.addProperty("absAmount", Double.parseDouble(fee[1]));
            backend.insert("billLogDetails", detail);
        }
        return id;
    }

    private static RecyclerView listOf(TransactionsActivity screen, Class<? extends Fragment> tab) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recyclerView_content);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    @Test
    public void aCustomersEditIsSaved() {
        logIn();
        JsonObject row = row("companyId", 1, "fullName", "周客", "mobilePhone", "13900000009", "recourceType", 1,
                "flatmateType", 1, "channel", 1, "status", 1, "demandMonth", 6);
        row.add("demandHouseTypeList", new JsonArray());
        row.add("demandPointList", new JsonArray());
        int id = backend.insert("flatmatePotentials", row).get("id").getAsInt();
        // the detail screen hands on the customer it fetched
        CustomerInfo customer = BaseHttpMethod.getInstance().create(CustomerService.class).info(id).blockingFirst();
        EditCustomerActivity edit = start(EditCustomerActivity.class, new Intent().putExtra("customer", customer));
        RecyclerView form = edit.findViewById(R.id.recyclerView);
        assertEquals("周客", field(form, "姓名").getText().toString());
        EditText district = field(form, "地址需求");
        district.requestFocus();
        district.setText("望京");
        edit.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        JsonObject saved = backend.find("flatmatePotentials", id);
        assertEquals("望京", saved.get("demandDistrict").getAsString());
        assertEquals("周客", saved.get("fullName").getAsString());
        assertEquals(6, saved.get("demandMonth").getAsInt());
    }

    @Test
    public void theTransactionsListTheBillsAndOneOpensWithItsFees() {
        logIn();
        makeBill("月底收水电");
        TransactionsActivity screen = start(TransactionsActivity.class);
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.view_pager)).getAdapter().getCount());
        View first = listOf(screen, TransactionsTotalFragment.class).getChildAt(0);
        assertTrue(textOf(first), textOf(first).contains("收入·水电费|安居公寓 8-808|88.50|"));
        first.performClick();
        idle();
        TransactionsDetailActivity detail = start(TransactionsDetailActivity.class, next(screen));
        String shown = textOf(detail.findViewById(R.id.recyclerView));
        assertTrue(shown, shown.contains("水费") && shown.contains("￥30.50") && shown.contains("电费") && shown.contains("￥58.00"));
        assertTrue(shown, shown.contains("微信") && shown.contains("￥88.50") && shown.contains("月底收水电"));
        assertTrue(textOf(listOf(screen, TransactionsDetailFragment.class)).contains("收入·水费"));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void withoutTheSummaryPermissionOnlyTheDetailTabShows() {
        JsonObject user = row("mobilePhone", "13700000010", "password", "detail123", "firstName", "明细员",
                "status", 1, "userType", 3, "companyId", 1, "employeeId", 2);
        JsonArray permissions = new JsonArray();
        permissions.add("FINANCEDETAIL_R");
        user.add("permissions", permissions);
        backend.insert("users", user);
        logIn("13700000010", "detail123");
        TransactionsActivity screen = start(TransactionsActivity.class);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertFalse(textOf(listOf(screen, TransactionsDetailFragment.class)).isEmpty());
    }

    @Test
    public void aTransactionWithoutARemarkShowsNoRemarkRow() {
        logIn();
        int id = makeBill("");
        TransactionsActivity screen = start(TransactionsActivity.class);
        listOf(screen, TransactionsTotalFragment.class).getChildAt(0).performClick();
        idle();
        Intent open = next(screen);
        assertEquals(id, ((com.brarato.service.entity.response.BillLogsResponse.DataBean) open.getSerializableExtra("dataBean")).getBillId());
        TransactionsDetailActivity detail = start(TransactionsDetailActivity.class, open);
        assertFalse(textOf(detail.findViewById(R.id.recyclerView)).contains("备注"));
    }
}
