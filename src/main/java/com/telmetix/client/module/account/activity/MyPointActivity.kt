/*
 * Shows the signed-in user's points screen in a two-column staggered grid. The flow starts with
 * the check-in board request, which fills the header sections and then begins paging recommended
 * items under them. Check-in, the reminder toggle and the records link each need a logged-in user.
 * When there is none, login is started and the board is reloaded on success, without repeating the
 * tapped action. Coupon exchange starts from an EventBus event carrying a PointCoupon and ends by
 * refreshing the adapter, stored counts and other screens. On destroy the notification preferences
 * are pushed to the server. The board request started in init uses the adapter and ptrrList, so
 * initListeners must assign them before init runs.
 */
package com.telmetix.client.module.account.activity

import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.api.ApiRequests
import app.account.UserPrefs
import app.decoration.GroupSpacingDecoration
import app.feed.NotificationHelper
import event.AccountRefreshEvent
import app.recommend.RecManager
import app.tracking4.GaEventTracker
import app.util.DeviceInfoUtil
import app.util.DialogUtils
import app.util.StringUtils2
import app.util.ToastUtils
import apiresult.ApiResult
import renveno.visualanalytics.ClickTracker
import login.LoginCallback
import login.LoginManager2
import login.LoginUnit
import callback.RequestCallback
import chat.ChatErrorHandler
import chat.ChatIntent
import chat.ContactIntent
import com.telmetix.client.R
import com.telmetix.client.base.activity.BaseActivity
import com.telmetix.client.module.account.adapter.MyPointAdapter
import com.telmetix.client.module.account.bean.CheckInBean
import com.telmetix.client.module.account.bean.PointBannerBean
import com.telmetix.client.module.account.bean.PointBean
import com.telmetix.client.module.account.view.CheckInSuccessWindow
import com.telmetix.client.module.account.view.PointCheckInWindow
import com.telmetix.client.module.account.view.PointRuleDialog
import com.telmetix.client.module.home.bean.HomeListBean
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerDetailPageView
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerAdapterFooterStatus
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.logging.Logger
import exposure2.ExposureTracker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import settings.SettingsPreferences
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Besides hosting the screen, the activity is the adapter's ItemClickListener, so check-in, toggle
 * and records taps from list rows come back to the on... callbacks below.
 */
class MyPointActivity : BaseActivity(), MyPointAdapter.ItemClickListener {
    private var toolbar: Toolbar? = null
    private lateinit var ptrrList: PullToRefreshRecyclerDetailPageView
    private lateinit var adapter: MyPointAdapter
    private var pointBean: PointBean? = null
    private var pointCheckInWindow: PointCheckInWindow? = null
    private var pointCheckInCouponWindow: CheckInSuccessWindow? = null
    private var ruleDialog: PointRuleDialog? = null
    private var menuItem: MenuItem? = null

    /**
     * Set only when the user agrees to enable notifications; onResume keeps checking it until the
     * system reports notifications enabled, then clears it and saves the check-in reminder
     * preference.
     */
    private var isOpenPush = false

    /**
     * Number of grid columns for the staggered layout manager.
     */
    private val GRID_SPAN = 2

    override fun initListeners() {
        toolbar = findViewById(R.id.toolbar)
        ptrrList = findViewById(R.id.ptrrList)!!


        adapter = MyPointAdapter(this, this)
        // The footer is where the recommendation paging status (loading, finished, end) is shown.
        adapter.enableFooter()
        ptrrList.recyclerView.adapter = adapter
        val layoutManager = StaggeredGridLayoutManager(GRID_SPAN, StaggeredGridLayoutManager.VERTICAL)
        ptrrList.recyclerView.layoutManager = layoutManager
        // Pull-to-refresh is turned off; data only arrives from the board request and from
        // load-more paging.
        ptrrList.layoutSwipeRefresh.isEnabled = false

        // getDimension returns pixels as a Float, truncated here to whole pixels for the spacing
        // decoration.
        val itemSpace = mContext.resources.getDimension(R.dimen.dp_10).toInt()
        val decoration = GroupSpacingDecoration(mContext, ContextCompat.getColor(mContext, R.color.activity_bg_color), itemSpace)
        ptrrList.recyclerView.addItemDecoration(decoration)
        ExposureTracker.bind(ptrrList.recyclerView, router,"checkin-recommend")
    }

    override fun init() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setTitle(getString(R.string.title_my_point))
        // The navigation arrow finishes the activity and records the click through onBackClicked.
        toolbar?.setNavigationOnClickListener { v -> onBackClicked(v) }
        requestCheckInBoard()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        super.onClick(v)
        ClickTracker.trackClick(v)
    }

    override fun initViews() {
        setContentView(R.layout.activity_points)
    }

    /**
     * Always shows the menu as built; the rules item's visibility is switched by the board
     * callback instead.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_point, menu)
        // Kept so the board callback can hide the rules item. If the board answer arrives before
        // the menu exists, this is still null and the item keeps its inflated visibility.
        menuItem = menu.findItem(R.id.actionRule)
        return true
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The rules dialog is created on first use and reused after. It opens only when board data
        // with non-blank rules text has loaded. The click is tracked and consumed either way.
        if (item.itemId == R.id.actionRule) {
            val currentPointBean: PointBean? = pointBean
            if (currentPointBean != null && StringUtils2.isNotBlank(currentPointBean.rulesTxt)) {
                if (ruleDialog == null) {
                    ruleDialog = PointRuleDialog(this)
                }
                ruleDialog?.setMessage(currentPointBean.rulesTxt)
                ruleDialog?.show()
            }
            GaEventTracker.trackRulesButtonClick()
            ClickTracker.trackMenuClick(this, item)
            return true
        }
        val consumed = super.onOptionsItemSelected(item)
        ClickTracker.trackMenuClick(this, item)
        return consumed
    }

    private fun requestCheckInBoard() {
        ApiRequests.getCheckInBoard(mContext, pointHttpListener)
    }

    /**
     * Handles every board response, both the first one from init and the reloads after a login
     * succeeds.
     */
    private val pointHttpListener: RequestCallback<PointBean> = object : RequestCallback<PointBean> {
        override fun onStart(response: ApiResult<*>) {
        }

        override fun onFailure(response: ApiResult<*>, t: Throwable) {
            ToastUtils.showLongToastApp(response.extraInfo)
        }

        // A null body is ignored and the current list stays. Sections are added in a fixed order:
        // check-in header, earn-task banners, redeem coupons, ways to use points. Any exception
        // thrown while building is logged, and the steps after it, including the recommendation
        // request, are skipped.
        override fun onSuccess(data: PointBean?, response: ApiResult<*>) {
            if (data == null) {
                return
            }
            pointBean = data
            // The rules menu item shows only when the server sent rule text.
            menuItem?.isVisible = !StringUtils2.isBlank(pointBean!!.rulesTxt)
            try {
                val homeList: MutableList<Any> = ArrayList()
                val checkIn = data.checkin
                // The check-in header row only gets the totals and today's check-in flag through
                // these copies from the top-level response.
                checkIn.totalPoints = data.totalPoints
                checkIn.totalPointsCost = data.totalPointsCost
                checkIn.isCheckToday = data.isCheckToday
                homeList.add(checkIn)
                val earnPointTask = data.earnPointTask
                if (earnPointTask != null) {
                    val banners: ArrayList<PointBannerBean>? = earnPointTask.banners
                    // The earn-point section is listed only when it has at least one banner; a
                    // null or empty banner list leaves it out.
                    if (banners != null && banners.size > 0) {
                        homeList.add(data.earnPointTask)
                    }
                }
                homeList.add(data.redeemCoupon)
                homeList.add(data.pointUseWay)
                adapter.setItems(homeList)
                ptrrList.setState(PullToRefreshResultType.LOAD_SUCCESS)
                ptrrList.recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_MORE)

                // Recommendation paging starts at the list's current page index, and only after
                // the board loads; the load-more listener is installed right after for later
                // pages.
                loadRecommendPage(ptrrList.pageIndex)
                ptrrList.recyclerView.setOnLoadMoreListener(mRecommendMoreListener)
            } catch (ex: Exception) {
                Logger.error(ex.toString())
            }

        }
    };

    /**
     * Logged in, a tap checks in directly. Otherwise login starts, and on success only the board
     * is reloaded, so the user must tap check-in again.
     */
    override fun onCheckInClick() {
        val user = UserPrefs(mContext).loadUser()
        if (user.isLoginIn) {
            requestCheckIn()
        } else {
            LoginManager2.getInstance().login(ChatIntent(mContext), object : LoginCallback() {
                override fun onSuccess(loginUnit: LoginUnit) {
                    requestCheckInBoard()
                }
            }, ChatErrorHandler(mContext))

            GaEventTracker.trackUnSignInCheckInClick()
        }
    }

    private fun requestCheckIn() {
        mDialogHelper.show()
        ApiRequests.checkIn(mContext, object : RequestCallback<CheckInBean?> {
            override fun onStart(response: ApiResult<*>) {
                mDialogHelper.dismiss()
            }

            override fun onFailure(response: ApiResult<*>, t: Throwable) {
                ToastUtils.showLongToastApp(response.extraInfo)
            }

            // A null body does nothing. Otherwise the new point total is saved, then one of two
            // popups is shown: the plain check-in window when there is no coupon gift, or the
            // coupon window when there is one.
            override fun onSuccess(data: CheckInBean?, response: ApiResult<*>) {
                if (data == null) {
                    return
                }
                val userPrefs = UserPrefs(mContext)
                userPrefs.putString(
                        "user_points_count",
                        data.totalPointNum)
                if (data.couponGift == null) {
                    // Both popups anchor to the layoutRoot view; the !! throws if the layout lacks
                    // it.
                    pointCheckInWindow = PointCheckInWindow(mContext, findViewById<View>(R.id.layoutRoot)!!, data)
                    pointCheckInWindow?.show()
                } else {
                    pointCheckInCouponWindow = CheckInSuccessWindow(mContext, findViewById<View>(R.id.layoutRoot)!!, data.couponGift!!)
                    pointCheckInCouponWindow?.show()
                    // The stored coupon count is changed only when the gift carries a non-blank
                    // count.
                    if (StringUtils2.isNotBlank(data.couponGift?.couponsCount)) {
                        userPrefs.putString("user_coupons_count", data.couponGift?.couponsCount)
                    }
                }
                adapter.updateCheckIn(data)
                GaEventTracker.trackSignInCheckInClick()
                // Lets other screens that listen for AccountRefreshEvent reload their account
                // figures.
                EventBus.getDefault().post(AccountRefreshEvent())
            }
        })
    }

    /**
     * Switching reminders on with system notifications blocked only opens the permission prompt.
     * The preference is written later in onResume, once notifications are enabled. Switching off
     * writes false at once. Logged out, the toggle is not applied; login runs and then the board
     * reloads.
     */
    override fun onCheckInToggled(isChecked: Boolean) {
        val user = UserPrefs(mContext).loadUser()
        if (user.isLoginIn) {
            if (isChecked) {
                if (!NotificationHelper.areNotificationsEnabled(mContext)) {
                    checkPushPermission()
                } else {
                    SettingsPreferences(mContext).putBoolean("settings_notify_check_in", true)
                    GaEventTracker.trackNoticeEnableClick()
                    ToastUtils.showLongToastApp(getString(R.string.person_check_notificatiom_activated))
                }
            } else {
                SettingsPreferences(mContext).putBoolean("settings_notify_check_in", false)
                GaEventTracker.trackNoticeUnableClick()
                ToastUtils.showLongToastApp(getString(R.string.person_check_notification_disabled))
            }
        } else {
            LoginManager2.getInstance().login(ChatIntent(mContext), object : LoginCallback() {
                override fun onSuccess(loginUnit: LoginUnit) {
                    requestCheckInBoard()
                }
            }, ChatErrorHandler(mContext))
        }
    }

    override fun onRecordsClick() {
        val user = UserPrefs(mContext).loadUser()
        if (user.isLoginIn) {
            CouponsHistoryActivity.start(mContext)
            GaEventTracker.trackRecordsButtonClick()
        } else {
            // The ContactIntent is given the records screen's class name. A successful login then
            // reloads the board and tracks the records click, but does not start
            // CouponsHistoryActivity here.
            LoginManager2.getInstance().login(ContactIntent(
                    mContext, CouponsHistoryActivity::class.java.canonicalName),
                    object : LoginCallback() {
                        override fun onSuccess(loginUnit: LoginUnit) {
                            requestCheckInBoard()
                            GaEventTracker.trackRecordsButtonClick()
                        }
                    }, ChatErrorHandler(mContext))
        }
    }

    @SensorsDataInstrumented
    private fun onBackClicked(v: View?) {
        finish()
        ClickTracker.trackClick(v)
    }

    private fun checkPushPermission() {
        // Checked again here so the dialog never appears when notifications are already on.
        // Confirming starts the permission request; the other button does nothing.
        if (!NotificationHelper.areNotificationsEnabled(mContext)) {
            DialogUtils.showConfirmDialogWithButtons(
                    mContext, getString(R.string.share_tips),
                    getString(R.string.person_notification_disabled),
                    getString(R.string.person_notification_enable_now),
                    getString(R.string.dialog_got_it),
                    { enablePushNotification() }, { doNothing() }
            )
        }
    }

    /**
     * Each of six reminder preferences becomes "1" or "0", with unset ones counting as enabled.
     * For example, promotion saved as false sends watchlist "0", while a never-set order flag
     * sends "1".
     */
    private fun syncNotifySettings() {
        val mPrefs = SettingsPreferences(mContext)
        val watchlist =
                (if (mPrefs.getBoolean("settings_notify_promotion", true)) "1" else "0")
        val checkIn =
                (if (mPrefs.getBoolean("settings_notify_check_in", true)) "1" else "0")
        val shopcart =
                (if (mPrefs.getBoolean("settings_notify_shopcart", true)) "1" else "0")
        val wishlist =
                (if (mPrefs.getBoolean("settings_notify_wishlist", true)) "1" else "0")
        val coupon =
                (if (mPrefs.getBoolean("settings_notify_coupon", true)) "1" else "0")
        val order =
                (if (mPrefs.getBoolean("settings_notify_order", true)) "1" else "0")
        val pushToken = ""
        ApiRequests.updatePushSettings(mContext, pushToken, watchlist, checkIn, shopcart, wishlist, coupon, order, NotifySettingsListener())
    }

    /**
     * A static nested class, so it holds no reference to the activity that may already be
     * destroyed when the reply comes. Failures are ignored; only result code "00" triggers the
     * local sync call.
     */
    private class NotifySettingsListener : RequestCallback<String?> {
        override fun onStart(response: ApiResult<*>) {
        }

        override fun onFailure(response: ApiResult<*>, t: Throwable) {
        }

        override fun onSuccess(data: String?, response: ApiResult<*>) {
            val code = response.resultCode
            if (code == "00") {
                NotificationHelper.syncNotificationSettings(false)
            }
        }
    }

    /**
     * The settings upload runs on every destroy, so toggles changed on this screen reach the
     * server when it closes.
     */
    override fun onDestroy() {
        super.onDestroy()
        syncNotifySettings()
    }

    private fun showExchangeConfirm(coupon: PointBean.PointCoupon) {
        // The confirmation text is formatted with the coupon's required point count.
        val msg = getString(R.string.my_point_exchange_message, coupon.need_points)
        DialogUtils.showConfirmDialog(mContext, getString(R.string.dialog_info), msg, { confirmExchange(coupon) }, { cancelExchange() })
    }

    /**
     * Runs only from the dialog's confirm button; the cancel button goes to cancelExchange.
     */
    private fun confirmExchange(coupon: PointBean.PointCoupon) {
        exchangeCoupon(coupon)
        GaEventTracker.trackSureRedeemClick()
    }

    private fun exchangeCoupon(coupon: PointBean.PointCoupon) {
        mDialogHelper.show()
        ApiRequests.exchangeCoupon(mContext, coupon.coupon_code, object : RequestCallback<String?> {
            override fun onStart(response: ApiResult<*>) {
                mDialogHelper.dismiss()
            }

            override fun onFailure(response: ApiResult<*>, t: Throwable) {
                ToastUtils.showLongToastApp(response.extraInfo)
            }

            // Point and coupon counts come from a "result" object parsed out of response.tip
            // rather than from data. optString yields an empty string for absent keys. A parse
            // failure is logged, but the success toast below still shows.
            override fun onSuccess(data: String?, response: ApiResult<*>) {
                try {
                    val result = JSONObject(response.tip)
                    val jsonObject = result.getJSONObject("result")
                    val totalPoints = jsonObject.optString("totalPoints")
                    val onetotalPointsCost = jsonObject.optString("totalPointsCost")
                    val pointcount = jsonObject.optString("points")
                    val couponCount = jsonObject.optString("couponCount")
                    adapter.updateCheckInPoints(totalPoints, onetotalPointsCost)
                    UserPrefs(mContext).run {
                        putString("user_points_count", pointcount)
                        putString("user_coupons_count", couponCount)
                    }
                    EventBus.getDefault().post(AccountRefreshEvent())
                } catch (ex: Exception) {
                    Logger.error(ex.toString())
                }
                ToastUtils.showLongToastApp(getString(R.string.my_point_exchange_success))
            }
        })
    }

    private fun cancelExchange() {
        GaEventTracker.trackCancelRedeemClick()
    }

    private fun doNothing() {
    }

    private fun enablePushNotification() {
        isOpenPush = true
        NotificationHelper.requestNotificationPermission(this)
    }


    /**
     * Delivered on the main thread. Events of any other type are ignored; a PointCoupon opens the
     * exchange confirmation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(obj: Any) {
        if (obj is PointBean.PointCoupon) {
            //请求兑换优惠券接口
            showExchangeConfirm(obj)
        }
    }

    /**
     * Only matters after the permission prompt. If notifications are still off, isOpenPush stays
     * true and the next resume checks again. Once enabled, every row is rebound after the
     * preference is saved.
     */
    override fun onResume() {
        super.onResume()
        if (isOpenPush) {
            if (NotificationHelper.areNotificationsEnabled(mContext)) {
                isOpenPush = false
                SettingsPreferences(mContext).putBoolean("settings_notify_check_in", true)
                ToastUtils.showLongToastApp(getString(R.string.person_check_notificatiom_activated))
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The page index advances before the request so loadRecommendPage asks for the next page. The
     * request waits 400 ms, giving the loading footer time to show.
     */
    private fun loadMoreRecommend() {
        ptrrList.pageIndex += 1
        ptrrList.recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_MORE)
        ptrrList.recyclerView.postDelayed({ requestNextRecommendPage() }, 400)
    }

    private fun requestNextRecommendPage() {
        loadRecommendPage(ptrrList.pageIndex)
    }

    private val mRecommendMoreListener: UltimateRecyclerView.LoadMoreListener = UltimateRecyclerView.LoadMoreListener {
        loadMoreRecommend()
    }

    /**
     * The page size of 10 must match the 10 used in the last-page test of the recommendation
     * callback.
     */
    private fun loadRecommendPage(pageNum: Int) {
        val params: MutableMap<String, String> = HashMap()
        params["page"] = pageNum.toString() + ""
        params["pageSize"] = "10"
        ApiRequests.getCheckInRecommend(mContext, params, mRecommendHttpListener)
    }

    private val mRecommendHttpListener: RequestCallback<ArrayList<HomeListBean?>?> = object : RequestCallback<ArrayList<HomeListBean?>?> {
        override fun onStart(response: ApiResult<*>) {
        }

        // A failed page ends paging in the footer, and the page index is not moved back.
        override fun onFailure(response: ApiResult<*>, t: Throwable) {
            ptrrList.recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY)
        }

        override fun onSuccess(data: ArrayList<HomeListBean?>?, response: ApiResult<*>) {
            // Example with errorInfo present: on page 2 with totalCount 25, 25 > 20 gives
            // FOOTER_LOADING_FINISH and more can load. On page 3, 25 <= 30 gives FOOTER_END_EMPTY.
            // If response.position is 0 and the adapter already has items, the footer is then
            // reset to FOOTER_DEFAULT.
            val totalCount: Int = if (response.errorInfo == null) {
                ptrrList.recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT)
                0
            } else {
                response.errorInfo.totalCount
            }
            // The page size sent is 10, so a totalCount within the pages loaded so far marks the
            // last page. With no errorInfo, totalCount is 0, so the footer ends as FOOTER_END_EMPTY.
            if (totalCount <= ptrrList.pageIndex * 10) { // 数据取完了、
                ptrrList.recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY)
            } else {
                ptrrList.recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_FINISH)
            }
            if (response.position == 0 && adapter.getDataCount() != 0) {
                ptrrList.recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT)
            }
            ptrrList.setState(PullToRefreshResultType.LOAD_SUCCESS)

            val newList = ArrayList<Any?>()
            if (data != null && data.size > 0) {
                // The "also like" title is added for every non-empty page, before that page's
                // items are appended.
                adapter.addAlsoLikeTitle(adapter.AlsoLikeTitleItem())
                newList.addAll(data)
            }
            adapter.appendItems(newList)
            // The recommendation view event is sent only for the first page and only while the
            // context is still alive.
            if (ptrrList.pageIndex == 1 && DeviceInfoUtil.isContextAlive(mContext)) {
                RecManager.forActivity(this@MyPointActivity).track("view")
            }
        }
    }

    /**
     * Gives outside callers the same board handler, so a response they fetch fills this screen the
     * usual way.
     */
    fun getPointHttpListener(): RequestCallback<PointBean> {
        return pointHttpListener
    }

    companion object {
        /**
         * Opens the screen with a plain intent and no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, MyPointActivity::class.java)
            context.startActivity(intent)
        }
    }

}
