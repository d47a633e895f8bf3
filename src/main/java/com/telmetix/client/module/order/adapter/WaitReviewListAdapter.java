/*
 * Drives a RecyclerView that gathers one review submission. Rows typed 230 and 231 rate two
 * services with stars and labels, and an optional 232 row holds a free-text service comment. Rows
 * typed 233 each edit one UnCommentBean product review, and a 234 row carries licensing and the
 * submit button. Service answers build up in the shared submitParams object, while product answers
 * are written straight into each row's bean by listeners that are retargeted on every bind. On
 * submit the rows are checked in order, the product beans are copied into
 * submitParams.review_data, and the ReviewSubmitListener receives the result.
 */
package com.telmetix.client.module.order.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.common.bean.PostImageBean;
import com.telmetix.client.module.order.bean.MultiItemBean;
import com.telmetix.client.module.order.bean.SubmitCommentParams;
import com.telmetix.client.module.order.bean.UnCommentBean;
import com.telmetix.client.module.order.view.ReviewFitnessPopWindow;
import com.telmetix.client.module.order.view.WheelView;
import com.telmetix.client.module.review.bean.ReviewCheckBean;
import com.telmetix.client.module.webview.utils.WebType;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.account.UserPrefs;
import app.config.AppState;
import app.config.ServerConfig;
import app.databinding.ImagePreviewBaseBinding;
import app.databinding.ReviewFormBinding;
import app.glide.GlideAccess;
import app.order.popup.TextListPopup;
import app.recycler.footer.BaseRecyclerAdapter;
import app.tracking4.GaEventTracker;
import app.util.DialogUtils;
import app.util.HtmlTextUtils;
import app.util.ResourceUtils;
import app.util.StringUtils2;
import app.util.ToastUtils;
import renveno.visualanalytics.ClickTracker;
import image.ImageLoader2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rows come from the inherited items list. getDataViewType returns each MultiItemBean's own type,
 * which then selects both the holder built in createDataViewHolder and the branch taken in
 * bindDataItem.
 */
public class WaitReviewListAdapter extends BaseRecyclerAdapter<MultiItemBean>{

    /**
     * onSubmit receives the adapter's own submitParams instance, and only after every check
     * passes. onReviewItemClick is fired from a product row's actionLayout with that row's
     * MultiItemBean, and only while that row shows fewer than five images.
     */
    public interface ReviewSubmitListener {
        void onSubmit(SubmitCommentParams params);
        void onReviewItemClick(View view, MultiItemBean item);
    }

    /**
     * Option lists for the two bust pickers, read from the application's resources when the
     * adapter is created. bindItemFields uses index 1 of each list as the default, so both arrays
     * need at least two entries.
     */
    String[] bustSizeNums = App.getInstance().getResources().getStringArray(R.array.bust_size1);
    String[] bustSizeLetters = App.getInstance().getResources().getStringArray(R.array.bust_size2);
    private Context context;
    /**
     * The single request object for the whole screen. Service ratings, service labels and
     * service_content are written here as the user interacts, and review_data is rebuilt from the
     * product rows just before submit.
     */
    private SubmitCommentParams submitParams;
    /**
     * Flipped by each click on the last label of the type-230 row (customerExpanded does the same
     * for 231) and reset when that row's rating rises above 3. While either flag is true,
     * refreshReviewContent keeps a 232 content row in the list and onSubmitClick checks its word
     * count.
     */
    private boolean logisticsExpanded = false;
    private boolean customerExpanded = false;
    private ReviewSubmitListener submitListener;
    /**
     * Records which beans have already had their fit option defaulted. It is backed by an
     * IdentityHashMap, so it compares by reference: two beans with equal content are tracked
     * separately, and a bean's own equals or hashCode cannot make it look already seen.
     */
    private final Set<UnCommentBean> fitDefaulted = Collections.newSetFromMap(new IdentityHashMap<UnCommentBean, Boolean>());

    /**
     * Creates the shared submitParams up front and stamps it with the current locale, so the
     * request object exists before any row binds.
     */
    public WaitReviewListAdapter(Context context) {
        this.context = context;
        submitParams = new SubmitCommentParams();
        submitParams.setLang(AppState.getInstance().locale);
    }

    /**
     * Binds the submit row. The licensing text is shown only when AppState.gdprIsEu is set, but
     * both click listeners are attached on every bind, replacing any left by an earlier bind of a
     * recycled holder.
     */
    private void bindLicenseHolder(SubmitViewHolder holder){
        if (AppState.getInstance().gdprIsEu) {
            holder.licenseText.setVisibility(View.VISIBLE);
            holder.licenseText.setText(HtmlTextUtils.fromHtmlSafe(holder.licenseText.getContext().getString(R.string.gdpr_lincensing)));
        } else {
            holder.licenseText.setVisibility(View.GONE);
        }
        holder.licenseText.setOnClickListener(WaitReviewListAdapter.this::onPrivacyClick);
        holder.submitView.setOnClickListener(view -> onSubmitClick(holder, view));
    }

    /**
     * Binds the free-text service row to submitParams.service_content. The previous watcher is
     * kept in the EditText's tag and removed first; without that, each rebind of a recycled holder
     * would stack another watcher and every keystroke would run all of them.
     */
    private void bindContentHolder(ContentViewHolder holder){
        if (holder.contentEdit.getTag() instanceof TextWatcher) {
            holder.contentEdit.removeTextChangedListener((TextWatcher) holder.contentEdit.getTag());
        }
        TextWatcher contentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString().trim();
                if (content.length() > 0) {
                    // Counts words by splitting the trimmed text on runs of whitespace, so "fits
                    // well" gives 2. Empty text takes the other branch because splitting an empty
                    // string yields one element, which would show a count of 1.
                    holder.countView.setText(String.format(context.getString(R.string.review_text_count_holder), String.valueOf(content.split("\\s+").length)));
                } else {
                    holder.countView.setText(String.format(context.getString(R.string.review_text_count_holder), "0"));
                }
                // The trimmed text is stored, so leading and trailing spaces never reach the
                // request.
                submitParams.setService_content(content);
            }
        };
        holder.contentEdit.addTextChangedListener(contentWatcher);
        holder.contentEdit.setTag(contentWatcher);
        // Setting the text fires the watcher just added, which recounts the words and stores the
        // text in service_content again. A rebound content row therefore keeps the text typed so far.
        holder.contentEdit.setText(submitParams.getService_content());
    }

    /**
     * Binds a 230 or 231 row. Type 230 reads and writes the logistics fields of submitParams, and
     * type 231 reads and writes the customer fields.
     */
    private void bindServiceHolder(ServiceViewHolder holder, MultiItemBean item){
        holder.serviceName.setText(item.getItemName());
        bindLabels(holder.radioBox, item);
        // As for product rows, the stored rating is restored with the listener detached, so a
        // recycled row shows this row's stars without running the handler below.
        holder.ratingBar.setOnRatingBarChangeListener(null);
        holder.ratingBar.setRating(item.getType() == 230 ? submitParams.getLogistics_services_rating() : submitParams.getCustomer_services_rating());
        holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @SensorsDataInstrumented
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating of 3 or less shows the label box, because onSubmitClick rejects such a
                // rating without a selected label. Above 3 the labels are hidden, deselected and
                // cleared from the request, and that row's expansion is collapsed, which can
                // remove the 232 content row.
                if (rating <= 3.0f) {
                    holder.radioBox.setVisibility(View.VISIBLE);
                } else {
                    holder.radioBox.setVisibility(View.GONE);
                    clearSelectedLabels(holder.radioBox);
                    if (item.getType() == 230) {
                        logisticsExpanded = false;
                        refreshReviewContent();
                        submitParams.getLogistics_services().clear();
                    } else if (item.getType() == 231) {
                        customerExpanded = false;
                        refreshReviewContent();
                        submitParams.getCustomer_services().clear();
                    }
                }
                // The new rating is saved after the label handling. fromUser is not checked, so a
                // change made by code is saved too.
                if (item.getType() == 230) {
                    submitParams.setLogistics_services_rating(rating);
                } else if (item.getType() == 231) {
                    submitParams.setCustomer_services_rating(rating);
                }
                ClickTracker.trackViewClick(ratingBar);
            }
        });
    }

    /**
     * Adds one preview per image at index 0 of tagLayout, ahead of the one child that bindDataItem
     * leaves in place. Null entries and entries without a local path are skipped. The counter
     * shows the child count minus one against a limit of 5, and actionLayout stays visible only
     * while there are fewer than 6 children. For example, 5 images give 6 children, so the counter
     * reads "5/5" and actionLayout is hidden.
     */
    private void addPostImages(List<PostImageBean> images, ReviewFormBinding binding) {
        ViewGroup container = binding.tagLayout;
        for (PostImageBean image : images) {
            if (image == null || StringUtils2.isBlank(image.local_image_uri)) {
                continue;
            }
            ImagePreviewBaseBinding item = DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.item_review_post_image, container, false);
            Uri imageUri = Uri.fromFile(new File(image.local_image_uri));
            // skipMemoryCache makes Glide decode the file again instead of reusing an in-memory
            // bitmap cached for that URI.
            GlideAccess.withContext(context).load(imageUri.toString()).skipMemoryCache(true).into(item.ivPic);
            item.ivDelete.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Removes both the preview and the entry in the list passed in, which in
                    // bindDataItem is the bean's own selectToPost. The image is therefore gone
                    // from the submitted review and from later binds, and actionLayout is shown
                    // again without a count check.
                    container.removeView(item.getRoot());
                    images.remove(image);
                    binding.priceText.setText(StringUtils2.concat(String.valueOf(container.getChildCount() - 1), "/", "5"));
                    binding.actionLayout.setVisibility(View.VISIBLE);
                    ClickTracker.trackViewClick(v);
                }

            });
            container.addView(item.getRoot(), 0);

        }
        binding.priceText.setText(StringUtils2.concat(String.valueOf(container.getChildCount() - 1), "/", "5"));
        ResourceUtils.setVisible(binding.actionLayout, container.getChildCount() < 6);
    }


    /**
     * Rebuilds a service row's label chips from scratch. Each chip's tag holds its position, so a
     * click can tell whether it is the last label. After each chip is added, its selection is
     * restored from the matching submitParams list.
     */
    private void bindLabels(FlexboxLayout radioBox, MultiItemBean item){
        List<MultiItemBean.Label> labelList = item.getLabels();
        radioBox.removeAllViews();

        for (int i = 0 ; i < labelList.size(); i++) {
            MultiItemBean.Label label = labelList.get(i);
            TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_review_fit_text, radioBox, false);
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // A click flips the chip, then adds or removes label.getIndex() in the row's
                    // list, so the chip's look and the list stay in step. Clicking the last chip
                    // also flips the row's expansion flag. For example, with three labels, the
                    // chip tagged 2 on a 230 row toggles logisticsExpanded, which shows or hides
                    // the content row.
                    toggleLabel((TextView) v);
                    if (item.getType() == 230) {
                        if (submitParams.getLogistics_services().contains(label.getIndex())) {
                            // Integer.valueOf makes this call remove(Object) rather than
                            // remove(int index). With a plain int, label index 3 would remove the
                            // fourth element of the list instead of the value 3.
                            submitParams.getLogistics_services().remove(Integer.valueOf(label.getIndex()));
                        } else {
                            submitParams.getLogistics_services().add(label.getIndex());
                        }
                        if (((int)v.getTag()) == labelList.size() - 1) {
                            logisticsExpanded = !logisticsExpanded;
                            refreshReviewContent();
                        }
                    } else if (item.getType() == 231) {
                        if (submitParams.getCustomer_services().contains(label.getIndex())) {
                            submitParams.getCustomer_services().remove(Integer.valueOf(label.getIndex()));
                        } else {
                            submitParams.getCustomer_services().add(label.getIndex());
                        }
                        if (((int)v.getTag()) == labelList.size() - 1) {
                            customerExpanded = !customerExpanded;
                            refreshReviewContent();
                        }
                    }
                    ClickTracker.trackViewClick(v);
                }
            });

            view.setText(label.getLabelName());
            radioBox.addView(view);

            if (item.getType() == 230) {
                if (submitParams.getLogistics_services().contains(label.getIndex())) {
                    // getChildAt(i) is the chip just added, because the box was emptied first and
                    // chips are appended in order.
                    toggleLabel((TextView) radioBox.getChildAt(i));
                }
            } else if (item.getType() == 231) {
                if (submitParams.getCustomer_services().contains(label.getIndex())) {
                    toggleLabel((TextView) radioBox.getChildAt(i));
                }
            }
        }
    }

    @SensorsDataInstrumented
    private void onPrivacyClick(View v) {
       WebViewActivity.launchWithType(context, v.getContext().getString(R.string.settings_privacy_policy),
               ServerConfig.buildMobileUrl("/index.php?com=help&t=help_policy_app"), "", WebType.WEB);
        GaEventTracker.trackWriteReviewEvent("PrivacyPolicyClick");
        ClickTracker.trackViewClick(v);
    }

    @SensorsDataInstrumented
    private void onSubmitClick(SubmitViewHolder holder, View view){
        // A service rating of 3 or less must come with at least one label, matching the label box
        // that bindServiceHolder shows for such ratings.
        if (submitParams.getLogistics_services_rating() <= 3.0f && submitParams.getLogistics_services().isEmpty()) {
            ToastUtils.showLongToastApp(context.getString(R.string.product_write_comment_not_complete_tip));
            ClickTracker.trackViewClick(view);
            return;
        }

        if (submitParams.getCustomer_services_rating() <= 3.0f && submitParams.getCustomer_services().isEmpty()) {
            ToastUtils.showLongToastApp(context.getString(R.string.product_write_comment_not_complete_tip));
            ClickTracker.trackViewClick(view);
            return;
        }

        // The service comment is checked only while a content row can be open, and a blank comment
        // passes. A non-blank comment needs at least three words: "late delivery" (2 words) is
        // rejected and "late delivery again" (3 words) is accepted.
        if (logisticsExpanded || customerExpanded) {
            String content = "";
            if (StringUtils2.isNotBlank(submitParams.getService_content())) {
                content = submitParams.getService_content().trim();
            }
            if (StringUtils2.isNotBlank(content) && content.split("\\s+").length <= 2) {
                ToastUtils.showLongToastApp(context.getString(R.string.product_write_content_too_short));
                ClickTracker.trackViewClick(view);
                return;
            }
        }

        for (MultiItemBean item : getItems()) {
            if (item.getType() == 233) {
                UnCommentBean comment = item.getData();
                // Each product row needs at least one label when rated 3 or less. Unlike the
                // service comment, its comment is required, and it must also have three or more
                // words.
                if (comment.rate <= 3F  && comment.quality_services.isEmpty() ) {
                    ToastUtils.showLongToastApp(context.getString(R.string.product_write_comment_not_complete_tip));
                    ClickTracker.trackViewClick(view);
                    return;
                }

                if (StringUtils2.isNotBlank(comment.comment)) {
                    String content = comment.comment.trim();
                    if (StringUtils2.isNotBlank(comment.comment) && content.split("\\s+").length <= 2) {
                        ToastUtils.showLongToastApp(context.getString(R.string.product_write_content_too_short));
                        ClickTracker.trackViewClick(view);
                        return;
                    }

                    // When more than one image is selected and the licensing layout is visible but
                    // its box is unchecked, submission is blocked with a dialog instead of a
                    // toast.
                    if (comment.selectToPost != null && comment.selectToPost.size() > 1 && (ResourceUtils.isVisible(holder.licenseLayout) && !holder.postedCheckBox.isChecked())) {
                        String message = view.getContext().getString(R.string.product_write_comment_licensing_hint);
                        DialogUtils.showInfoDialogString(view.getContext(), context.getString(R.string.dialog_info), message, view.getContext().getString(R.string.dialog_ok), null);
                        ClickTracker.trackViewClick(view);
                        return;
                    } else {
                        // Otherwise isLicense becomes 1 when the visible box is checked. In every
                        // other case, including exactly one selected image with the box unchecked,
                        // it falls back to the stored user_is_license preference.
                        UserPrefs config = new UserPrefs(view.getContext());
                        int isLicense = config.getInt("user_is_license");
                        comment.isLicense = holder.licenseLayout.getVisibility() == View.VISIBLE && holder.postedCheckBox.isChecked() ? 1 : isLicense;
                    }

                } else {
                    ToastUtils.showLongToastApp(context.getString(R.string.product_write_comment_not_complete_tip));
                    ClickTracker.trackViewClick(view);
                    return;
                }
                continue;
            }

        }

        // review_data is cleared before refilling, so a repeated submit never sends a product
        // twice. Beans are added in list order.
        submitParams.getReview_data().clear();
        for (MultiItemBean item : getItems()) {
            if (item.getType() == 233) {
                UnCommentBean comment = item.getData();
                submitParams.getReview_data().add(comment);
            }
        }

        // With no listener set, nothing is sent and the submit event is not logged, though the
        // click itself is still tracked.
        if (null != submitListener) {
            submitListener.onSubmit(submitParams);
            GaEventTracker.trackWriteReviewEvent("SubmitButtonClick");
        }
        ClickTracker.trackViewClick(view);
    }

    @SensorsDataInstrumented
    private void onFitClick(ReviewFormBinding binding, UnCommentBean bean, View v) {
        ReviewFitnessPopWindow window = new ReviewFitnessPopWindow(context, binding.getRoot().getRootView());
        window.setSelectListener(new ReviewFitnessPopWindow.OnClothesSelectListener() {
            @Override
            public void onClothesSelected(ReviewCheckBean.ClothesOption item) {
                if (!TextUtils.isEmpty(item.name)) {
                    binding.discountText.setText(item.name);
                    bean.fit_option_selected = item.value;
                }
            }
        });

        window.getWheelView().setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int position) {
                // position indexes clothing_option_size, the same list passed to setClothesOptions
                // below, so wheel positions and options line up.
                ReviewCheckBean.ClothesOption clothesOption = bean.clothing_option_size.get(position);
                if (!TextUtils.isEmpty(clothesOption.name)) {
                    binding.discountText.setText(clothesOption.name);
                    bean.fit_option_selected = clothesOption.value;
                }
            }
        });
        window.setClothesOptions(bean.clothing_option_size);
        window.show();
        ClickTracker.trackViewClick(v);
    }

    /**
     * Holder for both service row types, 230 and 231, which share one layout.
     */
    class ServiceViewHolder extends RecyclerView.ViewHolder{
        public TextView serviceName;
        public TextView countView;
        public RatingBar ratingBar;
        public FlexboxLayout radioBox;
        public LinearLayout contentLayout;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            serviceName = itemView.findViewById(R.id.tvServiceName);
            countView = itemView.findViewById(R.id.tv_count);
            ratingBar = itemView.findViewById(R.id.servicesRating);
            radioBox = itemView.findViewById(R.id.servicesRadioBox);
            contentLayout = itemView.findViewById(R.id.llServiceContent);
        }
    }

    /**
     * Holder for the 232 free-text row. Its EditText's tag is reserved for the current TextWatcher
     * (see bindContentHolder).
     */
    class ContentViewHolder extends RecyclerView.ViewHolder{
        public EditText contentEdit;
        public TextView countView;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            contentEdit = itemView.findViewById(R.id.etContent);
            countView = itemView.findViewById(R.id.tvCount);
        }
    }

    /**
     * Holder for the 234 row. The licensing link's listener is set once here because it depends on
     * nothing bound per position: it opens an Arabic license page from the app assets when the
     * locale is "ar-AR" and the default page otherwise.
     */
    class SubmitViewHolder extends RecyclerView.ViewHolder{
        public CheckBox postedCheckBox;
        public View submitView;
        public TextView licenseText;
        public View licenseLayout;
        public SubmitViewHolder(View itemView) {
            super(itemView);

            postedCheckBox = itemView.findViewById(R.id.cbPosted);
            submitView = itemView.findViewById(R.id.tvSubmit);
            licenseText = itemView.findViewById(R.id.tvLicense);
            licenseLayout = itemView.findViewById(R.id.layoutLicense);

            itemView.findViewById(R.id.tvPostedLincensing).setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    String url = ("ar-AR".equals(AppState.getInstance().locale) ? "file:///android_asset/help_html/license_ar_AR.html" : "file:///android_asset/help_html/license.html");
                    WebViewActivity.launchWeb(context, context.getString(R.string.product_write_comment_licensing), url, "");
                    GaEventTracker.trackWriteReviewEvent("ImageLicensingClick");
                    ClickTracker.trackViewClick(v);
                }
            });
        }
    }

    // Keeps touch events in the comment box so its text can scroll inside the list
    private static boolean onCommentTouch(View v, MotionEvent event) {
        // Only the etContent box is affected. Every event asks the parent not to intercept until
        // ACTION_UP releases it, and returning false lets the EditText still handle the touch
        // itself.
        if (v.getId() == R.id.etContent) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }

        return false;
    }

    /**
     * Holder for a product review row (type 233 and any other type not matched in
     * createDataViewHolder). Its TextWatchers are created once per holder and know only the bean
     * set on them, so bindDataItem must retarget them before writing text into the fields.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView itemImage;
        public TextView productName;
        public TextView attrsView;
        public TextView itemNumView;
        public View licenseLayout;
        public CheckBox postedCheckBox;
        public TextView licenseLabel;
        public RatingBar ratingBar;
        public TextView hintView;
        public TextView submitView;
        public EditText commentEdit;
        public ReviewFormBinding binding;
        public List<PostImageBean> images = new ArrayList<>();
        public PostImageAdapter imageAdapter;

        // put returns the stored watcher so it can be passed straight to addTextChangedListener
        public HashMap<String, BeanTextWatcher> watchers = new HashMap<String, BeanTextWatcher>() {
            @Override
            public BeanTextWatcher put(String key, BeanTextWatcher value) {
                super.put(key, value);
                return value;
            }
        };

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * A no-op base class. Subclasses override afterTextChanged to copy a field's text into the
         * bean, and setBean swaps the bean on every bind instead of new watchers being created.
         */
        public class BeanTextWatcher implements TextWatcher {
            protected UnCommentBean bean;

            public void setBean(UnCommentBean bean) {
                this.bean = bean;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        }

        /**
         * Updates the word counter and stores the untrimmed text in bean.comment; trimming happens
         * later, in onSubmitClick. The store is skipped while no bean has been set.
         */
        private class CommentTextWatcher extends BeanTextWatcher {
            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                if (content.length() > 0) {
                    binding.oldPriceText.setText(String.format(getAdapter().context.getString(R.string.review_text_count_holder), String.valueOf(content.split("\\s+").length)));
                } else {
                    binding.oldPriceText.setText(String.format(getAdapter().context.getString(R.string.review_text_count_holder), "0"));
                }
                if (bean != null) {
                    bean.comment = s.toString();
                }
            }
        }

        /**
         * Looks up views by id and wires one watcher per measurement field, each stored under a
         * key in watchers so bindDataItem can retarget it. Every measurement field gets the same
         * decimal filter.
         */
        public ItemViewHolder(ReviewFormBinding binding) {
            this(binding.getRoot());
            this.binding = binding;
            itemImage = itemView.findViewById(R.id.ivItem);
            productName = itemView.findViewById(R.id.tvProductName);
            attrsView = itemView.findViewById(R.id.tvAttrs);
            itemNumView = itemView.findViewById(R.id.tvItemNum);
            licenseLayout = itemView.findViewById(R.id.layoutLicense);
            postedCheckBox = itemView.findViewById(R.id.cbPosted);
            licenseLabel = itemView.findViewById(R.id.tvPostedLincensing);
            ratingBar = itemView.findViewById(R.id.rating);
            hintView = itemView.findViewById(R.id.tvHint);
            submitView = itemView.findViewById(R.id.tvSubmit);
            commentEdit = itemView.findViewById(R.id.etContent);
            imageAdapter = new PostImageAdapter(itemView.getContext(), images);
            commentEdit.setOnTouchListener((view, motionEvent) -> onCommentTouch(view, motionEvent));
            commentEdit.addTextChangedListener(watchers.put("etContent", new CommentTextWatcher()));

            // Each binding field is paired with a bean field here: reviewEdit with re_weight,
            // addressEdit with re_height, foot_widthEdit with foot_width, emailEdit with
            // foot_length, cityEdit with re_hips, commentEdit with normal_size_you_wear and
            // zipEdit with re_waist. bindItemFields must load the same pairs.
            binding.reviewEdit.addTextChangedListener(watchers.put("etWeight", new BeanTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    bean.re_weight = editable.toString();
                }
            }));
            binding.addressEdit.addTextChangedListener(watchers.put("etHeight", new BeanTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    bean.re_height = editable.toString();
                }
            }));
            binding.foot_widthEdit.addTextChangedListener(watchers.put("etFootWidth", new BeanTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    bean.foot_width = editable.toString();
                }
            }));
            binding.emailEdit.addTextChangedListener(watchers.put("etFootLength", new BeanTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    bean.foot_length = editable.toString();
                }
            }));
            binding.cityEdit.addTextChangedListener(watchers.put("etHips", new BeanTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    bean.re_hips = editable.toString();
                }
            }));
            binding.commentEdit.addTextChangedListener(watchers.put("etWear", new BeanTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    bean.normal_size_you_wear = editable.toString();
                }
            }));
            binding.zipEdit.addTextChangedListener(watchers.put("etWaist", new BeanTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    bean.re_waist = editable.toString();
                }
            }));
            applyLengthFilter(binding.reviewEdit);
            applyLengthFilter(binding.addressEdit);
            applyLengthFilter(binding.foot_widthEdit);
            applyLengthFilter(binding.emailEdit);
            applyLengthFilter(binding.cityEdit);
            applyLengthFilter(binding.commentEdit);
            applyLengthFilter(binding.zipEdit);
            binding.colorText.setText(HtmlTextUtils.fromHtmlSafe(context.getString(R.string.product_review_label)));
            commentEdit.addTextChangedListener(watchers.put("etContent", new CommentTextWatcher()));

        }

        /**
         * setFilters replaces any filters declared in the layout with this single
         * DecimalInputFilter.
         */
        private void applyLengthFilter(EditText editText) {
            editText.setFilters(new InputFilter[]{new DecimalInputFilter(100, 999)});
        }

        final WaitReviewListAdapter getAdapter() {
            return WaitReviewListAdapter.this;
        }

    }

    /**
     * Shapes numeric typing one keystroke at a time. Returning null keeps the typed text,
     * returning an empty string drops it, and returning any other string replaces it.
     */
    class DecimalInputFilter implements InputFilter {
        // 最大值和最小值
        public double minValue, maxValue;

        // 最大整数位数
        private int maxIntegerDigits = 3;

        // 最大小数位数
        private int decimalDigits = 2;

        public DecimalInputFilter(double minValue, double maxValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The checks look at dest, the text before this edit, and compare source against "."
            // as a whole, so they are aimed at single-character typing. A deletion arrives with an
            // empty source.
            String str = dest.toString();

            // 如果当前输入是小数点 "."，且输入内容为空，则补成 "0."
            if (source.equals(".") && str.length() == 0) {
                return "0.";
            }

            // 如果已输入的内容是 "0"，再输入其他字符时替换为小数点
            if (!source.equals(".") && !source.equals("") && str.equals("0")) {
                // For example, with "0" already entered, typing 5 yields "0." rather than "05".
                return ".";
            }

            // 如果已经有小数点，则不允许再输入小数点
            if (source.equals(".") && str.contains(".")) {
                return "";
            }

            // 如果有小数点，且小数位数超过最大限制，则不允许继续输入
            if (str.contains(".")) {
                // For example, "12.34" has its dot at index 2. Typing at the end gives dend 5, and
                // 5 - 2 = 3 reaches the limit of 3, so the keystroke is refused; typing after
                // "12.3" gives 4 - 2 = 2, so it is kept.
                int decimalIndex = str.indexOf(".");
                if (dend - decimalIndex >= decimalDigits + 1) { // +1是因为"."也占用了一个位数
                    return "";
                }
            } else if(!source.equals(".")){
                // 如果没有小数点，且整数部分位数超过最大限制，则不允许继续输入
                if (str.length() >= maxIntegerDigits) {
                    // For example, "123" refuses a fourth digit but still accepts ".", since a dot
                    // skips this branch.
                    return "";
                }
            }

            return null;
        }
    }

    /**
     * 设置商品点评数据
     */
    private void bindItemFields(ReviewFormBinding binding, UnCommentBean bean) {
        // Each setText fires that field's BeanTextWatcher, which bindDataItem has already pointed
        // at this bean, so the same value is written back to the same field unchanged.
        binding.addressEdit.setText(bean.re_height);
        binding.cityEdit.setText(bean.re_hips);
        binding.zipEdit.setText(bean.re_waist);
        binding.reviewEdit.setText(bean.re_weight);
        binding.commentEdit.setText(bean.normal_size_you_wear);
        binding.emailEdit.setText(bean.foot_length);
        binding.foot_widthEdit.setText(bean.foot_width);

        // 更新填写信息
        ResourceUtils.setVisible(binding.submitLayout, bean.isNeedWeightField());
        ResourceUtils.setVisible(binding.colorLayout, bean.isNeedHipsField());
        ResourceUtils.setVisible(binding.sizeLayout, bean.isNeedFootField());
        ResourceUtils.setVisible(binding.bottomLayout, bean.isNeedWearSize());
        ResourceUtils.setVisible(binding.infoLayout, bean.isNeedBustField());

        // Blank bust values are filled with the second entry of each option array, and only for
        // beans that need the bust field. The default is written into the bean, so it is submitted
        // unless the user picks another value.
        if(StringUtils2.isBlank(bean.bust_size_num) && bean.isNeedBustField()){
            bean.bust_size_num = bustSizeNums[1];
        }
        if(StringUtils2.isBlank(bean.bust_size_letter) && bean.isNeedBustField()){
            bean.bust_size_letter = bustSizeLetters[1];
        }
        binding.titleText.setText(bean.bust_size_num);
        binding.subtitleText.setText(bean.bust_size_letter);
        // Both pickers write the picked text to the label and to the bean together, so the bean
        // always matches what is shown.
        binding.titleText.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                new TextListPopup()
                        .setItems(Arrays.asList(bustSizeNums))
                        .setListener(new TextListPopup.OnTextPickedListener() {
                            @Override
                            public void onTextPicked(String text) {
                                binding.titleText.setText(text);
                                bean.bust_size_num = text;
                            }
                        })
                        .showPopup(binding.titleText);
                ClickTracker.trackViewClick(v);
            }
        });

        binding.subtitleText.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                new TextListPopup()
                        .setItems(Arrays.asList(bustSizeLetters))
                        .setListener(new TextListPopup.OnTextPickedListener() {
                            @Override
                            public void onTextPicked(String text) {
                                binding.subtitleText.setText(text);
                                bean.bust_size_letter = text;
                            }
                        })
                        .showPopup(binding.subtitleText);
                ClickTracker.trackViewClick(v);
            }
        });
    }

    /**
     * Scans only up to the first product row (233): hasContentItem records whether a 232 row comes
     * before it, and serviceIndex holds its position. When a flag is set and no content row
     * exists, one is inserted just before the first product row. When both flags are clear, the
     * row at serviceIndex - 1, where insertion put it, is removed. For example, [230, 231, 233,
     * 234] becomes [230, 231, 232, 233, 234] and back again.
     */
    public void refreshReviewContent() {
        boolean hasContentItem = false;
        int serviceIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == 232) {
                hasContentItem = true;
            }
            if (items.get(i).getType() == 233) {
                serviceIndex = i;
                break;
            }
        }

        if ((logisticsExpanded || customerExpanded) && !hasContentItem && serviceIndex >= 0) {
            MultiItemBean contentItem = new MultiItemBean(232,null,null,null);
            items.add(serviceIndex, contentItem);
            notifyDataSetChanged();
        } else if (!logisticsExpanded && !customerExpanded && hasContentItem && serviceIndex > 0) {
            items.remove(serviceIndex - 1);
            // Clearing service_content on removal means a reopened content row starts empty and a
            // closed one sends no text.
            submitParams.setService_content("");
            notifyDataSetChanged();
        }
    }

    /**
     * Resets only the chips' look; callers clear the matching submitParams list themselves.
     */
    public void clearSelectedLabels(FlexboxLayout radioBox) {
        for (int i = 0; i < radioBox.getChildCount(); i++) {
            TextView v = ((TextView) radioBox.getChildAt(i));
            if (v.isSelected()) {
                v.setSelected(false);
                v.setTextColor(ResourceUtils.getColor(R.color.common_black_66_color));
            }
        }
    }

    /**
     * The view's selected state is the visual mark for a chosen label and picks the pink or grey
     * colour. The chosen label indexes are kept separately, in submitParams or in the bean.
     */
    public void toggleLabel(TextView view) {
        view.setSelected(!view.isSelected());
        view.setTextColor(ResourceUtils.getColor(view.isSelected() ? R.color.common_pink_color : R.color.common_black_66_color));
    }

    @Override
    public void clearItems() {
        // The null check lets this run before any items have been set; the refresh is issued
        // either way.
        if (null != items) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Matches by reference, not by equals, so only that exact object is removed. A null or absent
     * item changes nothing and triggers no refresh.
     */
    public void removeItem(MultiItemBean event) {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (event != null && event == items.get(i)) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            items.remove(index);
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift whenever refreshReviewContent inserts or removes the
        // content row.
        return position;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ServiceViewHolder) {
            ServiceViewHolder holder = (ServiceViewHolder) viewHolder;
            MultiItemBean item = items.get(position);
            bindServiceHolder(holder, item);
        } else if (viewHolder instanceof ContentViewHolder) {
            ContentViewHolder holder = (ContentViewHolder) viewHolder;
            bindContentHolder(holder);
        } else if (viewHolder instanceof SubmitViewHolder) {
            SubmitViewHolder holder = (SubmitViewHolder) viewHolder;
            bindLicenseHolder(holder);
        } else if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            final ReviewFormBinding binding = holder.binding;
            final UnCommentBean bean = items.get(position).getData();
            ImageLoader2.loadWithSkeleton(context, bean.products_image, holder.itemImage);

            List<MultiItemBean.Label> labelList = items.get(position).getLabels();
            binding.tagFlexbox.removeAllViews();

            for (int i = 0 ; i < labelList.size(); i++) {
                MultiItemBean.Label label = labelList.get(i);
                TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_review_fit_text, binding.tagFlexbox, false);
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        toggleLabel((TextView) v);
                        // Quality labels go to the bean's own quality_services list rather than to
                        // submitParams, and the last chip has no special role here.
                        if (bean.quality_services.contains(label.getIndex())) {
                            bean.quality_services.remove(Integer.valueOf(label.getIndex()));
                        } else {
                            bean.quality_services.add(label.getIndex());
                        }
                        ClickTracker.trackViewClick(v);
                    }
                });
                view.setText(label.getLabelName());
                binding.tagFlexbox.addView(view);

                if (bean.quality_services.contains(label.getIndex())) {
                    toggleLabel((TextView) binding.tagFlexbox.getChildAt(i));
                }
            }

            ResourceUtils.setVisible(binding.ratingLayout, bean.isNeedSelectFit());
            ResourceUtils.setVisible(binding.divider1, bean.isNeedSelectFit());
            if (bean.isNeedSelectFit()) {
                // On a bean's first bind the option whose value is 2 is shown and stored as
                // fit_option_selected; later binds show the stored option. If no option matches,
                // both are left as they were.
                boolean firstFitBind = fitDefaulted.add(bean);
                for (ReviewCheckBean.ClothesOption s : bean.clothing_option_size) {
                    if (firstFitBind ? s.value == 2 : s.value == bean.fit_option_selected) {
                        binding.discountText.setText(s.name);
                        bean.fit_option_selected = s.value;
                        break;
                    }
                }
            }
            binding.discountText.setOnClickListener(v -> onFitClick(binding, bean, v));

            // Removes every child but the last before the previews are added again, so previews
            // from a bean the holder showed earlier do not pile up. The remaining child is the one
            // that addPostImages leaves out of its count.
            if (binding.tagLayout.getChildCount() > 1) {
                binding.tagLayout.removeViews(0, binding.tagLayout.getChildCount() - 1);
            }

            addPostImages(bean.selectToPost, binding);
            binding.actionLayout.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Six or more children means at least five images besides the kept child, so
                    // the add request is dropped.
                    if (binding.tagLayout.getChildCount() > 5) {
                        ClickTracker.trackViewClick(v);
                        return;
                    }
                    if (null != submitListener) {
                        submitListener.onReviewItemClick(v, items.get(position));
                    }
                    ClickTracker.trackViewClick(v);
                }
            });

            // The listener is detached while bean.rate is restored, so the restore neither clamps
            // the rating nor changes label visibility.
            holder.ratingBar.setOnRatingBarChangeListener(null);
            holder.ratingBar.setRating(bean.rate);
            holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @SensorsDataInstrumented
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // A rating of 0 is raised to one star. bean.rate then reads the bar back
                    // instead of using rating, so it stores 1, not 0.
                    if(rating <= 0){
                        ratingBar.setRating(1);
                    }
                    bean.rate = ratingBar.getRating();
                    if (rating <= 3.0f) {
                        binding.tagFlexbox.setVisibility(View.VISIBLE);
                        binding.divider3.setVisibility(View.VISIBLE);
                    } else {
                        binding.tagFlexbox.setVisibility(View.GONE);
                        binding.divider3.setVisibility(View.GONE);
                    }
                    ClickTracker.trackViewClick(ratingBar);
                }
            });

            // Watchers are pointed at this bean before any setText below, so the text being loaded
            // goes into this bean and not into the bean the recycled holder showed before.
            for (Map.Entry<String, ItemViewHolder.BeanTextWatcher> item : holder.watchers.entrySet()) {
                item.getValue().setBean(bean);
            }

            holder.commentEdit.setText(bean.comment);
            // Places the cursor after the loaded comment instead of at the start.
            if (holder.commentEdit.getText().length() > 0) {
                holder.commentEdit.setSelection(holder.commentEdit.getText().length());
            }
            bindItemFields(binding, bean);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        switch (viewType) {
            case 230:
            case 231:
                return new ServiceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_service_review, parent, false));
            case 232:
                return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_service_content, parent, false));
            case 234:
                return new SubmitViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_write_review_submit, parent, false));
            default:
                ReviewFormBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_product_review, parent, false);
                binding.getRoot().setLayoutParams(layoutParams);
                return new ItemViewHolder(binding);
        }
    }

    @Override
    public int getDataViewType(int position) {
        // The MultiItemBean's own type is the view type, so the same numeric codes drive
        // createDataViewHolder and the type checks in the binders.
        MultiItemBean item = items.get(position);
        return item.getType();
    }

    /**
     * The listener is only stored here. While none is set, submission and image-add requests are
     * skipped without any message.
     */
    public void setSubmitListener(ReviewSubmitListener submitListener) {
        this.submitListener = submitListener;
    }
}
