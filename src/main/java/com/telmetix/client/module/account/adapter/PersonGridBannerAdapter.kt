/*
 * Binds PersonGridBannerBean entries into image-and-title tiles for a RecyclerView. Each bind
 * applies an optional square size set through setImageSize, loads a remote image or falls back to
 * a local resource, and stores the bean and position on the item view as tags. A click reads the
 * bean back from the tag and runs survey tracking for its type. It then either opens the banner
 * URL after a login check or hands the type to the external ItemClickListener, and both paths
 * record the click. Items whose URL carries a bid parameter are also registered for exposure
 * tracking.
 */
package com.telmetix.client.module.account.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import login.LoginCallback
import login.LoginManager2
import login.LoginUnit
import chat.ChatErrorHandler
import chat.ChatIntent
import com.telmetix.client.R
import com.telmetix.client.module.account.bean.PersonGridBannerBean
import page.AppContext
import url.UrlParams
import app.deeplink.DeepLinkRequest
import app.deeplink.UrlLauncher
import app.tracking2.Analytics
import kotlin.collections.toMap
import renveno.visualanalytics.ClickTracker
import image.ImageLoader2
import exposure2.ExposureTracker
import adapter.BaseListAdapter

class PersonGridBannerAdapter(private val context: Context) : BaseListAdapter<PersonGridBannerBean>() {

    /**
     * Receives clicks only for banners without a URL, and stays null until setItemClickListener is
     * called.
     */
    private var itemClickListener: PersonAdapter.ItemClickListener? = null

    private val imageMargin: Int = context.resources.getDimensionPixelOffset(R.dimen.dp_8)

    /**
     * Side length in pixels for the square image; 0 leaves the size from the item layout.
     */
    private var imageSize = 0

    /**
     * Sends a single analytics event for the satisfaction survey click, flagged as a jump from the
     * account page.
     */
    private fun trackSatisfactionSurvey() {
        val tracksdk = Analytics.createRequest("21311000621", AppContext.context)
        tracksdk.addParam("category", "AccountPageEvent").addParam("is_jump", "1")
            .addParam("site", "Android")
            .setAction("SatisfactionSurveyclick")
            .send()
    }

    fun setItemClickListener(clickListener: PersonAdapter.ItemClickListener) {
        itemClickListener = clickListener
    }

    override fun useStableIds(): Boolean {
        return true
    }

    /**
     * Ids are the positions themselves, so an item's id changes whenever the list order changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun clearItems() {
        items?.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.item_person_grid_item, parent, false).also {
                it.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        return BannerViewHolder(rootView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is BannerViewHolder) {
            val item = items[position]
            if (imageSize != 0) {
                val layoutParams = viewHolder.imageView.layoutParams
                layoutParams.height = imageSize
                layoutParams.width = imageSize
                viewHolder.imageView.layoutParams = layoutParams
            }
            if (item.bannersImage.isNullOrEmpty()) {
                ImageLoader2.loadResource(context, item.bannersRes, viewHolder.imageView)
            } else {
                ImageLoader2.loadWithSize(context,
                    item.bannersImage,
                    viewHolder.imageView,
                    R.drawable.bg_skeleton)
            }
            viewHolder.nameView.text = item.bannersTitle

            // The click listener reads the bean from this tag instead of capturing item, so a
            // recycled view acts on the bean it was last bound to.
            viewHolder.itemView.tag = item
            viewHolder.itemView.setTag(R.id.ivItem, position)
            viewHolder.itemView.setOnClickListener { v: View? ->
                val bannerBean = v!!.tag as PersonGridBannerBean
                handleBannerType(bannerBean.type)
                if (!bannerBean.bannersUrl.isNullOrEmpty()) {
                    // The banner link is opened only after the login check passes
                    LoginManager2.getInstance().login(ChatIntent(context), object : LoginCallback() {
                        override fun onSuccess(loginUnit: LoginUnit) {
                            // A null title is sent as an empty webTitle value.
                            val params = mutableMapOf<String, String>().apply {
                                put("webTitle", bannerBean.bannersTitle ?: "")
                            }
                            UrlLauncher.openUrlWithParams(context, bannerBean.bannersUrl, params.toMap()) { request ->
                                ignoreResult(request)
                            }
                        }

                        private fun ignoreResult(request: DeepLinkRequest?) {

                        }
                    }, ChatErrorHandler(context))
                } else {
                    // Without a URL the banner type is passed on; if no listener is set, nothing
                    // else happens apart from click tracking.
                    itemClickListener?.onItemClick(v, bannerBean.type)
                }
                // Runs on every click, whichever branch was taken.
                ClickTracker.trackClick(v)
            }
            // The bid query parameter of the banner URL is the exposure id, and exposure is bound
            // only when it is non-empty.
            val itemImpId = UrlParams.getParam(item.bannersUrl, "bid")
            if (!itemImpId.isNullOrEmpty()) {
                ExposureTracker.bindExposure(viewHolder.itemView, itemImpId, "")
            }

        }
    }

    inner class BannerViewHolder(viewRoot: View) : RecyclerView.ViewHolder(viewRoot) {
        private val layoutItem: View

        val imageView: ImageView

        val nameView: TextView

        init {
            // Each lookup is asserted non-null, so an item layout lacking any of these ids fails
            // as soon as the holder is created.
            layoutItem = viewRoot.findViewById<View>(R.id.layoutItem)!!
            imageView = viewRoot.findViewById<ImageView>(R.id.ivItem)!!
            nameView = viewRoot.findViewById<TextView>(R.id.tvName)!!
        }
    }

    private fun handleBannerType(type: Int) {
        // Type 16 is the satisfaction survey entry
        when (type) {
            16 -> {
                trackSatisfactionSurvey()
            }
        }
    }

    /**
     * Affects only views bound afterwards; it does not notify the adapter, so visible tiles keep
     * their old size until they are rebound.
     */
    fun setImageSize(imageSize1: Int) {
        imageSize = imageSize1
    }
}
