/*
 * Drives a customer detail screen: it loads the customer's info and follow-up history through
 * CustomerService and passes each result to the view, and it sends give-up and follow-up actions.
 * Every request runs on the IO scheduler, delivers on the main thread and is bound to the activity
 * lifecycle. The follow-up list is fetched only when the user has the "FMPOTENTIAL_L" permission.
 * A successful follow-up closes its popup and reloads the list.
 */
package com.brarato.service.present;

import android.app.Activity;
import android.content.Context;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.brarato.R;
import com.brarato.service.api.CustomerService;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.entity.response.CustomerInfo;
import com.brarato.service.entity.response.EmptyResponse;
import com.brarato.service.entity.response.FollowUpInfoResponse;
import com.brarato.service.manager.UserManager;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.service.view.WithLookDetailView;
import com.brarato.ui.popupwindow.PopFollowUp;
import com.brarato.ui.popupwindow.PopupWindowManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description:  业务处理
 */
public class WithLookDetailPresent extends BasePresenter<WithLookDetailView> {


    private Context context;

    private WithLookDetailView withLookDetailView;

    protected LifecycleProvider<ActivityEvent> provider;



    /**
     * The context must be an Activity when followUp is used, since that method casts it.
     */
    public WithLookDetailPresent(Context context, WithLookDetailView withLookDetailView, LifecycleProvider<ActivityEvent> provider) {
        super(provider);
        this.context = context;
        this.provider = provider;
        this.withLookDetailView = withLookDetailView;
    }


    /**
     * 更新潜客信息
     */
    public void getCustomerInfo(int tpfId) {

        BaseHttpMethod.getInstance().create(CustomerService.class)
                .info(tpfId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(context, this::getCustomerInfoSucceed));

    }

    private void getCustomerInfoSucceed(CustomerInfo info) {

        withLookDetailView.customerInfo(info);

    }


    /**
     * 跟进信息
     * @param tfpId
     */
    public void getFollowList(int tfpId){

        // Without the permission the method returns quietly, and the view receives no list
        // callback.
        if (!UserManager.getInstance().hasPermission("FMPOTENTIAL_L")){

            return;

        }

        BaseHttpMethod.getInstance().create(CustomerService.class)
                .followList(tfpId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(context, this::getFollowListSucceed));

    }


    private void getFollowListSucceed(List<FollowUpInfoResponse> followUpInfoResponses) {

        withLookDetailView.followList(followUpInfoResponses);

    }



    /**
     * 放弃跟进
     * @param type
     * @param id
     */
    public void giveUpFollow(int type,int id){

        Observable<EmptyResponse> emptyResponseObservable;

        CustomerService customerService = BaseHttpMethod.getInstance().create(CustomerService.class);

        // Type 1 posts an action with actionType 5 and a give-up comment for the id; any other
        // type calls publicToPrivate with the id instead. Both paths share the subscription below,
        // and success calls giveUpSucceed on the view.
        if (1==type){

            Map<String, Object> data = new HashMap<>();
            data.put("tfpId", id);
            data.put("actionType",5);
            data.put("comment", "放弃跟进");

            emptyResponseObservable = customerService.action(data);

        }else {

            emptyResponseObservable = customerService.publicToPrivate(id);

        }


        emptyResponseObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(context,this::giveUpSucceed));

    }

    private void giveUpSucceed(EmptyResponse emptyResponse) {

        withLookDetailView.giveUpSucceed();

    }

    /**
     * Holds the popup opened by followUp so the submit callback can close it. The callback reads
     * this field when it runs, not when it is created, so it sees the window assigned at the end
     * of followUp.
     */
    private PopupWindow followUpWindow;

    /**
     * 跟进
     * @param tfpId
     */
    public void followUp(int tfpId,RelativeLayout relativeLayout){


        // The popup's callback receives the comment and action type the user chose and posts them
        // with tfpId as one action.
        PopFollowUp popFollowUp = new PopFollowUp((Activity) context, (comment, actionType) -> {

            CustomerService customerService = BaseHttpMethod.getInstance().create(CustomerService.class);

            Map<String, Object> data = new HashMap<>();
            data.put("actionType",actionType);
            data.put("comment",comment);
            data.put("tfpId", tfpId);


            customerService.action(data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(provider.bindToLifecycle())
                    .subscribe(CommonSubscribe.newInstance(context, emptyResponse -> {

                // 刷新跟进列表
                followUpWindow.dismiss();

                // Reloads the history through getFollowList, which checks the permission again.
                getFollowList(tfpId);

            }));


        });


        // Stores the shown window in the field so the callback above can dismiss it.
        followUpWindow = PopupWindowManager.getInstance().showPop(
                popFollowUp, R.layout.follow_up_popup_window, -1, -2, relativeLayout, 80, 0, 0);

    }

}
