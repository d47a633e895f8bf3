/*
 * A suggestion form where the user enters a message and an email, attaches up to five images and
 * submits them. Picked images go into postImages, and refreshImageList rebuilds their previews. A
 * tap on submit validates the form and uploads every image that has no server imageName yet. It
 * then calls submitReview once the shared uploadedCount reaches uploadTotal, or at once when
 * nothing is pending. submitReview sends the text, email and image names, and the screen closes
 * four seconds after success; popupShowing lets back close the photo popup first.
 */
package com.telmetix.client.module.rate.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.account.UserPrefs;
import app.api.ApiRequests;
import app.api.ImageUploader;
import app.config.ServerConfig;
import app.databinding.AddressInputBinding;
import app.databinding.ImagePreviewBaseBinding;
import app.dialog3.ProgressUtils;
import app.feed.ToolbarUtil;
import app.glide.GlideAccess;
import app.util.CollectionUtils2;
import app.util.DeviceInfoUtil;
import app.util.DisplayUtils;
import app.util.EventTracker;
import app.util.JsonUtils;
import app.util.LanguageUtils;
import app.util.ResourceUtils;
import app.util.StringUtils2;
import app.util.ToastUtils;

import apiresult.ApiResult;

import renveno.visualanalytics.ClickTracker;

import callback.RequestCallback;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.uitl.TakePhotoHelper;
import com.telmetix.client.R;
import com.telmetix.client.module.account.activity.BaseUploadActivity;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.common.bean.PostImageBean;
import com.telmetix.client.module.common.view.PhotoSelectPopup;
import com.telmetix.client.module.settings.activity.CustomerServiceActivity;
import com.telmetix.client.views.SpannableTextBuilder;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * app 建议
 */
public class AppSuggestionActivity extends BaseUploadActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AppSuggestionActivity.class);
        context.startActivity(intent);
    }

    /**
     * The binding is set in initViews, and init, the handlers and refreshImageList all read views
     * from it, so initViews must run before them.
     */
    AddressInputBinding binding;

    /**
     * Created on the first showImagePopup call and reused after that.
     */
    private PhotoSelectPopup photoSelectPopup;
    /**
     * Images in pick order, each with its local path and, once uploaded, its server imageName. The
     * list size limits further picks to five in total.
     */
    public List<PostImageBean> postImages = new ArrayList<>();
    /**
     * True while the photo popup is shown. showImagePopup sets it, and each popup choice or a back
     * press clears it.
     */
    private boolean popupShowing = false;

    /**
     * Counters for one submit round: uploadTotal is the number of pending images, and each
     * upload's onStart adds one to uploadedCount.
     */
    private int uploadedCount = 0;
    private int uploadTotal = 0;

    @Override
    protected void initViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_app_suggestion);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void init() {
        ToolbarUtil.setupToolbarTitleRes(this, R.string.title_app_suggest);
        binding.setClickListener(this);

        // Starts the image counter at 0/5, in the same format that refreshImageList and the delete
        // handler write later.
        binding.errorText.setText(StringUtils2.concat(String.valueOf(0), "/", "5"));

        // Fills the character-count hint with 0. afterTextChanged rewrites it with the current
        // length, so typing 12 characters shows 12.
        binding.hintText.setText(String.format(mContext.getString(R.string.review_text_count_holder), String.valueOf(0)));
        binding.firstInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                          int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1,
                                      int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                binding.hintText.setText(String.format(mContext.getString(R.string.review_text_count_holder), String.valueOf(editable.length())));
            }


        });

        UserBean userBean = new UserPrefs(mContext).loadUser();

        // Prefills the email only for a logged-in user whose stored email is not empty; otherwise
        // the field keeps its layout content.
        if (userBean.isLoginIn() && !TextUtils.isEmpty(userBean.getEmail())) {
            binding.secondInput.setText(userBean.getEmail());
        }


        // Builds the label from plain grey text plus a clickable segment that opens the customer
        // service screen.
        SpannableString span = new SpannableTextBuilder()
                .addText(getString(R.string.suggest_app_bottom_left_part) + " ", ResourceUtils.getColor(R.color.common_black_66_color))
                .addSegment(new SpannableTextBuilder.Segment.Builder()
                        .setType(2)
                        .setText(getString(R.string.contact_us_submit_message))
                        .setColor(ResourceUtils.getColor(R.color.common_black_66_color))
                        .setClickListener(new android.view.View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                CustomerServiceActivity.start(mContext);
                                ClickTracker.trackViewClick(v);
                            }

                        })
                        .build())
                .build();
        // LinkMovementMethod lets the clickable span receive taps; without it the segment would
        // show but not react.
        binding.labelTv.setMovementMethod(LinkMovementMethod.getInstance());
        binding.labelTv.setText(span);

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open photo popup and keeps the screen; only the next back press
        // reaches the default handling.
        if (popupShowing) {
            photoSelectPopup.dismiss();
            popupShowing = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        // When isClickable is false, the tap is tracked and nothing else runs.
        if (!isClickable) {
            ClickTracker.trackViewClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.layoutAddImage:
                showImagePopup();
                break;

            // 提交
            case R.id.tvSubmit:
                if (validateForm()) {
                    List<PostImageBean> temp = new ArrayList<>();

                    for (PostImageBean postImage : postImages) {
                        if (StringUtils2.isBlank(postImage.local_image_uri)) {
                            // Stops at the first image that has no local path, so later images are
                            // not checked. For example, with [A, blank, C] only A is considered.
                            break;
                        }

                        // 未上传成功图片
                        if (!postImage.uploading || StringUtils2.isBlank(postImage.imageName)) {
                            temp.add(postImage);
                        }
                    }

                    if (CollectionUtils2.isEmpty(temp)) {
                        submitReview();
                    } else {
                        // The counters are reset before any upload starts so this round counts
                        // against its own total. For example, 2 pending images give uploadTotal 2,
                        // and the dialog then reads 1/2 and 2/2.
                        uploadedCount = 0;
                        uploadTotal = temp.size();
                        mDialogHelper.show();
                        for (PostImageBean postImage : temp) {
                            uploadImage(postImage);
                        }
                    }
                }
                break;

            default:
                break;
        }
        ClickTracker.trackViewClick(v);
    }

    @Override
    public void takeSuccess(TResult result) {
        if (mContext != null) {
            // Reapplies the app language to the context before the new images are added.
            LanguageUtils.initLanguage(mContext);
        }

        List<TImage> images = result.getImages();
        // 需要反向设置，图片才会按照原样展示
        Collections.reverse(images);
        for (TImage tImage : images) {
            PostImageBean image = new PostImageBean();
            // Uses the compressed file when its path is not empty, otherwise the original path.
            if (!TextUtils.isEmpty(tImage.getCompressPath())) {
                image.local_image_uri = tImage.getCompressPath();
            } else {
                image.local_image_uri = tImage.getOriginalPath();
            }
            image.uploading = true;
            // Reversing and then inserting each image at index 0 keeps the picked order at the
            // front. Picks [A, B, C] reverse to [C, B, A] and end up as [A, B, C, older images].
            postImages.add(0, image);
        }
        refreshImageList();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Logger.warn("TokePhoto", "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Logger.warn("TokePhoto", getResources().getString(R.string.msg_operation_canceled));
    }

    private void uploadImage(final PostImageBean image) {
        // The callback updates this same bean in place through the captured final reference.
        ImageUploader.uploadArticleImage(mContext, image.local_image_uri, new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult result) {
                // All uploads in one round share uploadedCount. The upload whose onStart brings it
                // up to uploadTotal closes the dialog and calls submitReview.
                uploadedCount++;
                mDialogHelper.updateMessage(uploadedCount + "/" + uploadTotal);

                // 所有图片上传完成之后提交表单
                if (uploadedCount >= uploadTotal) {
                    mDialogHelper.dismiss();
                    submitReview();
                }
            }

            @Override
            public void onSuccess(String s, ApiResult result) {
                try {
                    // Reads result.tip as JSON, takes its "result" string and parses it as a
                    // PostImageBean to copy back imageName. A missing key is logged as an HTTP
                    // error and any parse exception is logged; in both cases imageName stays
                    // blank, so the image stays pending for the next submit.
                    JSONObject jsonObject = new JSONObject(result.tip);
                    if (jsonObject.has("result")) {
                        String resultJson = jsonObject.optString("result");
                        PostImageBean imageBean = JsonUtils.fromJson(resultJson, PostImageBean.class);

                        image.imageName = imageBean.imageName;
                        image.uploading = true;
                    } else {
                        EventTracker.logHttpError(ServerConfig.apiBaseUrl + "/api/review/uploadReviewImage/", "", getClass().getSimpleName() + ":result is null");
                    }
                } catch (Exception ex) {
                    EventTracker.logCatchExceptionLog(getClass().getSimpleName(), ex.toString());
                    Logger.error(ex.toString());
                }
            }

            @Override
            public void onFailure(ApiResult result, Throwable t) {
                // Only a toast is shown; the image keeps a blank imageName and remains pending.
                ToastUtils.showLongToastApp(result.extraInfo);
            }

        });
    }

    /**
     * 表单验证
     */
    private boolean validateForm() {
        // The checks run in order and stop at the first failure, which shows a single toast and
        // returns false.
        String text = binding.firstInput.getText().toString().trim();
        String email = binding.secondInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showLongToastApp(getString(R.string.contact_us_message_empty));
            return false;
        }
        // The trimmed message must be 2 to 500 characters long, inclusive. "a" fails, and so does
        // a 501-character text; the toast receives the bounds 2 and 500.
        if (text.length() > 500 || text.length() < 2) {
            ToastUtils.showLongToastApp(getString(R.string.contact_us_message_error, 2, 500));
            return false;
        }

        if (TextUtils.isEmpty(email)) {
            ToastUtils.showLongToastApp(getString(R.string.contact_us_email_address_empty));
            return false;
        }
        if (!StringUtils2.isValidEmail(email)) {
            ToastUtils.showLongToastApp(getString(R.string.contact_us_email_invalid));
            return false;
        }

        return true;
    }


    private void showImagePopup() {
        // Returns without showing anything once the activity is reported not alive.
        if (!DeviceInfoUtil.isActivityAlive(this)) {
            return;
        }

        // The popup and its listener are built once; later calls only show the popup again.
        if (photoSelectPopup == null) {
            photoSelectPopup = new PhotoSelectPopup(mContext, binding.getRoot());
            photoSelectPopup.setListener(new PhotoSelectPopup.PhotoSelectListener() {
                @Override
                public void onCancel() {
                    // Every choice clears popupShowing, so back does not try to dismiss a popup
                    // that is already closed.
                    popupShowing = false;
                }

                @Override
                public void onGallery() {
                    popupShowing = false;
                    pickImages();
                }

                @Override
                public void onCamera() {
                    popupShowing = false;
                    pickSingleImage();
                }

            });
        }
        popupShowing = true;
        photoSelectPopup.show();
    }

    /**
     * 选择图片
     */
    private void pickImages() {
        int width = DisplayUtils.getDisplayWidth(mContext);
        int height = DisplayUtils.getDisplayHeight(mContext);
        int minSize = Math.min(width, height);

        // Allows only the slots left out of five; for example, 2 images already picked allow 3
        // more.
        int maxCount = 5 - postImages.size();

        TakePhotoHelper.initTakePhoto(getTakePhoto(), width, height, maxCount, 500 * 1024, true, false, false);
    }

    /**
     * 选择图片
     */
    private void pickSingleImage() {
        int width = DisplayUtils.getDisplayWidth(mContext);
        int height = DisplayUtils.getDisplayHeight(mContext);

        int minSize = Math.min(width, height);

        // Passes the shorter display side as both sizes with a count of one, so a 1080 by 2340
        // display gives 1080 by 1080.
        TakePhotoHelper.initTakePhoto(getTakePhoto(), minSize, minSize, 1, true);
    }

    private void refreshImageList() {
        final ViewGroup tagFlexbox = binding.tagFlexbox;
        // Removes every child except the last one, which is kept, and then rebuilds all previews
        // from postImages.
        if (tagFlexbox.getChildCount() > 1) {
            tagFlexbox.removeViews(0, tagFlexbox.getChildCount() - 1);
        }

        for (PostImageBean image : postImages) {
            // Null entries and entries without a local path get no preview.
            if (image == null || StringUtils2.isBlank(image.local_image_uri)) {
                continue;
            }

            final ImagePreviewBaseBinding previewBinding = DataBindingUtil
                    .inflate(LayoutInflater.from(mContext), R.layout.item_review_post_image, tagFlexbox, false);

            // Loads the local file through its file URI with the memory cache skipped.
            GlideAccess.withContext(mContext)
                    .load(Uri.fromFile(new File(image.local_image_uri)).toString()).skipMemoryCache(true)
                    .into(previewBinding.ivPic);

            // Removes both the view and the bean, so the counter, pickImages' free slots and the
            // next upload round all shrink together. The add container is shown again because a
            // slot is now free.
            previewBinding.ivDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    tagFlexbox.removeView(previewBinding.getRoot());
                    postImages.remove(image);

                    binding.errorText.setText(StringUtils2.concat(String.valueOf(tagFlexbox.getChildCount() - 1), "/", "5"));
                    binding.containerLayout.setVisibility(View.VISIBLE);
                    ClickTracker.trackViewClick(v);
                }
            });
            // Each preview is inserted at index 0, ahead of earlier previews and the kept child.
            // So postImages [A, B, C] show as C, B, A followed by the kept child.
            tagFlexbox.addView(previewBinding.getRoot(), 0);
        }

        // The count excludes the kept child, so 3 previews read "3/5". The add button shows only
        // while the container holds fewer than 5 previews.
        binding.errorText.setText(StringUtils2.concat(String.valueOf(tagFlexbox.getChildCount() - 1), "/", "5"));
        ResourceUtils.setVisible(binding.containerLayout, tagFlexbox.getChildCount() - 1 < 5);
    }

    // 表单提交
    private void submitReview() {
        mDialogHelper.show();
        String first = binding.firstInput.getText().toString().trim();
        String second = binding.secondInput.getText().toString().trim();
        List<String> imgNames = new ArrayList<>();
        // Sends the imageName of every image in postImages order, one entry per image.
        for (PostImageBean image : postImages) {

            imgNames.add(image.imageName);
        }

        // 提交表单
        ApiRequests.submitAppSuggestion(mContext, first, second, imgNames, new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult result) {
                // The progress dialog closes when the request starts; success and failure then
                // show their own feedback.
                mDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(String s, ApiResult result) {

                ProgressUtils.showSubmitSuccess(mContext);

                // Closes the screen four seconds after the success message, on the main thread.
                io.reactivex.Observable.timer(4L, TimeUnit.SECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(aLong -> finish());
            }

            @Override
            public void onFailure(ApiResult result, Throwable t) {
                ToastUtils.showLongToastApp(result.extraInfo);
            }


        });
    }
}
