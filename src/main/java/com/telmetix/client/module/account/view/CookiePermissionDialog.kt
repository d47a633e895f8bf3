/*
 * Builds a cookie consent dialog that lets the user either accept all tracking or choose from a
 * list of permissions. The result is written to CookiePermissionPrefs, passed to Firebase
 * Analytics as consent and used to start AppsFlyer. Construction first restores earlier choices
 * from the saved id string, then inflates the layout and hands the permission list to the adapter,
 * so the list shows those choices. The dialog cannot be cancelled. One button grants everything.
 * The other reveals the list on its first press and saves the selection on its second press. Both
 * save paths dismiss the dialog.
 */
package com.telmetix.client.module.account.view

import android.app.Activity
import android.app.AlertDialog
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.telmetix.client.R
import com.telmetix.client.module.account.bean.CookiePermissionConfirmModel
import adapters.CookiePermissionAdapter
import app.account.CookiePermissionPrefs
import app.databinding.ScrollListBinding
import app.tracking4.AppsFlyerHelper
import app.util.HtmlTextUtils
import app.util.ScreenUtils
import decoration.SpacingItemDecoration
import renveno.visualanalytics.ClickTracker
import java.util.LinkedHashMap

class CookiePermissionDialog(private val activity: Activity,private val cookiePermissionConfirmModel:CookiePermissionConfirmModel) {

    /**
     * These three are assigned in createDialog, which init calls, so they are set before show() or
     * any click handler can use them.
     */
    private lateinit var dialog: AlertDialog
    private lateinit var binding: ScrollListBinding
    private lateinit var adapter: CookiePermissionAdapter
    private val consentManager = CookiePermissionPrefs(activity)
    /**
     * Tracks whether the list is still hidden; the second button uses it to tell its reveal press
     * from its save press.
     */
    private var firstStep = true

    /**
     * restoreChoices must run before createDialog, because setupRecyclerView passes the same
     * permission objects to the adapter.
     */
    init {
        restoreChoices(cookiePermissionConfirmModel, consentManager.getCookiePermissionId())
        createDialog()
    }

    private fun bindTexts() {
        val contentColor = activity.resources.getColor(R.color.common_black_66_color)
        // The summary is rendered as clickable HTML, and LinkMovementMethod is what makes its
        // links react to taps.
        binding.badgeView.text = HtmlTextUtils.buildClickableHtml(activity, cookiePermissionConfirmModel.dialogSummaryDesc, contentColor)
        binding.badgeView.movementMethod = LinkMovementMethod.getInstance()
        binding.discountView.text = cookiePermissionConfirmModel.dialogTitle
        binding.oldPriceView.text = cookiePermissionConfirmModel.dialogDesc
        binding.priceView.text = cookiePermissionConfirmModel.dialogCookieListTitle
    }

    private fun setupRecyclerView() {
        binding.itemList.layoutManager = LinearLayoutManager(activity)
        binding.itemList.addItemDecoration(SpacingItemDecoration.create(0, ScreenUtils.dipToPxWithContext(activity, 4f), 0))
        binding.itemList.adapter = adapter
        adapter.setItems(cookiePermissionConfirmModel.cookiePermissionList)
    }

    private fun setupClickListeners() {
        binding.subtitleView.setOnClickListener {
            acceptAll()
            ClickTracker.trackClick(it)
        }

        // The first click only reveals the permission list, the second one saves the choice
        binding.titleView.setOnClickListener {
            if (firstStep) {
                firstStep = false
                showDetails()
            } else {
                acceptSelected()
            }
            ClickTracker.trackClick(it)
        }
    }

    /**
     * Saves the accept-all choice, grants every Firebase consent type, stores the tracking flags
     * and starts AppsFlyer, then closes the dialog.
     */
    private fun acceptAll() {
        consentManager.acceptAllCookies()
        grantAllConsent()
        applyTrackingFlags()
        dismiss()
    }

    /**
     * Saves the chosen ids as a comma-separated string, which restoreChoices reads the next time
     * the dialog is built.
     */
    private fun acceptSelected() {
        consentManager.saveCookiePermissionId(getChosenPermissionIds())
        applyPermissionConsents()
        AppsFlyerHelper.start(activity.application)
        dismiss()
    }

    /**
     * All four Firebase consent types are granted together; none depends on the permission list.
     */
    private fun grantAllConsent() {
        val consent: MutableMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> =
            LinkedHashMap()
        consent[FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE] = FirebaseAnalytics.ConsentStatus.GRANTED
        consent[FirebaseAnalytics.ConsentType.AD_STORAGE] = FirebaseAnalytics.ConsentStatus.GRANTED
        consent[FirebaseAnalytics.ConsentType.AD_USER_DATA] = FirebaseAnalytics.ConsentStatus.GRANTED
        consent[FirebaseAnalytics.ConsentType.AD_PERSONALIZATION] = FirebaseAnalytics.ConsentStatus.GRANTED
        FirebaseAnalytics.getInstance(activity).setConsent(consent)
    }

    private fun applyTrackingFlags() {
        // Passes 1 for both flags, the same value applyPermissionConsents uses for a chosen
        // permission.
        consentManager.saveConsent(1, 1)
        AppsFlyerHelper.start(activity.application)
    }

    /**
     * Maps each permission id onto Firebase consent types and AppsFlyer flags: 001 covers ad user
     * data and data usage, 002 covers analytics storage only, and 003 covers ad storage, ad
     * personalization and personalization. Ids outside these three are ignored.
     */
    private fun applyPermissionConsents() {
        val consent: MutableMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> = LinkedHashMap()
        val afKeyMap: MutableMap<String, Int> = LinkedHashMap()
        for (permission in cookiePermissionConfirmModel.cookiePermissionList) {
            // A forced permission counts as granted even if the user unchecked it.
            val consentStatus = if (permission.isChoose || permission.forceChoose) {
                FirebaseAnalytics.ConsentStatus.GRANTED
            } else {
                FirebaseAnalytics.ConsentStatus.DENIED
            }
            // AppsFlyer uses 1 for a granted permission and 2 for a denied one.
            val afStatus = if (permission.isChoose || permission.forceChoose) 1 else 2
            when (permission.permissionId) {
                "001" -> {
                    consent[FirebaseAnalytics.ConsentType.AD_USER_DATA] = consentStatus
                    consentManager.setDataUsageConsent(afStatus)
                    afKeyMap["af_consent_for_data_usage"] = afStatus
                }

                "002" -> {consent[FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE] = consentStatus}
                "003" -> {
                    consent[FirebaseAnalytics.ConsentType.AD_STORAGE] = consentStatus
                    consent[FirebaseAnalytics.ConsentType.AD_PERSONALIZATION] = consentStatus
                    consentManager.setPersonalizationConsent(afStatus)
                    afKeyMap["af_consent_for_personalization"] = afStatus
                }
            }
            FirebaseAnalytics.getInstance(activity).setConsent(consent)
            consentManager.applyAppsFlyerConsent(afKeyMap)
            }
    }

    /**
     * An empty saved string leaves the model's own defaults untouched. Otherwise each permission
     * is chosen exactly when its id appears in the string, so a saved "001,003" selects 001 and
     * 003 and clears 002.
     */
    private fun restoreChoices(model: CookiePermissionConfirmModel, saved: String) {
        if (saved.isNotEmpty()) {
            for (permission in model.cookiePermissionList) {
                permission.isChoose = saved.contains(permission.permissionId)
            }
        }
    }

    /**
     * Joins the ids of chosen or forced permissions with commas and drops the trailing comma. For
     * example, 001 chosen, 002 forced and 003 unchosen builds "001,002," and returns "001,002".
     * With none selected it returns an empty string.
     */
    private fun getChosenPermissionIds(): String {
        val sb = StringBuilder()
        for (p in cookiePermissionConfirmModel.cookiePermissionList) {
            if ((p.isChoose || p.forceChoose)) {
                sb.append(p.permissionId).append(",")
            }
        }
        return sb.toString().removeSuffix(",")
    }

    /**
     * Swaps the summary text for the scrollable permission list.
     */
    private fun showDetails() {
        binding.badgeView.visibility = View.GONE
        binding.scrollView.visibility = View.VISIBLE
    }

    private fun createDialog() {
        adapter = CookiePermissionAdapter(activity)
        // The layout is inflated without a parent, because AlertDialog attaches it through
        // setView.
        binding = DataBindingUtil.inflate( LayoutInflater.from(activity), R.layout.layout_cookie_permission_confirm_dialog, null, false)
        bindTexts()
        setupClickListeners()
        setupRecyclerView()
        val builder = AlertDialog.Builder(activity).apply {
            setView(binding.root)
            // Without cancelling, back presses and outside taps cannot close the dialog, so it
            // only closes after one of the two save paths.
            setCancelable(false)
        }
        dialog = builder.create()
    }
    fun show(){
        dialog.show()
    }
    fun dismiss(){
        dialog.dismiss()
    }
}
