/*
 * Binds contract list rows: a thumbnail, a coloured status label with an icon, the address and the
 * rent period, plus two buttons. Both buttons branch on the row's constate value. With 1, the
 * first opens contract details and the second opens bill details if the bill type permits it. With
 * 0, the first opens booking details and the second shows a dialog instead. convert stores the
 * row's status view in a field before it calls setStatus, which reads that field, so the two steps
 * must stay in that order.
 */
package com.brarato.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mikepenz.iconics.IconicsDrawable;
import com.brarato.R;
import com.brarato.service.entity.response.ContractResponse;
import com.brarato.service.imageload.ImageLoaderManager;
import com.brarato.service.permission.ContractPermission;
import com.brarato.ui.activity.contract.BillInfoActivity;
import com.brarato.ui.activity.contract.BookInfoActivity;
import com.brarato.ui.activity.contract.ContractInfoActivity;
import com.brarato.utils.ToastUtils;
import com.brarato.utils.fonts.CustomFont;

import java.util.List;

public class ContractsAdapter extends BaseQuickAdapter<ContractResponse, BaseViewHolder> {

    private Context context;
    /**
     * Sent as the "contractId" extra to the contract and booking screens; the bill screen does not
     * receive it.
     */
    private int contractId;
    /**
     * Holds only the status view of the row currently being bound, and is overwritten on every
     * convert call.
     */
    private TextView statusTextView;

    public ContractsAdapter(Context context, int contractId, int layoutResId, @Nullable List<ContractResponse> data) {
        super(layoutResId, data);
        this.context = context;
        this.contractId = contractId;
    }

    @Override
    protected void convert(BaseViewHolder helper, ContractResponse item) {
        ImageView imageView = helper.getView(R.id.thumbnail);
        // The thumbnail view may be absent from the layout, and rows without it skip image
        // loading.
        if (imageView != null)
            ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(imageView,
                    item.getThumbnailFull()));
        // This must be set before setStatus, which writes the label through this field rather than
        // through the helper.
        statusTextView = helper.getView(R.id.status);
        setStatus(item);
        helper.setText(R.id.address, item.getAddress());
        helper.setText(R.id.rentTime, item.getRentStart() + " - " + item.getRentEnd());
        Button btnContracInfo = helper.getView(R.id.btn_contract_info);
        Button btnBillInfo = helper.getView(R.id.btn_bill_info);

        // Read once per bind, so both click listeners branch on the same value.
        final int rentStatus = item.getConstate();
        btnContracInfo.setOnClickListener(v -> {
            // Any constate other than 0 or 1 leaves intent null, so the click builds a bundle and
            // then does nothing.
            Intent intent = null;
            if (rentStatus == 1) {
                intent = new Intent(context, ContractInfoActivity.class);

            } else if (rentStatus == 0) {
                intent = new Intent(context, BookInfoActivity.class);
            }
            Bundle bundle = new Bundle();
            bundle.putInt("id", item.getId());
            bundle.putInt("contractId", contractId);
            if (intent != null) {
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        btnBillInfo.setOnClickListener(v -> {
            if(rentStatus == 1) {
                // Without permission for this bill type, a short toast explains why nothing opens.
                if(ContractPermission.hasViewBillPermission(item.getBillType())) {
                    Intent intent = new Intent(context, BillInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", item.getId());
                    bundle.putString("address", item.getAddressFull());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    ToastUtils.showShort(context, context.getString(R.string.tip_no_view_bill_info_permission));
                }

            } else if(rentStatus == 0){
                //0表示预定-不产生账单
                new MaterialDialog.Builder(context)
                        .title("提示")
                        .content("预定不产生账单，请创建合同后再查阅。")
                        .positiveText("确定")
                        .show();
            }
        });
    }

    /**
     * Maps actionStatus 1 to 4 to a colour and an icon. Other values use themeColor and get no
     * icon, so any existing drawable is cleared.
     */
    private void setStatus(ContractResponse item) {
        // Example: actionStatus 3 gives the contractMoveIn colour and a clock icon, while 7 gives
        // themeColor text with no icon.
        int actionStatus = item.getActionStatus();
        IconicsDrawable iconicsDrawable = null;
        // The switch always replaces this starting value, because its default branch sets
        // themeColor.
        int iconColor = R.color.contractMoveOut;
        switch (actionStatus) {
            case 1: //预定中
                iconColor = R.color.contractReserve;
                iconicsDrawable = getIcon(CustomFont.Icon.fon_book, iconColor);
                break;
            case 2: //待签约
                iconColor = R.color.contractRent;
                iconicsDrawable = getIcon(CustomFont.Icon.fon_circle_yes, iconColor);
                break;
            case 3: //待入住
                iconColor = R.color.contractMoveIn;
                iconicsDrawable = getIcon(CustomFont.Icon.fon_circle_time, iconColor);
                break;
            case 4: //待退房
                iconColor = R.color.contractMoveOut;
                iconicsDrawable = getIcon(CustomFont.Icon.fon_close, iconColor);
                break;
            default:
                iconColor = R.color.themeColor;
                break;
        }

        // When the layout has no status view this is null, and the whole label update is skipped.
        if (statusTextView != null) {
            statusTextView.setText(item.getActionStatusStr());
            statusTextView.setTextColor(context.getResources().getColor(iconColor));
            if (iconicsDrawable != null)
                statusTextView.setCompoundDrawables(iconicsDrawable, null, null, null);
            else
                statusTextView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Builds a 15dp font icon tinted with the colour from the given resource id.
     */
    private IconicsDrawable getIcon(CustomFont.Icon fontIcon, int color) {
        IconicsDrawable iconicsDrawable = new IconicsDrawable(context)
                .icon(fontIcon).color(context.getResources().getColor(color)).sizeDp(15).respectFontBounds(true);

        // setCompoundDrawables uses the drawable's own bounds, so they are set here. The 3px added
        // on each side widens it, so a minimum width of 40 gives a span from -3 to 43.
        iconicsDrawable.setBounds(-3, 0, iconicsDrawable.getMinimumWidth() + 3, iconicsDrawable.getMinimumHeight());
        return iconicsDrawable;
    }
}
