package com.brarato.ui.activity.usercenter

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.tencent.bugly.beta.Beta
import com.brarato.R
import com.brarato.app.LocalApplication
import com.brarato.app.ext.setVisible
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.form.ItemCheckElement
import com.brarato.ui.form.ItemVersionElement
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.SharedPreferencesUtils
import com.brarato.utils.VersionUtils
import io.reactivex.functions.Consumer
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

class MineAboutActivity : BaseActivity() {
    private lateinit var form: Form


    /**
     * Holds the uptimes of the last ten taps on the version row, oldest first; all slots start at
     * zero and are reset to zeros after a passing check.
     */
    private var mHits: LongArray = LongArray(10)  //点击计算器
    private val showList = listOf("经典导航栏模式", "全面屏模式")

    private fun getVersion(): String {
        val verName = VersionUtils.getVersionName(context)
        val verCode = VersionUtils.getVersionNCode(context)
        // For example, name 1.2.0 and code 12 give "版本 v 1.2.0 (Build 12)".
        return "版本 v $verName (Build $verCode)"
    }

    override fun buildView(): Int {
        return R.layout.activity_mine_about_layout
    }

    override fun viewDidCreated() {
        initTitleBar()
        initForm()
        findViewById<TextView>(R.id.tv_copyright).setVisible("Brarato" == "Yuduoduo")

    }


    private fun initTitleBar() {
        findViewById<TitleBar>(R.id.title_bar).setTitle(
            if ("Brarato" == "Yuduoduo") getString(R.string.title_about) else getString(
                R.string.title_about_yuduoduo
            )
        )
            .setTitleColor(ContextCompat.getColor(context, R.color.white))
            .setLeftImageResource(R.drawable.back_icon)
            .setLeftClickListener {
                onBackPressed()
            }
            .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
    }

    private fun initForm() {
        val elements = ArrayList<Element<*>>()
        elements.add(ItemVersionElement.createInstance().apply {
            value = getVersion()
        }.onClick(Consumer {
            // Shifts the times left and appends the newest, so mHits[0] is the tap nine taps back.
            // Ten taps within 10000 ms pass the check. The history is then cleared, so another
            // ten taps are needed to pass it again.
            System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
            mHits[mHits.size - 1] = SystemClock.uptimeMillis()
            // Example: if the first of ten taps was at 20000 ms and this check runs at 28000 ms,
            // then 20000 > 18000 and it passes; a first tap at 17000 ms would fail.
            if (mHits[0] > SystemClock.uptimeMillis() - 10000) {
                // Stores true under "api_test" in shared preferences, after which the tap history
                // is cleared and the feedback screen is started.
                SharedPreferencesUtils.put(
                    LocalApplication.getContext(),
                    "api_test",
                    true
                )
                mHits = LongArray(mHits.size)
                startActivity(intentFor<MineFeedBackActivity>())
            }
        }))


        elements.add(ItemCheckElement.createInstance().apply {
            title = "去评分"
        }.onClick(Consumer {
            // The package name is picked by comparing literal hash codes and strings; whichever
            // branch matches, the result goes to launchAppDetail along with a fixed store package.
            val pName = when ("Yuduoduo".hashCode()) {
                "Brarato".hashCode() -> {
                    if ("Yuduoduo" == "Brarato") {
                        "com.brarato"
                    } else {
                        //yuduodu_sh
                        "com.brarato.yuduoduo.sh"
                    }
                }
                "Yuduoduo".hashCode() -> {
                    if ("Yuduoduo" == "Yuduoduo") {
                        "com.brarato.yuduoduo"
                    } else {
                        //yuduodu_sh
                        "com.brarato.yuduoduo.sh"
                    }
                }
                else -> "com.brarato.yuduoduo.sh"
            }
            launchAppDetail(pName, "com.tencent.android.qqdownloader");
        }))

        if ("Brarato" == "Yuduoduo") {
            elements.add(ItemCheckElement.createInstance().apply {
                title = "服务条款"
            }.onClick(Consumer {
                startActivity<MineProvisionActivity>()
            }))



            elements.add(ItemCheckElement.createInstance().apply {
                title = "隐私策略"
            }.onClick(Consumer {
                startActivity<MinePrivacyActivity>()
            }))


        }

        elements.add(ItemCheckElement.createInstance().apply {
            title = "版本升级"
        }.onClick(Consumer {
            // Delegates the upgrade check entirely to Bugly's Beta; this screen keeps no state for
            // it.
            Beta.checkUpgrade()
        }))


        // replaceElements fills the list in the order the rows were added above, so the version
        // row comes first.
        form = Form(context, findViewById(R.id.recyclerView)).apply {
            replaceElements(elements)
        }
    }


    /**
     * 跳转应用详情页
     *
     * @param appPkg    所需跳转的应用包名
     * @param marketPkg 应用商店包名
     */
    private fun launchAppDetail(appPkg: String, marketPkg: String) {
        try {
            // An empty package name returns without launching anything.
            if (appPkg.isEmpty())
                return
            val uri = Uri.parse("market://details?id=$appPkg")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Limiting the intent to one store package means no chooser appears; if that store is
            // absent, startActivity throws ActivityNotFoundException, which the catch below prints
            // instead of crashing.
            intent.setPackage(marketPkg)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the list built in initForm; this relies on viewDidCreated having run, since
        // form is lateinit.
        form.onDestroy()
    }
}
