/*
 * Shows a fixed list of language and region choices and, when one is tapped, switches the app
 * language and restarts the main tabs. init builds the list, narrows it when the current locale is
 * en-IN, hi-IN or en-SEA, and hands it to the adapter created in initListeners. It then marks the
 * entry that matches the current locale. A tap reaches onLanguageItemClick through
 * itemClickListener, which fills a HostBean with optional currency and ship-to values. It passes
 * these to LanguageSwitcher, records the switch in the prefs store and relaunches MainTabActivity
 * in a cleared task.
 */
package com.telmetix.client.module.settings.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.LanguageAdapter
import app.decoration.GridEdgeDecoration
import app.feed.LocaleConfig
import app.config.ServerConfig
import com.telmetix.client.R
import com.telmetix.client.base.activity.BaseActivity
import com.telmetix.client.module.home.activity.MainTabActivity
import com.telmetix.client.module.settings.bean.CurrencyBean
import com.telmetix.client.module.settings.bean.HostBean
import com.telmetix.client.module.settings.bean.LanguageItem
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView

class LanguageActivity : BaseActivity() {

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, LanguageActivity::class.java))
        }

        private fun onBackClick(activity: LanguageActivity, view: View) {
            activity.finish()
        }

        private fun onLanguageItemClick(activity: LanguageActivity, itemView: View, item: LanguageItem) {
            // domain is read from ServerConfig when the tap happens; path is built by LocaleConfig
            // from the chosen language code and "nc".
            val domain = ServerConfig.apiBaseUrl
            val path = LocaleConfig.buildBaseUrl(item.languageCountry, "nc")
            val hostBean = HostBean()
            // A currency is attached for en-IN only when the current locale is not hi-IN. For
            // example, switching from hi-IN to en-IN leaves toCurrencyBean unset, while switching
            // from en-GB to en-IN sets INR with symbol Rs.
            if (!"hi-IN".equals(app.config.AppState.getInstance().locale)) {
                if ("en-IN".equals(item.languageCountry)) {
                    val definitionBean = CurrencyBean()
                    hostBean.toCurrencyBean = definitionBean
                    definitionBean.key = "INR"
                    definitionBean.symbols = "Rs"
                }
            }
            // ja-JP gets JPY and a ship-to country value whatever the current locale is; for other
            // languages both fields stay at HostBean's defaults.
            if ("ja-JP".equals(item.languageCountry)) {
                val definitionBean = CurrencyBean()
                hostBean.toCurrencyBean = definitionBean
                definitionBean.key = "JPY"
                definitionBean.symbols = "JPY"
                hostBean.shipToCountry = "107"
            }
            hostBean.languageCountry = item.languageCountry
            app.locale.LanguageSwitcher.switchLanguage(activity.mContext, domain, path, hostBean.languageCountry, hostBean.shipToCountry, hostBean.toCurrencyBean)

            // Written before the relaunch, so the flag is already stored when the new task starts.
            app.context.LibKit.getPrefsStore().putBoolean("settings_has_switch_language", true)
            // NEW_TASK combined with CLEAR_TASK removes every existing activity, this one
            // included, so all screens are rebuilt under the new language.
            MainTabActivity.startWithFlags(activity, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

            // Tracking runs after the relaunch is requested; no result from switchLanguage is
            // checked first.
            app.tracking4.GaEventTracker.trackChangeLanguageSuccess()
        }
    }

    private var toolbar: Toolbar? = null
    private var languageAdapter: LanguageAdapter? = null

    private val itemClickListener = object : LanguageAdapter.OnLanguageSelectListener {
        override fun onLanguageSelected(view: View, item: LanguageItem?) {
            // The item is asserted non-null; a null from the adapter throws here, before any
            // switch starts.
            onLanguageItemClick(this@LanguageActivity, view, item!!)
        }
    }

    override fun initViews() {
        setContentView(R.layout.activity_language)
    }

    override fun initListeners() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setTitle(getString(R.string.title_language))

        val rvLanguage = findViewById<UltimateRecyclerView>(R.id.rvLanguage)!!
        rvLanguage.layoutManager = LinearLayoutManager(mContext)
        languageAdapter = LanguageAdapter(mContext)
        rvLanguage.adapter = languageAdapter
        rvLanguage.addItemDecoration(GridEdgeDecoration(mContext, ContextCompat.getColor(mContext, R.color.activity_bg_color), 1))
        languageAdapter!!.setOnLanguageSelectListener(itemClickListener)
    }

    override fun init() {
        val languages = ArrayList<LanguageItem>()
        languages.add(LanguageItem("en-GB", "English"))
        languages.add(LanguageItem("ru-RU", "Русский"))
        languages.add(LanguageItem("es-ES", "Español"))
        languages.add(LanguageItem("it-IT", "Italiano"))
        languages.add(LanguageItem("fr-FR", "Français"))
        languages.add(LanguageItem("pt-BR", "Português"))
        languages.add(LanguageItem("de-DE", "Deutsch"))
        languages.add(LanguageItem("ar-AR", "اللغة العربية"))
        languages.add(LanguageItem("en-IN", "India"))
        languages.add(LanguageItem("ja-JP", "日本語"))
        languages.add(LanguageItem("en-SEA", "Southeast Asia"))

        // In the en-IN or hi-IN locales the list is replaced by exactly two entries, and in en-SEA
        // by one; any other locale keeps all eleven.
        when (app.config.AppState.getInstance().locale) {
            "en-IN", "hi-IN" -> {
                languages.clear()
                languages.add(LanguageItem("en-IN", "English"))
                languages.add(LanguageItem("hi-IN", "हिन्दी"))
            }
            "en-SEA" -> {
                languages.clear()
                languages.add(LanguageItem("en-SEA", "English"))
            }
        }
        // The ?. call means that if initListeners has not yet created the adapter, no items are
        // set and no row is selected.
        languageAdapter?.setItems(languages)

        // Selects the first entry whose code equals the current locale. With no match, no position
        // is set.
        for (i in languages.indices) {
            if (languages[i].languageCountry == app.config.AppState.getInstance().locale) {
                languageAdapter?.setSelectedPosition(i)
                break
            }
        }
    }

    override fun initData() {
        // The toolbar is assigned in initListeners; if it is still null here, no back handler is
        // attached.
        toolbar?.setNavigationOnClickListener { view -> onBackClick(this@LanguageActivity, view) }
    }
}
