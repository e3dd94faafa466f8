/*
 * Lists meter readings for the chosen estates, grouped under sticky estate headers, and submits
 * edited readings in one batch. Each load calls the subclass for its filter fields, and after
 * every response it tells the host screen over EventBus whether the first page came back empty and
 * clears keyboard focus on the first page. The host screen drives this fragment through EventBus
 * too: a filter event adds existCurrentMonth to the request map and reloads, and a save event,
 * acted on only by the visible tab, collects changed rows and posts them. A successful save
 * reloads page one.
 */
package com.brarato.ui.fragment.meters;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarato.R;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.service.api.MeterRecorderService;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.service.entity.CommonResponse;
import com.brarato.service.entity.response.MeterRecorderInfoResponse;
import com.brarato.service.entity.response.MeterRecorderResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.adapter.MeterListAdapter;
import com.brarato.ui.adapter.decoration.DecorationCallback;
import com.brarato.ui.adapter.decoration.PinnedSectionDecoration;
import com.brarato.ui.base.BaseRefreshLoadMoreByEstateFragment;
import com.brarato.utils.DateConvertUtils;
import com.brarato.utils.EmptyUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseMeterListFragment extends BaseRefreshLoadMoreByEstateFragment<CommonResponse<MeterRecorderInfoResponse>, MeterRecorderInfoResponse> {

    /**
     * Kept as a field so the response hook can reach it to hide the keyboard; it stays null until
     * getContentAdapter runs.
     */
    protected MeterListAdapter adapter;

    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_meter_recorder_list, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads the first page on every start, so returning to this screen refreshes the readings.
        getFirstContent();
    }

    @Override
    protected Observable<CommonResponse<MeterRecorderInfoResponse>> getContentObservable(Map<String, Object> map) {
        map = getContentTypeMap(map);
        return BaseHttpMethod.getInstance().create(MeterRecorderService.class).meterRecorderInfo(map)
                .doOnNext(this::getMeterRecorderSucceed);
    }

    private void getMeterRecorderSucceed(CommonResponse<MeterRecorderInfoResponse> meterRecorderInfoResponse) {
        List<MeterRecorderInfoResponse> date = meterRecorderInfoResponse.getData();
        // Only the visible tab posts the event, so hidden tabs loading in the background do not
        // change the shared button.
        if (getUserVisibleHint()) {  //判断当前界面是否是当前显示的界面 显示的界面才发送通知
            ActivityEvent event = new ActivityEvent(EventBusEnum.EVENTBUS_HIDE_SAVE_METER_RECORDER_BUTTON,
                    date.isEmpty() && meterRecorderInfoResponse.getPageNum() == 1);
            EventBus.getDefault().post(event);
        }
        //第一页要 取消键盘的焦点

        new Handler(Looper.getMainLooper()).post(() -> {
            if (adapter != null && meterRecorderInfoResponse.getPageNum() == 1) {
                adapter.hideKeyboard();
            }
        });
    }

    @Override
    protected List<MeterRecorderInfoResponse> getObservableResponseList(
        CommonResponse<MeterRecorderInfoResponse> meterRecorderInfoResponse) {
        List<MeterRecorderInfoResponse> list = new ArrayList<>();
        // The response data is copied into a new list for the base class.
        list.addAll(meterRecorderInfoResponse.getData());
        return list;
    }

    @Override
    protected BaseQuickAdapter getContentAdapter() {
        adapter = new MeterListAdapter(getActivity(), R.layout.item_meter_recorder_list, getDataList(),
                getRecyclerView());
        // The adapter is bound to the same RecyclerView it was given.
        adapter.bindToRecyclerView(getRecyclerView());
        return adapter;
    }

    @Override
    protected void onItemClickListener(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        getRecyclerView().addItemDecoration(
            new PinnedSectionDecoration(context, new DecorationCallback() {
                @Override
                public long getGroupId(int position) {
                    // Rows sharing an estateId fall under one pinned header; positions below zero
                    // are clamped to 0.
                    return EmptyUtils.isEmpty(getDataList()) ? 0 : getDataList().get(Math.max(position, 0))
                            .getEstateId();
                }

                @Override
                public String getGroupFirstLine(int position) {
                    return EmptyUtils.isEmpty(getDataList()) ? "" : getDataList()
                        .get(Math.max(position, 0)).getEstateName();
                }

                @Override
                public String getGroupFirstLineCount(int position) {
                    // Estate headers show no count, unlike the house lists.
                    return "";
                }
            }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTypeFilter(ActivityEvent activityEvent) {
        switch (activityEvent.getMessage()) {
            case EVENTBUS_FILTER_METER:
                // The event object is expected to be an Integer; it is passed on as the
                // existCurrentMonth filter.
                int existRecorder = (int) activityEvent.getObject();
                showFilterMeter(existRecorder);
                break;
            case EVENTBUS_BTN_SAVE_METER_RECORDER:
                // Every meter tab receives the save event; only the one on screen submits, so
                // readings are not sent once per tab.
                if (getUserVisibleHint()) {
                    submit();
                }
                break;
            default:
                break;
        }
    }

    //筛选按钮刷新列表
    private void showFilterMeter(int existCurrentMonth) {
        // The filter stays in the request map, so later page loads and refreshes keep using it
        // until it is replaced.
        getRequestMap().put("existCurrentMonth",existCurrentMonth);
        getFirstContent();
    }

    private void submit() {
        List<MeterRecorderInfoResponse> submitList = new ArrayList<>();
        // Only rows whose cuChanged flag is set are sent; each is cloned so the displayed row
        // keeps its own values.
        for (MeterRecorderInfoResponse info : getDataList()) {
            if (info.isCuChanged()) {
                MeterRecorderInfoResponse response = info.clone();
                //确定后 本次读数等于当前读数
                response.setScale(response.getInputScale());
                // The reading date is today's date as yyyy-MM-dd on the device.
                response.setCurrDate(DateConvertUtils.dateToString(new Date(), "yyyy-MM-dd"));
                submitList.add(response);
            }
        }

        // With no changed rows no request is made; e.g. 3 rows with 1 changed post a one-element
        // list under "req".
        if (!submitList.isEmpty()) {
            Map<String, Object> post = new HashMap<>();
            post.put("req", submitList);
            BaseHttpMethod.getInstance().create(MeterRecorderService.class).meterRecorder(post)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CommonSubscribe.newInstance(context, this::makeMeterRecorderSucceed));
        }

    }

    /**
     * 抄表成功
     */
    private void makeMeterRecorderSucceed(MeterRecorderResponse meterRecorderResponse) {
        // Resets paging to the first page and reloads through the presenter so the saved readings
        // show up.
        getRequestMap().put("pageNum", 1);
        getPresent().getContent(getContentObservable(getRequestMap()), getRequestMap(), false);
    }

    /**
     * 初始化请求条件包含的字段
     */
    protected abstract Map<String, Object> getContentTypeMap(Map<String, Object> map);

}
