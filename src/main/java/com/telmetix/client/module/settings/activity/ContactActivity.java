/*
 * Contact form: the user picks a topic fetched from the server, writes a message, gives an email
 * and either types an order number or ticks listed orders, then sends it with optional pictures.
 * loadContactData fills topics and their popup entries, the hint and the order list, and appends
 * the add-picture placeholder that takeSuccess keeps at the end of images. On submit, validateForm
 * gates the send. With pictures, uploadImages checks sizes and starts one upload per file,
 * uploadImage collects the returned names, and the upload callback that completes the count calls
 * submitContact. Without pictures submitContact runs directly, and a successful send closes the
 * screen after three seconds.
 */
package com.telmetix.client.module.settings.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.uitl.TakePhotoHelper;
import com.telmetix.client.R;
import com.telmetix.client.module.account.activity.BaseUploadActivity;
import com.telmetix.client.module.account.activity.MyOrderActivity;
import com.telmetix.client.module.common.bean.PostImageBean;
import com.telmetix.client.module.common.view.PhotoSelectPopup;
import com.telmetix.client.module.order.adapter.PostImageAdapter;
import com.telmetix.client.module.settings.bean.ContactBean;
import com.telmetix.client.module.settings.bean.TopicBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.account.UserPrefs;
import app.adapter.ContactOrderAdapter;
import app.api.ApiRequests;
import app.api.ImageUploader;
import app.config.ServerConfig;
import app.databinding.ContactUsBinding;
import app.dialog3.ProgressUtils;
import app.feed.ToolbarUtil;
import app.tracking4.GaEventTracker;
import app.util.DeviceInfoUtil;
import app.util.DialogUtils;
import app.util.DisplayUtils;
import app.util.EventTracker;
import app.util.ImageFileUtils;
import app.util.JsonUtils;
import app.util.KeyboardUtils;
import app.util.StringUtils2;
import app.util.ToastUtils;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;
import app.logging.Logger;
import ui.CategoryItem;
import ui.TopicPopup;
import ui.TopicSelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Uses mContext, mDialogHelper, isClickable and getTakePhoto from BaseUploadActivity, and gets
 * picker results back through takeSuccess, takeCancel and takeFail.
 */
public class ContactActivity extends BaseUploadActivity {

    private ContactUsBinding binding;

    /**
     * Popup entries for the topics; each entry's position is the index of its TopicBean in topics,
     * so loadContactData rebuilds both lists together.
     */
    private ArrayList<CategoryItem> topicOptions = new ArrayList<>();
    private TopicPopup topicPopup;
    /**
     * Index into topics of the chosen topic, or -1 while none is chosen; validateForm rejects -1
     * before topics.get is called with it.
     */
    private int selectedTopic = -1;
    private List<TopicBean> topics = new ArrayList<>();

    private PostImageAdapter imageAdapter;

    /**
     * Lets the track-order dialog in topicListener appear only once for this screen instance.
     */
    private boolean trackHintShown = false;
    /**
     * Server names of uploaded pictures, appended by uploadImage and sent by submitContact.
     */
    private ArrayList<String> uploadedImageNames = new ArrayList<>();
    /**
     * Shared with imageAdapter, so each change here is followed by notifyDataSetChanged; once
     * loadContactData has started, its last entry is the add-picture placeholder.
     */
    private List<PostImageBean> images = new ArrayList<>();
    private ContactOrderAdapter orderAdapter;
    /**
     * Progress counters shown as "done/total" in the dialog; uploadImages resets both, and the
     * upload that brings uploadedCount up to uploadTotal triggers the send.
     */
    private int uploadedCount = 0;
    private int uploadTotal = 0;
    /**
     * Source tag passed with the message; init changes it to "app-hc" when the intent carries a
     * non-empty "source" extra.
     */
    private String source = "app-service";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The binding is assigned before super.onCreate, so setup code that runs from there can
        // already use it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_contact);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        ToolbarUtil.setupToolbarTitleRes(this, R.string.contact_us_submit_message);

        if (getIntent().hasExtra("source") && !TextUtils.isEmpty(getIntent().getStringExtra("source"))) {
            source = "app-hc";
        }

        String email = new UserPrefs(mContext).loadUser().getEmail();
        if (!TextUtils.isEmpty(email)) {
            if (Pattern.matches("^(facebook|vkauto)@([0-9]+).com$", email)) {
                String inputemail = new UserPrefs(mContext).getString("user_submit_msg_email");
                binding.emailEdit.setText(inputemail);
            } else {
                binding.emailEdit.setText(email);
            }
        }

        // A caller can pre-fill the order number field with the "orderNumber" extra.
        String orderNumber = getIntent().getStringExtra("orderNumber");
        if (!TextUtils.isEmpty(orderNumber)) {
            binding.orderNumEdit.setText(orderNumber);
        }

        topicPopup = new TopicPopup(this, -1);

        imageAdapter = new PostImageAdapter(mContext, images);
        imageAdapter.setMaxCount(3);
        binding.postGrid.setAdapter(imageAdapter);

        orderAdapter = new ContactOrderAdapter(mContext);
        // Vertical scrolling is turned off for the order list, so it never scrolls by itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(orderAdapter);

        binding.contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is on the message field, the parent is told not to intercept
                // touches, so drags scroll the text; ACTION_UP hands touches back. Returning false
                // leaves normal handling to the field.
                if (v.getId() == R.id.etContent) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        // Runs last because its callbacks write to imageAdapter's list and to orderAdapter, which
        // must already exist.
        loadContactData();
    }

    @Override
    protected void initData() {
        // The activity is the click listener for these three views; onClick tells them apart by
        // id.
        binding.topicLayout.setOnClickListener(this);
        binding.submitText.setOnClickListener(this);
        binding.seeMoreText.setOnClickListener(this);
        imageAdapter.setListener(new PostImageAdapter.PostImageListener() {
            @Override
            public void onImageClick(View view, int position, PostImageBean imageBean) {

            }

            @Override
            public void onDeleteClick(View view, int position, PostImageBean imageBean) {
                removeImage(position);
            }

            @Override
            public void onAddClick(View view) {
                showPhotoMenu();
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        super.onClick(view);

        // When the base class has clicks blocked, the click is only tracked.
        if (!isClickable) {
            ClickTracker.trackViewOnClick(view);
            return;
        }

        switch (view.getId()) {
            case R.id.layoutTopicOption:
                topicPopup.showAt(binding.topicLayout, topicOptions, topicListener);
                KeyboardUtils.hideKeyboard(this);
                break;
            case R.id.tv_submit:
                if (validateForm()) {
                    // With the trailing placeholder in images, more than one entry means at least
                    // one picked picture. Only entries with a non-empty local_image_uri are
                    // uploaded, and the last upload callback then calls submitContact.
                    if (images != null && images.size() > 1) {
                        ArrayList<String> imagePaths = new ArrayList<>();
                        for (PostImageBean imageBean : images) {
                            if (!TextUtils.isEmpty(imageBean.local_image_uri)) {
                                imagePaths.add(imageBean.local_image_uri);
                            }
                        }
                        uploadImages(imagePaths);
                    } else {
                        // No picked pictures, so the message goes out at once.
                        submitContact();
                    }
                    GaEventTracker.trackContactUsSubmitClick();
                }
                break;
            case R.id.tvSeeMore:
                // Asks the adapter to refresh its orders and hides the link, so the link works
                // only once.
                if (orderAdapter != null) {
                    orderAdapter.refreshOrders();
                    binding.seeMoreText.setVisibility(View.GONE);
                }
                break;
        }
        ClickTracker.trackViewOnClick(view);
    }

    @Override
    public void takeSuccess(TResult result) {

        // Each picked image uses its compressed path when the picker produced one, otherwise its
        // original path.
        for (TImage image : result.getImages()) {
            PostImageBean item = new PostImageBean();

            if (!TextUtils.isEmpty(image.getCompressPath())) {
                item.local_image_uri = image.getCompressPath();
            } else {
                item.local_image_uri = image.getOriginalPath();
            }

            item.uploading = true;
            // Inserting at size() - 1 keeps the placeholder last: [A, +] becomes [A, B, +]. An
            // empty list, before the placeholder exists, simply gets the image appended.
            if (images.size() == 0) {
                images.add(item);
            } else {
                images.add(images.size() - 1, item);
            }
        }
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void takeCancel() {
        Logger.info("TokePhoto", getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Logger.info("TokePhoto", "takeFail:" + msg);
    }

    /**
     * Checks topic, message, order selection and email in that order, stopping with a toast at the
     * first problem.
     */
    private boolean validateForm() {
        // 判断图片数量
        if (uploadTotal > 4) {
            ToastUtils.showLongToastApp(getString(R.string.contact_us_image_limit));
            return true;
        }


        // phoneNumber here holds the trimmed text of contentEdit, the message body.
        String phoneNumber = binding.contentEdit.getText().toString().trim();
        String email = binding.emailEdit.getText().toString().trim();

        // 判断topic选择
        if (selectedTopic == -1) {
            ToastUtils.showLongToastApp(getString(R.string.contact_us_topic_empty));
            return false;
        }

        // 判断描述信息
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showLongToastApp(getString(R.string.contact_us_message_empty));
            return false;
        }

        // The trimmed length must be 5 to 200: "Hello" (5) passes, "Hi" (2) fails.
        if (phoneNumber.length() > 200 || phoneNumber.length() < 5) {
            ToastUtils.showLongToastApp(getString(R.string.contact_us_message_error, 5, 200));
            return false;
        }

        // 判断订单号和邮箱地址
        TopicBean topicBean = topics.get(selectedTopic);
        if (topicBean.is_pre_sales == 2 && !orderAdapter.hasCheckedOrders()) {
            ToastUtils.showLongToastApp(getString(R.string.contact_us_order_number_empty));
            return false;
        }

        if (TextUtils.isEmpty(email)) {
            ToastUtils.showLongToastApp(getString(R.string.contact_us_email_address_empty));
            return false;
        }

        if (!StringUtils2.isValidEmail(binding.emailEdit.getText().toString())) {
            ToastUtils.showLongToastApp(getString(R.string.contact_us_email_invalid));
            return false;
        }

        return true;
    }

    /**
     * position comes from the adapter callback and indexes images directly, because both share the
     * list.
     */
    private void removeImage(int position) {
        images.remove(position);
        imageAdapter.notifyDataSetChanged();
    }

    private TopicSelectListener topicListener = new TopicSelectListener() {
        @Override
        public void onSelected(CategoryItem category) {
            binding.topicText.setText(category.getName());
            binding.topicText.setSelected(false);
            binding.topicText.setTextColor(mContext.getResources().getColor(R.color.common_black_33_color));
            // The item's position is the topics index set in loadContactData.
            selectedTopic = category.getPosition();
            TopicBean topic = topics.get(selectedTopic);
            // Topic 30 offers a dialog that opens MyOrderActivity with type 3; trackHintShown
            // limits it to the first such pick.
            if (topic.topicId == 30 && trackHintShown == false) {
                trackHintShown = true;
                String trackHint = getString(R.string.contact_us_track_hint);
                DialogUtils.showConfirmDialogWithButtons(mContext, getString(R.string.dialog_info),
                        trackHint, getString(R.string.contact_us_track), getString(R.string.dialog_cancel),
                        new Runnable() {
                            @Override
                            public void run() {
                                MyOrderActivity.startWithType(mContext, 3);
                            }
                        }, null);
            }

            // Switches between the typed order number field and the order list; submitContact
            // reads whichever one matches is_pre_sales.
            if (topic.is_pre_sales == 2) {
                binding.orderNumEdit.setVisibility(View.GONE);
                binding.orderLayout.setVisibility(View.VISIBLE);
            } else {
                binding.orderNumEdit.setVisibility(View.VISIBLE);
                binding.orderLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onChanged(CategoryItem newCategory, CategoryItem oldCategory) {

        }

        @Override
        public void dismiss() {
            binding.topicText.setSelected(false);
        }
    };

    /**
     * Uploads only if every file passes the size limit, then starts one upload per path and leaves
     * the send to the upload callbacks.
     */
    private void uploadImages(ArrayList<String> imagePaths) {
        if (imagePaths == null || imagePaths.size() == 0) {
            return;
        }

        for (int i = 0; i < imagePaths.size(); i++) {
            // The limit is 2 * 1024 * 1024 = 2,097,152 bytes; one larger file stops everything
            // before any counter changes or upload starts.
            if (ImageFileUtils.getFileLength(imagePaths.get(i)) > 2 * 1024 * 1024) {
                ToastUtils.showLongToastApp(getResources().getString(R.string.contact_us_image_too_large));
                return;
            }
        }

        uploadedCount = 0;
        // uploadTotal is set before any upload begins, since each upload callback compares
        // uploadedCount against it.
        uploadTotal = imagePaths.size();
        mDialogHelper.show();
        mDialogHelper.updateMessage(uploadedCount + "/" + uploadTotal);
        for (int i = 0; i < imagePaths.size(); i++) {
            String path = imagePaths.get(i);
            uploadImage(path);
        }
    }

    /**
     * Fetches topics, a hint and the user's orders. Each call adds another placeholder to images
     * in onStart.
     */
    private void loadContactData() {
        mDialogHelper.show();
        ApiRequests.getContactInfo(mContext, new RequestCallback<ContactBean>() {
            @Override
            public void onStart(ApiResult result) {
                mDialogHelper.dismiss();
                addPlaceholderImage();
            }

            @Override
            public void onSuccess(ContactBean contactBean, ApiResult result) {
                // An empty or missing topic list leaves the previous topics in place; a new list
                // resets the choice to none.
                if (contactBean.topicBeans != null && contactBean.topicBeans.size() > 0) {
                    topics = contactBean.topicBeans;
                    selectedTopic = -1;
                    topicOptions = new ArrayList<>();
                    for (int i = 0; i < contactBean.topicBeans.size(); i++) {
                        TopicBean topic = contactBean.topicBeans.get(i);
                        CategoryItem item = new CategoryItem();
                        item.setPosition(i);
                        item.setName(topic.questions_descriptions);
                        topicOptions.add(item);
                    }
                }

                if (!TextUtils.isEmpty(contactBean.hint)) {
                    binding.contactHint.setText(contactBean.hint);
                }

                if (contactBean.orders != null && contactBean.orders.length != 0) {
                    // The "see more" link shows only when there are more than three orders: 5
                    // orders show it, 3 do not.
                    binding.seeMoreText.setVisibility(contactBean.orders.length > 3 ? View.VISIBLE : View.GONE);
                    binding.noOrderText.setVisibility(View.GONE);
                    orderAdapter.setOrders(contactBean.orders);
                } else {
                    binding.seeMoreText.setVisibility(View.GONE);
                    binding.noOrderText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(ApiResult result, Throwable throwable) {

            }
        });
    }

    /**
     * Reads the form, resolves the user name and topic, and posts the message with any uploaded
     * picture names.
     */
    private void submitContact() {
        mDialogHelper.show();
        String phoneNumber = binding.phoneEdit.getText().toString().trim();
        String content = binding.contentEdit.getText().toString().trim();
        String email = binding.emailEdit.getText().toString().trim();
        // "NC_Android" is sent as the user name when nobody is logged in.
        String userName = "NC_Android";
        if (new UserPrefs(mContext).loadUser().isLoginIn()) {
            userName = new UserPrefs(mContext).getString("user_username");
        }
        // Expects selectedTopic to be a valid index, which validateForm checked on both paths that
        // lead here.
        TopicBean topic = topics.get(selectedTopic);
        int topicId = topic.topicId;
        // Every topic but is_pre_sales == 2 sends the typed order number, the field that
        // topicListener shows for it. is_pre_sales == 2 sends the ids ticked in the order list.
        String order_id = topic.is_pre_sales != 2 ? binding.orderNumEdit.getText().toString() : orderAdapter.getCheckedOrderIds();
        ApiRequests.submitSupportArticle(mContext, "" + topicId, content, phoneNumber, email, userName, order_id, uploadedImageNames, source,
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String s, ApiResult result) {
                        ProgressUtils.showSubmitSuccess(mContext);
                        // 三秒后关闭页面
                        io.reactivex.Observable.timer(3, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(n -> {
                            finish();
                        });
                        String wiriteEmail = new UserPrefs(mContext).loadUser().getEmail();
                        if (!TextUtils.isEmpty(wiriteEmail)) {
                            // Keeps the typed email for accounts with a pattern-matching address,
                            // so init can pre-fill it next time.
                            if (Pattern.matches("^(facebook|vkauto)@([0-9]+).com$", wiriteEmail)) {
                                new UserPrefs(mContext).putString("user_submit_msg_email", email);
                            }
                        }
                    }

                    @Override
                    public void onStart(ApiResult result) {
                        mDialogHelper.dismiss();
                    }

                    @Override
                    public void onFailure(ApiResult result, Throwable throwable) {
                        ToastUtils.showLongToastApp(result.extraInfo);
                    }
                });
    }

    private void pickSingleImage() {
        // Both size arguments get the smaller screen side: a 1080 x 2340 display passes 1080,
        // 1080, with a count of one picture.
        int editWidth = DisplayUtils.getDisplayWidth(mContext);
        int editHeight = DisplayUtils.getDisplayHeight(mContext);
        int min = Math.min(editWidth, editHeight);
        TakePhotoHelper.initTakePhoto(getTakePhoto(), min, min, 1, true);
    }

    private void uploadImage(String imagePath) {
        ImageUploader.uploadArticleImage(mContext, imagePath, new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult result) {
                // Every upload's onStart counts toward uploadTotal; the one that makes the counts
                // equal closes the dialog and calls submitContact, so the send happens once per
                // batch.
                uploadedCount++;
                mDialogHelper.updateMessage(uploadedCount + "/" + uploadTotal);
                Logger.debug("ContactActity",uploadedCount+"/"+uploadTotal);
                if (uploadedCount == uploadTotal) {
                    mDialogHelper.dismiss();
                    submitContact();
                }
            }

            @Override
            public void onSuccess(String orgStr, ApiResult result) {
                try {
                    // The reply in result.tip is JSON; its "result" member is parsed into a
                    // PostImageBean whose imageName joins uploadedImageNames.
                    JSONObject jsonObject = new JSONObject(result.tip);
                    if (jsonObject.has("result")) {
                        PostImageBean imageBean = JsonUtils.fromJson(jsonObject.optString("result"), PostImageBean.class);
                        imageBean.local_image_uri = imagePath;
                        imageBean.uploading = true;
                        uploadedImageNames.add(imageBean.imageName);
                    } else {
                        // With no "result" member, no name is added and the upload endpoint path
                        // is logged as an HTTP error.
                        EventTracker.logHttpError(ServerConfig.apiBaseUrl + "/api/review/uploadReviewImage/",
                                "", getClass().getSimpleName() + ":" + "result is null");
                    }
                } catch (Exception e) {
                    // A parse failure is logged, and again no name is added for this picture.
                    EventTracker.logCatchExceptionLog(getClass().getSimpleName(), e.toString());
                    Logger.error(e.toString());
                }
            }

            @Override
            public void onFailure(ApiResult result, Throwable throwable) {
                ToastUtils.showLongToastApp(result.extraInfo);
            }
        });
    }

    private void pickMultipleImages() {
        int editWidth = DisplayUtils.getDisplayWidth(mContext);
        int editHeight = DisplayUtils.getDisplayHeight(mContext);
        // images includes the placeholder: with two pictures it holds 3 entries, so remain is 4 -
        // 3 = 1.
        int remain = 4 - images.size();
        TakePhotoHelper.initTakePhoto(getTakePhoto(), editWidth, editHeight, remain, 500 * 1024, true, false, false);
    }

    /**
     * Built on first use by showPhotoMenu and then reused; gallery leads to pickMultipleImages,
     * camera to pickSingleImage.
     */
    private PhotoSelectPopup photoPicker;

    /**
     * The placeholder has uploading set to false and acts as the add slot that takeSuccess inserts
     * in front of.
     */
    private void addPlaceholderImage() {
        PostImageBean placeholder = new PostImageBean();
        placeholder.uploading = false;
        images.add(placeholder);
        imageAdapter.notifyDataSetChanged();
    }

    private void showPhotoMenu() {
        if (!DeviceInfoUtil.isActivityAlive(this)) {
            return;
        }

        if (photoPicker == null) {
            photoPicker = new PhotoSelectPopup(mContext, binding.rootLayout);
            photoPicker.setListener(new PhotoSelectPopup.PhotoSelectListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onGallery() {
                    pickMultipleImages();
                }

                @Override
                public void onCamera() {
                    pickSingleImage();
                }
            });
        }

        photoPicker.show();
    }
}
