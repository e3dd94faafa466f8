/*
 * Renders the home dashboard: pulls one summary response from the server and fills notice,
 * service, finance, vacancy and device panels from it. The fragment reloads when it starts and
 * again on a pull-to-refresh, and each load runs two things. A background request goes out whose
 * result is applied on the main thread by setValue, and a synchronous pass applies the user's
 * permissions to the panels. Since permissions are applied before the response arrives,
 * setValueDevice can still hide the device panel afterwards. Clicks on tiles open other screens,
 * some only after a permission check, and otherwise show a toast.
 */
package com.brarato.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.brarato.R;
import com.brarato.app.enumpackage.NoticeTypeEnum;
import com.brarato.app.enumpackage.SearchTypeEnum;
import com.brarato.service.api.HomePageService;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.entity.response.HomePageResponse;
import com.brarato.service.manager.UserManager;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.activity.PayBarCodeActivity;
import com.brarato.ui.activity.SearchActivity;
import com.brarato.ui.activity.billcenter.BillNoticeActivity;
import com.brarato.ui.activity.device.CleanActivity;
import com.brarato.ui.activity.device.RepairActivity;
import com.brarato.ui.activity.device.ViewOrderActivity;
import com.brarato.ui.activity.home.ContractActivity;
import com.brarato.ui.activity.home.CustomerActivity;
import com.brarato.ui.activity.home.TransactionsActivity;
import com.brarato.ui.base.BaseFragment;
import com.brarato.utils.DateConvertUtils;
import com.brarato.utils.NumberUtils;
import com.brarato.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomeFragment extends BaseFragment {
	/**
	 * Pull-to-refresh container; its header animation is stopped in getHomeData whether the
	 * request succeeds or fails.
	 */
	@BindView(com.brarato.yuduoduo.R.id.springView)
	SpringView springView;
	@BindView(R.id.ll_ele_container)
	LinearLayout llEleContainer;
	@BindView(R.id.ll_water_container)
	LinearLayout llWaterContainer;
	@BindView(R.id.ll_hot_water_container)
	LinearLayout llHotWaterContainer;
	@BindView(R.id.ll_lock_container)
	LinearLayout llLockContainer;
	/**
	 * Whole device panel; dealPermission shows it when the user has DEVICE_R, and setValueDevice
	 * may hide it again after data arrives.
	 */
	@BindView(R.id.device_statistics)
	LinearLayout deviceStatistics;
	@BindView(R.id.tv_lock_low_power_count)
	TextView tvLockLowPowerCount;
	@BindView(R.id.tv_ele_online_count)
	TextView tvEleOnlineCount;
	@BindView(R.id.tv_ele_offline_count)
	TextView tvEleOfflineCount;
	@BindView(R.id.tv_water_online_count)
	TextView tvWaterOnlineCount;
	@BindView(R.id.tv_water_offline_count)
	TextView tvWaterOfflineCount;
	@BindView(R.id.tv_hot_water_online_count)
	TextView tvHotWaterOnlineCount;
	@BindView(R.id.tv_hot_water_offline_count)
	TextView tvHotWaterOfflineCount;
	@BindView(R.id.tv_lock_online_count)
	TextView tvLockOnlineCount;
	@BindView(R.id.tv_lock_offline_count)
	TextView tvLockOfflineCount;
	/**
	 * These six labels show getFlday, getFlweek, getFlmonth, getFmday, getFmweek and getFmmonth
	 * from the operate counts as plain numbers.
	 */
	@BindView(R.id.tv_fl_day)
	TextView tvFlDay;
	@BindView(R.id.tv_fl_week)
	TextView tvFlWeek;
	@BindView(R.id.tv_fl_month)
	TextView tvFlMonth;
	@BindView(R.id.tv_fm_day)
	TextView tvFmDay;
	@BindView(R.id.tv_fm_week)
	TextView tvFmWeek;
	@BindView(R.id.tv_fm_month)
	TextView tvFmMonth;
	@BindView(R.id.rl_soon_move_out)
	RelativeLayout rlSoonMoveOut;
	@BindView(R.id.house_statistics)
	LinearLayout houseStatistics;
	@BindView(R.id.tv_order_num)
	TextView tvOrderNum;
	@BindView(R.id.tv_book_num)
	TextView tvBookNum;
	@BindView(R.id.tv_fix_num)
	TextView tvFixNum;
	@BindView(R.id.tv_clean_num)
	TextView tvCleanNum;
	@BindView(R.id.tv_soon_move_in)
	TextView tvSoonMoveIn;
	@BindView(R.id.tv_soon_move_out)
	TextView tvSoonMoveOut;
	@BindView(R.id.tv_soon_move_out_sum)
	TextView tvSoonMoveOutSum;
	@BindView(R.id.line_bill_pay)
	View lineBillPay;
	@BindView(R.id.line_bill_collect)
	View lineBillCollect;
	@BindView(R.id.line_move_in)
	View lineMoveIn;
	@BindView(R.id.tv_soon_move_in_sum)
	TextView tvSoonMoveInSum;

	@BindView(R.id.rl_soon_move_in)
	RelativeLayout rlSoonMoveIn;
	/**
	 * Both the threshold and the divisor for switching money values from yuan to units of ten
	 * thousand (万元) in setValueFinance.
	 */
	private final int TENTHOUSAND = 10000;
	@BindView(R.id.rl_bill_collect)
	RelativeLayout rlBillCollect;
	@BindView(R.id.tv_bill_collect)
	TextView tvBillCollect;
	@BindView(R.id.tv_bill_pay)
	TextView tvBillPay;
	@BindView(R.id.rl_bill_pay)
	RelativeLayout rlBillPay;
	@BindView(R.id.tv_book)
	TextView tvBook;
	@BindView(R.id.tv_fix)
	TextView tvFix;
	@BindView(R.id.tv_real_out_num)
	TextView tvRealOutNum;
	@BindView(R.id.tv_real_in_unit)
	TextView tvRealInUnit;
	@BindView(R.id.tv_real_out_unit)
	TextView tvRealOutUnit;
	@BindView(R.id.tv_real_count)
	TextView tvRealCount;
	@BindView(R.id.tv_real_month)
	TextView tvRealMonth;
	@BindView(R.id.tv_real_in_num)
	TextView tvRealInNum;
	@BindView(R.id.tv_expect_count)
	TextView tvExpectCount;
	@BindView(R.id.tv_expect_month)
	TextView tvExpectMonth;
	@BindView(R.id.tv_expect_in_num)
	TextView tvExpectInNum;
	@BindView(R.id.tv_expect_in_unit)
	TextView tvExpectInUnit;
	@BindView(R.id.tv_expect_out_num)
	TextView tvExpectOutNum;
	@BindView(R.id.tv_expect_out_unit)
	TextView tvExpectOutUnit;
	@BindView(R.id.month_statistics)
	LinearLayout monthStatistics;
	@BindView(R.id.rented_statistics)
	LinearLayout rentedStatistics;
	/**
	 * Filled straight from the response strings getKongzhi10, getKongzhi30 and getKongzhi99 in
	 * setValueNotBusy.
	 */
	@BindView(R.id.tv_not_busy_30)
	TextView tvNotBusy30;
	@BindView(R.id.tv_not_busy_99)
	TextView tvNotBusy99;
	@BindView(R.id.tv_not_busy_10)
	TextView tvNotBusy10;
	@BindView(R.id.title)
	LinearLayout mTitle;
	@BindView(R.id.tv_not_busy_house)
	TextView tvNotBusyHouse;
	@BindView(R.id.tv_all_house)
	TextView tvAllHouse;
	@BindView(R.id.tv_not_busy_percent)
	TextView tvNotBusyPercent;

	@Override
	public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_main_layout, container, false);
	}

	@Override
	public void viewDidCreated() {
		// Only the refresh wiring happens at creation; data loading is left to onStart so it
		// repeats each time the fragment starts.
		initSpringView();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads on every start, so returning to this screen refreshes both the numbers and the
		// permission-based visibility.
		initData();
	}

	private void initData() {
		// The request is asynchronous, so dealPermission below finishes before setValue runs; any
		// visibility that setValue changes therefore overrides what dealPermission set.
		getHomeData();
		dealPermission();
	}

	/**
	 * 隐藏权限不符的View
	 */
	private void dealPermission() {

		// Each notice row is paired with its divider line so that hiding a row leaves no stray
		// separator; the move-out row has no divider to toggle.
		if (UserManager.getInstance().hasPermission("NOTICES_R")) {
			rlBillCollect.setVisibility(View.VISIBLE);
			lineBillCollect.setVisibility(View.VISIBLE);
		} else {
			rlBillCollect.setVisibility(View.GONE);
			lineBillCollect.setVisibility(View.GONE);
		}
		if (UserManager.getInstance().hasPermission("NOTICEF_R")) {
			rlBillPay.setVisibility(View.VISIBLE);
			lineBillPay.setVisibility(View.VISIBLE);
		} else {
			rlBillPay.setVisibility(View.GONE);
			lineBillPay.setVisibility(View.GONE);
		}
		if (UserManager.getInstance().hasPermission("NOTICEI_R")) {
			rlSoonMoveIn.setVisibility(View.VISIBLE);
			lineMoveIn.setVisibility(View.VISIBLE);
		} else {
			rlSoonMoveIn.setVisibility(View.GONE);
			lineMoveIn.setVisibility(View.GONE);
		}
		if (UserManager.getInstance().hasPermission("NOTICEO_R")) {
			rlSoonMoveOut.setVisibility(View.VISIBLE);
		} else {
			rlSoonMoveOut.setVisibility(View.GONE);
		}
		if (UserManager.getInstance().hasPermission("NOTICEY_R")) {
			// Booking and repair tiles are never hidden; without permission they are only drawn in
			// the gray diverColor with a gray rounded background instead of black.
			tvBookNum.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_black_fillet));
			tvBookNum.setTextColor(Color.BLACK);
			tvBook.setTextColor(Color.BLACK);
		} else {
			tvBookNum.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gray_fillet));
			tvBookNum.setTextColor(ContextCompat.getColor(context, R.color.diverColor));
			tvBook.setTextColor(ContextCompat.getColor(context, R.color.diverColor));
		}
		//维修权限
		if (UserManager.getInstance().hasPermission("REPAIR_R")) {
			tvFixNum.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_black_fillet));
			tvFixNum.setTextColor(Color.BLACK);
			tvFix.setTextColor(Color.BLACK);
		} else {
			tvFixNum.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gray_fillet));
			tvFixNum.setTextColor(ContextCompat.getColor(context, R.color.diverColor));
			tvFix.setTextColor(ContextCompat.getColor(context, R.color.diverColor));
		}
		//月/当前出租率权限
		if (UserManager.getInstance().hasPermission("HPREPORT_MOETH_R")) {
			// The permission key is checked exactly as written, HPREPORT_MOETH_R.
			monthStatistics.setVisibility(View.VISIBLE);
		} else {
			monthStatistics.setVisibility(View.GONE);
		}
		if (UserManager.getInstance().hasPermission("HPREPORT_HOUSE_R")) {
			houseStatistics.setVisibility(View.VISIBLE);
		} else {
			houseStatistics.setVisibility(View.GONE);
		}
		//出租统计
		if (UserManager.getInstance().hasPermission("HPREPORT_RENTED_R")) {
			rentedStatistics.setVisibility(View.VISIBLE);
		} else {
			rentedStatistics.setVisibility(View.GONE);
		}
		//设备统计总权限
		if (UserManager.getInstance().hasPermission("DEVICE_R")) {
			deviceStatistics.setVisibility(View.VISIBLE);
		} else {
			deviceStatistics.setVisibility(View.GONE);
		}
	}

	private void initSpringView() {
		// Give.TOP limits the spring to pulling down from the top, so only onRefresh fires and the
		// empty onLoadmore is never needed.
		springView.setGive(SpringView.Give.TOP);
		springView.setHeader(new DefaultHeader(getActivity()));
		springView.setListener(new SpringView.OnFreshListener() {
			@Override
			public void onRefresh() {
				// A pull repeats the same load as onStart, request plus permission pass.
				initData();
			}

			@Override
			public void onLoadmore() {
			}
		});
	}

	private void getHomeData() {
		// The network call runs on the io scheduler and results are delivered on the main thread,
		// which the view updates in setValue require. doOnNext and doOnError both stop the refresh
		// header, so it closes on success or failure; doOnNext runs before the subscriber's
		// setValue. The subscriber is created without a progress dialog, since the pull header
		// already shows activity.
		BaseHttpMethod.getInstance().create(HomePageService.class).getHomeData()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(bindToLifecycle())
				.doOnNext(homePageResponse -> springView.onFinishFreshAndLoad())
				.doOnError(throwable -> springView.onFinishFreshAndLoad())
				.subscribe(CommonSubscribe.newInstanceWithOutProgress(context, homePageResponse -> setValue(homePageResponse)));
	}

	/**
	 * Splits the response into its five parts and hands each to its own setter; the same operate
	 * counts feed both the repertory and vacancy setters.
	 */
	private void setValue(HomePageResponse homePageResponse) {
		HomePageResponse.NoticeCountBean noticeCount = homePageResponse.getNoticeCount();
		HomePageResponse.ServiceCountBean serviceCount = homePageResponse.getServiceCount();
		HomePageResponse.FinanceCountBean financeCount = homePageResponse.getFinanceCount();
		HomePageResponse.OperateCountBean operateCount = homePageResponse.getOperateCount();
		List<HomePageResponse.InteligentDeviceCount> inteligentDeviceCount = homePageResponse.getInteligentDeviceCount();

		setValueNotice(noticeCount);
		setValueService(serviceCount);
		setValueFinance(financeCount);
		setValueRepertory(operateCount);
		setValueNotBusy(operateCount);
		// Device handling runs last because it may hide the device panel that dealPermission made
		// visible.
		setValueDevice(inteligentDeviceCount);
	}

	private void setValueNotice(HomePageResponse.NoticeCountBean noticeCount) {
		// Each notice label is built from up to two HTML parts: a gray today count followed by a
		// separator, then a gray overdue label with a red count. A zero count drops its part, so
		// both zero gives empty text, and payOut 3 with payOutOver 2 gives today 3 · overdue 2.
		String strPayOut = "";
		if (noticeCount.getPayOut() != 0) {
			strPayOut += "<font color='#9e9e9e'>今日</font> " + noticeCount.getPayOut() + "个 · ";
		}
		if (noticeCount.getPayOutOver() != 0) {
			strPayOut += "<font color='#9e9e9e'>逾期 </font><font color='#FF0000'>" + noticeCount.getPayOutOver() + "个</font>";
		}

		tvBillPay.setText(Html.fromHtml(strPayOut));

		String strPayIn = "";
		if (noticeCount.getPayIn() != 0) {
			strPayIn += "<font color='#9e9e9e'>今日</font> " + noticeCount.getPayIn() + "个 · ";
		}
		if (noticeCount.getPayInOver() != 0) {
			strPayIn += "<font color='#9e9e9e'>逾期 </font><font color='#FF0000'>" + noticeCount.getPayInOver() + "个</font>";
		}

		tvBillCollect.setText(Html.fromHtml(strPayIn));

		String strCheckOut = "";
		if (noticeCount.getCheckOut() != 0) {
			strCheckOut += "<font color='#9e9e9e'>今日</font> " + noticeCount.getCheckOut() + "个 · ";
		}
		if (noticeCount.getCheckOutOver() != 0) {
			strCheckOut += "<font color='#9e9e9e'>逾期 </font><font color='#FF0000'>" + noticeCount.getCheckOutOver() + "个</font>";
		}

		// Html.fromHtml turns the font tags into colored spans, and setText replaces whatever the
		// previous load showed.
		tvSoonMoveOut.setText(Html.fromHtml(strCheckOut));
		// A zero total hides the sum; a non-zero total shows "· n个".
		if (noticeCount.getCheckOutSum() == 0) {
			tvSoonMoveOutSum.setVisibility(View.GONE);
		} else {
			tvSoonMoveOutSum.setVisibility(View.VISIBLE);
			tvSoonMoveOutSum.setText("· " + noticeCount.getCheckOutSum() + "个");
		}
		String strCheckIn = "";
		// Move-in has only an overdue part; getCheckIn is shown in red behind the overdue label,
		// with no today part.
		if (noticeCount.getCheckIn() != 0) {
			strCheckIn += "<font color='#9e9e9e'>逾期 </font><font color='#FF0000'>" + noticeCount.getCheckIn() + "个</font>";
		}

		tvSoonMoveIn.setText(Html.fromHtml(strCheckIn));
		// Same rule as move-out: zero hides the sum, any other value shows a dot followed by the
		// count.
		if (noticeCount.getCheckInSum() == 0) {
			tvSoonMoveInSum.setVisibility(View.GONE);
		} else {
			tvSoonMoveInSum.setVisibility(View.VISIBLE);
			tvSoonMoveInSum.setText("· " + noticeCount.getCheckInSum() + "个");
		}
	}

	private void setValueService(HomePageResponse.ServiceCountBean serviceCount) {
		// Raw counts are written with String.valueOf, so zero shows as 0 and is not hidden.
		tvOrderNum.setText(String.valueOf(serviceCount.getReserveCount()));
		tvBookNum.setText(String.valueOf(serviceCount.getAppointCount()));
		tvFixNum.setText(String.valueOf(serviceCount.getRepairCount()));
		tvCleanNum.setText(String.valueOf(serviceCount.getClearCount()));
	}

	private void setValueFinance(HomePageResponse.FinanceCountBean financeCount) {


		// The month comes from the device clock rather than the response; two-digit text like 03
		// loses its leading zero and becomes 3 for labels such as 3月实际结余.
		String month = DateConvertUtils.timeStampToDate(System.currentTimeMillis(), "MM");
		if (month.startsWith("0")) {
			month = month.substring(1);
		}

		/*本月实际*/
		double realIn = financeCount.getIncome();
		double realOut = financeCount.getOutcome();

		// At or above 10000 the value is divided and labeled 万元, for example income 25000 is
		// passed to formatNum as 2.5. Anything below, including 9999 or a negative value, stays in
		// 元.
		if (realIn >= TENTHOUSAND) {
			tvRealInNum.setText(NumberUtils.formatNum(realIn / TENTHOUSAND));
			tvRealInUnit.setText("万元   收入 (已发生)");
		} else {
			tvRealInNum.setText(NumberUtils.formatNum(realIn));
			tvRealInUnit.setText("元   收入 (已发生)");
		}
		if (realOut >= TENTHOUSAND) {
			tvRealOutNum.setText(NumberUtils.formatNum(realOut / TENTHOUSAND));
			tvRealOutUnit.setText("万元   支出 (已发生)");
		} else {
			tvRealOutNum.setText(NumberUtils.formatNum(realOut));
			tvRealOutUnit.setText("元   支出 (已发生)");
		}

		double Diff = realIn - realOut;
		// The balance may be negative, so both bounds are tested: -15000 becomes -1.5 in 万元, while
		// -9000 stays -9000 in 元.
		if (Diff >= TENTHOUSAND || Diff <= -TENTHOUSAND) {
			Diff = Diff / TENTHOUSAND;
			tvRealCount.setText(NumberUtils.formatNum(Diff));
			tvRealMonth.setText(month + "月实际结余(万元)");
		} else {
			tvRealCount.setText(NumberUtils.formatNum(Diff));
			tvRealMonth.setText(month + "月实际结余(元)");
		}


		/*预期收支*/
		double expectedIn = financeCount.getExpectedIncome();
		double expectOut = financeCount.getExpectedOutcome();

		// Expected figures follow the same threshold rules as the actual ones, with labels marked
		// as including expected amounts.
		if (expectedIn >= TENTHOUSAND) {
			tvExpectInNum.setText(NumberUtils.formatNum(expectedIn / TENTHOUSAND));
			tvExpectInUnit.setText("万元   收入 (含预期)");
		} else {
			tvExpectInNum.setText(NumberUtils.formatNum(expectedIn));
			tvExpectInUnit.setText("元   收入 (含预期)");
		}
		if (expectOut >= TENTHOUSAND) {
			tvExpectOutNum.setText(NumberUtils.formatNum(expectOut / TENTHOUSAND));
			tvExpectOutUnit.setText("万元   支出 (含预期)");
		} else {
			tvExpectOutNum.setText(NumberUtils.formatNum(expectOut));
			tvExpectOutUnit.setText("元   支出 (含预期)");
		}

		double expectDiff = expectedIn - expectOut;
		if (expectDiff >= TENTHOUSAND || expectDiff <= -TENTHOUSAND) {
			expectDiff = expectDiff / TENTHOUSAND;
			tvExpectCount.setText(NumberUtils.formatNum(expectDiff));
			tvExpectMonth.setText(month + "月预期结余(万元)");
		} else {
			tvExpectCount.setText(NumberUtils.formatNum(expectDiff));
			tvExpectMonth.setText(month + "月预期结余(元)");
		}
	}

	private void setValueRepertory(HomePageResponse.OperateCountBean operateCount) {
		// Vacant and total house counts arrive as strings and are shown as received.
		tvNotBusyHouse.setText(operateCount.getKongzhi());
		tvAllHouse.setText(operateCount.getAllhouse());
		// The percentage is only computed when both strings are present; otherwise the percent
		// label keeps its earlier text. Double.parseDouble throws NumberFormatException on text
		// that is not numeric. A total of 0 yields 0 instead of dividing, so the label reads
		// 0.00%. Example: 12 vacant of 48 gives 1200 / 48 = 25, shown as 25.00%. String.format
		// uses the default locale, so the decimal separator follows the device settings.
		if (operateCount.getKongzhi() != null && operateCount.getAllhouse() != null) {
			double all = Double.parseDouble(operateCount.getAllhouse());
			double v = all == 0 ? 0 : (Double.parseDouble(operateCount.getKongzhi()) * 100) / all;
			tvNotBusyPercent.setText(String.format("%.2f", v)+"%");
		}
		tvFlDay.setText(String.valueOf(operateCount.getFlday()));
		tvFlWeek.setText(String.valueOf(operateCount.getFlweek()));
		tvFlMonth.setText(String.valueOf(operateCount.getFlmonth()));

		tvFmDay.setText(String.valueOf(operateCount.getFmday()));
		tvFmWeek.setText(String.valueOf(operateCount.getFmweek()));
		tvFmMonth.setText(String.valueOf(operateCount.getFmmonth()));
	}

	private void setValueNotBusy(HomePageResponse.OperateCountBean operateCount) {
		tvNotBusy10.setText(operateCount.getKongzhi10());
		tvNotBusy30.setText(operateCount.getKongzhi30());
		tvNotBusy99.setText(operateCount.getKongzhi99());
	}

	private void setValueDevice(List<HomePageResponse.InteligentDeviceCount> inteligentDeviceCount) {
		// Device ids map as the inline comments say: 1 lock, 2 electricity, 3 water, 7 hot water.
		// Other ids are ignored. A container shows only when at least one of its counts is
		// positive, and the lock also counts low-power units. With an empty list no container changes.
		for (HomePageResponse.InteligentDeviceCount innerBean : inteligentDeviceCount) {
			// Each entry is matched by id independently; if the list repeats an id, the last
			// matching entry decides that container's visibility and numbers.
			if (innerBean.getId() == 1) {//智能门锁
				// For the lock, low-power units alone are enough to show the container; for
				// example 0 online, 0 offline and 2 low power still show it.
				if (innerBean.getOnLineNum() > 0 || innerBean.getOffLineNum() > 0 || innerBean.getLowPowerNum() > 0) {
					llLockContainer.setVisibility(View.VISIBLE);
					tvLockOnlineCount.setText(String.valueOf(innerBean.getOnLineNum()));
					tvLockOfflineCount.setText(String.valueOf(innerBean.getOffLineNum()));
					tvLockLowPowerCount.setText(String.valueOf(innerBean.getLowPowerNum()));
				} else {
					llLockContainer.setVisibility(View.GONE);
				}
			}
			if (innerBean.getId() == 2) {//电表
				if (innerBean.getOnLineNum() > 0 || innerBean.getOffLineNum() > 0) {
					llEleContainer.setVisibility(View.VISIBLE);
					tvEleOnlineCount.setText(String.valueOf(innerBean.getOnLineNum()));
					tvEleOfflineCount.setText(String.valueOf(innerBean.getOffLineNum()));
				} else {
					llEleContainer.setVisibility(View.GONE);
				}
			}
			if (innerBean.getId() == 3) {//水表
				if (innerBean.getOnLineNum() > 0 || innerBean.getOffLineNum() > 0) {
					llWaterContainer.setVisibility(View.VISIBLE);
					tvWaterOnlineCount.setText(String.valueOf(innerBean.getOnLineNum()));
					tvWaterOfflineCount.setText(String.valueOf(innerBean.getOffLineNum()));
				} else {
					llWaterContainer.setVisibility(View.GONE);
				}
			}
			// Hot water uses id 7, not 4; ids between 4 and 6 fall through every branch.
			if (innerBean.getId() == 7) {//热水表
				if (innerBean.getOnLineNum() > 0 || innerBean.getOffLineNum() > 0) {
					llHotWaterContainer.setVisibility(View.VISIBLE);
					tvHotWaterOnlineCount.setText(String.valueOf(innerBean.getOnLineNum()));
					tvHotWaterOfflineCount.setText(String.valueOf(innerBean.getOffLineNum()));
				} else {
					llHotWaterContainer.setVisibility(View.GONE);
				}
			}
		}
		// This runs once after the loop. It hides the whole device section when the lock,
		// electricity, water and hot-water containers are all GONE, even if DEVICE_R made the
		// section visible earlier.
		if (llLockContainer.getVisibility() == View.GONE &&
				llEleContainer.getVisibility() == View.GONE && llWaterContainer.getVisibility() == View.GONE
				&& llHotWaterContainer.getVisibility() == View.GONE) {
			deviceStatistics.setVisibility(View.GONE);
		}
	}


	/**
	 * Every listed view id routes to this one handler; the switch below picks the destination by
	 * id, and ids outside the list never reach it.
	 */
	@OnClick({R.id.search, R.id.tv_customer, R.id.tv_transaction, R.id.tv_total, R.id.tv_recent, R.id.ll_clean, R.id.ll_fix, R.id.ll_book,
			R.id.rl_bill_pay, R.id.rl_bill_collect, R.id.rl_soon_move_in, R.id.rl_soon_move_out, R.id.ll_order, R.id.add})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.search:
				// The search screen is told which search to run through the searchType key, here
				// CONTRACT_RENTER.
				Bundle bundle = new Bundle();
				bundle.putSerializable("searchType", SearchTypeEnum.CONTRACT_RENTER);
				skipActivity(SearchActivity.class, bundle);
				break;
			case R.id.tv_customer://客户
				jumpToCustomer();
				break;
			case R.id.tv_transaction://交易
				// Transactions and the scan-to-collect screen open without any permission check.
				skipActivity(TransactionsActivity.class);
				break;
			case R.id.tv_total://统计
				jumpToTotal();
				break;
			case R.id.tv_recent://最近
				jumpToRecent();
				break;
			case R.id.ll_clean://清洁
				jumpToCleaning();
				break;
			case R.id.ll_fix://维修
				jumpToRepair();
				break;
			case R.id.ll_book://预定
				// The booking tile opens even without NOTICEY_R, since dealPermission only grays
				// it out.
				jumpToBook();
				break;

			// The four notice rows and booking all open BillNoticeActivity; only the
			// NoticeTypeEnum under the actionType key tells it which list to show. They check no
			// permission here because dealPermission already hides the rows.
			case R.id.rl_bill_pay://账单支出
				jumpToBillPay();
				break;
			case R.id.rl_bill_collect://账单收入
				jumpToBillCollect();
				break;
			case R.id.rl_soon_move_in://即将入住
				jumpToMoveIn();
				break;
			case R.id.rl_soon_move_out://即将退租
				jumpToMoveOut();
				break;
			case R.id.ll_order://指派订单
				jumpToViewOrder();
				break;
			case R.id.add://扫码收款
				skipActivity(PayBarCodeActivity.class);
				break;
		}
	}

	private void jumpToRecent() {

		// Either contract permission, FMCON_R or FLCON_R, is enough to open the contract list.
		if (UserManager.getInstance().hasPermission("FMCON_R") ||
				UserManager.getInstance().hasPermission("FLCON_R")) {
			skipActivity(ContractActivity.class);
		} else {
			ToastUtils.showShort(context, getString(R.string.no_permission));
		}

	}

	private void jumpToCustomer() {
		if (UserManager.getInstance().hasPermission("FMPOTENTIAL_R")) {
			skipActivity(CustomerActivity.class);
		} else {
			ToastUtils.showShort(context, getString(R.string.no_permission));
		}
	}

	private void jumpToTotal() {

		// With DSTATIS_R the user gets the notOpen message; without it, the no_permission message.
		// No screen is opened in either case.
		if (UserManager.getInstance().hasPermission("DSTATIS_R")) {
			ToastUtils.showShort(context, getString(R.string.notOpen));
		} else {
			ToastUtils.showShort(context, getString(R.string.no_permission));
		}
	}

	private void jumpToBillPay() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("actionType", NoticeTypeEnum.BILL_PAY);
		skipActivity(BillNoticeActivity.class, bundle);
	}

	private void jumpToBillCollect() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("actionType", NoticeTypeEnum.BILL_COLLECT);
		skipActivity(BillNoticeActivity.class, bundle);
	}

	private void jumpToMoveOut() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("actionType", NoticeTypeEnum.SOON_MOVE_OUT);
		skipActivity(BillNoticeActivity.class, bundle);
	}

	private void jumpToMoveIn() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("actionType", NoticeTypeEnum.SOON_MOVE_IN);
		skipActivity(BillNoticeActivity.class, bundle);
	}

	private void jumpToBook() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("actionType", NoticeTypeEnum.BOOK);
		skipActivity(BillNoticeActivity.class, bundle);
	}

	private void jumpToRepair() {
		// Repair checks REPAIR_R again at click time, since the tile stays clickable when grayed
		// out.
		if (UserManager.getInstance().hasPermission("REPAIR_R")) {
			skipActivity(RepairActivity.class);
		} else {
			ToastUtils.showShort(context, getString(R.string.no_permission));
		}
	}

	private void jumpToCleaning() {
		// CLEAN_R is checked only here, when the tile is clicked; dealPermission neither hides nor
		// grays the cleaning tile.
		if (UserManager.getInstance().hasPermission("CLEAN_R")) {
			skipActivity(CleanActivity.class);
		} else {
			ToastUtils.showShort(context, getString(R.string.no_permission));
		}
	}

	private void jumpToViewOrder() {
		// VIEWORDER_R gates the assigned-order list the same way; without it the user only gets
		// the no_permission toast.
		if (UserManager.getInstance().hasPermission("VIEWORDER_R")) {
			skipActivity(ViewOrderActivity.class);
		} else {
			ToastUtils.showShort(context, getString(R.string.no_permission));
		}
	}
}
