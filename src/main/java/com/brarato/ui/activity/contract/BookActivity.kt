/*
 * Hosts a BookFragment for entering a new booking, and submits the booking once that form posts a
 * finished event over EventBus. viewDidCreated adds the fragment, or reuses it after recreation,
 * and registers for events; onDestroy unregisters. When the event arrives, the form's map is
 * topped up with house data from the "searchHouse" extra and with fixed defaults. It is then sent,
 * with proof images, to either the online-reserve endpoint or the book endpoint. On success a
 * dialog lets the user return to the main screen or close this page.
 */
package com.brarato.ui.activity.contract

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.brarato.R
import com.brarato.app.enumpackage.EventBusEnum
import com.brarato.service.api.ContractService
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.entity.response.BookResponse
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.activity.MainActivity
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.fragment.contract.create.BookFragment
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.BaseSubmiter
import com.brarato.utils.StatusBarUtil
import com.brarato.utils.SubmitValueWithImagesToServer
import com.brarato.utils.image.Uploader

import io.reactivex.Observable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * <b>功能描述</b>：新增预定信息
 */
class BookActivity : BaseMvpActivity<Any, BasePresenter<Any>>() {

    override fun buildView(): Int = R.layout.activity_framelayout_width_titlebar

    /**
     * Assigned in addDefaultFragment. onActivityResult forwards results to its form, so it must be
     * assigned before any result arrives.
     */
    private lateinit var bookFragment: BookFragment

    override fun onCreate(savedInstanceState: Bundle?) {

        // The immersive flag comes from whether the light status bar call returned nonzero.
        // initTitleBar reads it later to decide whether to hide the title bar's status strip.
        setImmersive(StatusBarUtil.StatusBarLightMode(this) != 0)
        super.onCreate(savedInstanceState)
    }

    override fun createPresenter(): BasePresenter<Any>? = null

    override fun viewDidCreated() {

        initTitleBar()

        addDefaultFragment()

        // Registration happens after the fragment exists, so a finished event can be handled. It
        // is matched by the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    private fun initTitleBar() {

        val closeAction = object : TitleBar.TextAction("关闭") {
            override fun performAction(view: View) {
                this@BookActivity.onClose()
            }
        }

        // The close action goes through onClose's confirmation dialog instead of finishing
        // directly.
        findViewById<TitleBar>(R.id.title_bar)
                .hideStateBar(!this.isImmersive)
                .addAction(closeAction)
                .setTitle("预定")
                .setTitleColor(Color.BLACK)
                .setBackgroundColor(Color.WHITE)

        // The close action's view is a TextView; it is recoloured to the theme colour after the
        // bar is built.
        val viewByAction = findViewById<TitleBar>(R.id.title_bar)
                .getViewByAction(closeAction)

        (viewByAction as TextView).setTextColor(ContextCompat.getColor(this, R.color.themeColor))

    }

    private fun addDefaultFragment() {
        // After recreation the fragment manager has already re-added the old fragment, so it is
        // reused here rather than stacking a second one in the same container.
        val restored = supportFragmentManager.findFragmentById(R.id.frameLayout) as? BookFragment
        if (restored != null) { bookFragment = restored; return }

        bookFragment = BookFragment()

        // The launching intent's extras, including "searchHouse", are handed to the fragment as
        // they are.
        bookFragment.arguments = intent.extras

        supportFragmentManager.beginTransaction()
                .add(R.id.frameLayout, bookFragment)
                .commit()
    }

    /**
     * MAIN thread mode delivers events on the UI thread, so the submit and dialogs below can touch
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ActivityEvent) {

        // Events with any other message are ignored.
        if (event.message == EventBusEnum.EVENTBUS_BOOK_FINISHED) {

            val values = this.getValues(event)

            // Only an integer 2 under BOOK_TYPE selects the online reservation endpoint. Any other
            // value, or a missing key, uses the plain book call.
            val isOnLineBook = values["BOOK_TYPE"] == 2

            // Proof images are submitted under the "proofImages" key with the billproof upload
            // prefix.
            BaseSubmiter.submit(this, values,
                    object : SubmitValueWithImagesToServer.Service<BookResponse> {
                        override fun get(value: Map<String, Any>): Observable<BookResponse> {
                            // The endpoint choice is fixed when the event arrives; the submitter
                            // calls get with the values it sends.
                            return getBookService(isOnLineBook, value)
                        }
                    },
                    object : BaseSubmiter.ISubmitSucceed<BookResponse> {
                        override fun submitSucceed(response: BookResponse) {
                            MaterialDialog.Builder(this@BookActivity)
                                    .title("预定成功")
                                    .content("预定成功，您可以返回列表或继续预定")
                                    .negativeText("返回")
                                    .negativeColor(Color.GRAY)
                                    .onNegative(object : MaterialDialog.SingleButtonCallback {
                                        override fun onClick(dialog: MaterialDialog,
                                                             which: DialogAction) {

                                            // Clears the activities above MainActivity, then
                                            // closes this one.
                                            skipActivity(MainActivity::class.java, null, Intent.FLAG_ACTIVITY_CLEAR_TOP)

                                            finish()
                                        }
                                    })
                                    .positiveText("继续预定")
                                    .onPositive(object : MaterialDialog.SingleButtonCallback {
                                        override fun onClick(dialog: MaterialDialog,
                                                             which: DialogAction) {

                                            this@BookActivity.finish()
                                        }
                                    })
                                    .canceledOnTouchOutside(false)
                                    .show()
                        }
                    },
                    null, 2, BaseSubmiter.imageKey("proofImages", Uploader.Prefix.billproof))
        }
    }

    private fun getValues(event: ActivityEvent): HashMap<String, Any> {

        // The cast keeps the same map object the event carries, so the entries below are written
        // into it directly.
        val map = event.`object` as HashMap<String, Any>

        // Requires the "searchHouse" extra. A null houseId or roomId is sent as 0.
        val response = intent.getSerializableExtra("searchHouse") as SearchHouseResponse

        map["houseId"] = response.houseId ?: 0
        map["roomId"] = response.roomId ?: 0
        map["bizType"] = response.bizType
        // These fixed values overwrite anything the form put under the same keys; for example, a
        // form gender of 2 is replaced with 1.
        map["constate"] = 0
        map["billType"] = 1
        map["gender"] = 1
        map["country"] = 1
        map["occupation"] = 32
        map["telephoneCode"] = "+86"
        map["paidType"] = 2 //固定为2
        return map
    }


    /**
     * Both endpoints take the same value map and return a BookResponse.
     */
    private fun getBookService(isBookOnline: Boolean, value: Map<String, Any>): Observable<BookResponse> = if (isBookOnline) BaseHttpMethod.getInstance().create(ContractService::class.java).onlineReserve(value) else BaseHttpMethod.getInstance().create(ContractService::class.java).book(value)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {

        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on to the fragment's form, which needs bookFragment to be assigned
        // already.
        bookFragment.form.onActivityResult(requestCode, resultCode, data)
    }

    private fun onClose() {

        // Asks for confirmation because closing discards the entered data; only the positive
        // button finishes the activity.
        MaterialDialog.Builder(this)
                .title("提醒")
                .content("关闭会导致当前填写的所有内容丢失")
                .negativeText("取消")
                .negativeColor(Color.GRAY)
                .positiveText("确定")
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        this@BookActivity.finish()
                    }
                })
                .show()
    }

    override fun onDestroy() {

        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
