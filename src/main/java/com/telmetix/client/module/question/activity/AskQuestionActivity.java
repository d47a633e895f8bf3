/*
 * Lets the user write a question about a product, pick a topic and submit it. `start` puts the
 * product id and a copy of the topic list in the intent. `init` falls back to one default topic
 * when none arrive, so the topic label is filled from the start. The topic row toggles a popup
 * list that is built on first use. Choosing an entry updates `selectedTopic` and the label. The
 * submit menu item checks the input, calls the API behind a progress dialog, and on success shows
 * the server message, posts `QuestionAskedEvent` and finishes the page after 300 ms.
 */
package com.telmetix.client.module.question.activity;

import popup.BasePopupWindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.account.UserPrefs;
import app.api.ApiRequests;
import event.QuestionAskedEvent;
import app.picker.SingleChoiceAdapter;
import app.util.DeviceInfoUtil;
import app.util.ToastUtils;
import apiresult.ApiResult;
import callback.RequestCallback;
import app.logging.Logger;
import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AskQuestionActivity extends BaseActivity {


    /**
     * Handles no messages of its own. Here it only posts `finishRunnable` after a delay, and
     * `Handler()` binds it to the looper of the thread that builds the activity.
     */
    static class DelayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    private Toolbar toolbar;
    private ImageView dropdownIcon;
    private TextView topicText;
    private EditText contentInput;

    private View topicLayout;
    private BasePopupWindow topicPopup;
    private SingleChoiceAdapter topicAdapter;

    private String productId;
    private ArrayList<String> topics = new ArrayList<>();
    /**
     * Index into `topics`, shared by `init`, the popup's initial highlight and the option
     * listener.
     */
    private int selectedTopic = 0;
    /**
     * Set in `init`. The success callback posts the delayed finish only while the referent is
     * still reachable.
     */
    private WeakReference<DelayHandler> handlerRef;
    private DelayHandler handler = new DelayHandler();
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        renveno.visualanalytics.ClickTracker.trackViewOnClick(v);
    }

    /**
     * Trims both fields and stops with a toast, sending no request, if the content or the topic
     * label is empty. The nickname comes from the stored user. The progress dialog is shown before
     * the request and dismissed in both callbacks.
     */
    private void submitQuestion() {
        String content = contentInput.getText().toString().trim();
        String topic = topicText.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            ToastUtils.showLongToastApp(getString(R.string.ask_question_content_empty));
            return;
        }

        if(TextUtils.isEmpty(topic)){
            ToastUtils.showLongToastApp(getString(R.string.ask_question_topic_unselect));
            return;
        }

        String nickName = new UserPrefs(mContext).loadUser().getNickname();
        mDialogHelper.show();

        ApiRequests.submitQuestion(mContext, content, topic, productId, nickName, new RequestCallback<String>() {
            @Override
            public void onSuccess(String s, ApiResult apiResult) {
                mDialogHelper.dismiss();
                // The finish is scheduled before parsing, so the page still closes even if the
                // parsing below fails.
                if (handlerRef.get() != null) {
                    handlerRef.get().postDelayed(finishRunnable, 300);
                }
                try {
                    // The server message is read from `result.msg` in the raw response text. A
                    // missing `result` object throws inside the try, and then only the log entry
                    // is written: there is no toast and no event.
                    JSONObject json = new JSONObject(apiResult.tip);
                    JSONObject resultJs = json.optJSONObject("result");
                    ToastUtils.showLongToastApp(resultJs.optString("msg"));
                    EventBus.getDefault().post(new QuestionAskedEvent());
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            }

            @Override
            public void onStart(ApiResult apiResult) {

            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable exception) {
                // On failure the dialog closes and the page stays open with the input intact, so
                // the user can submit again.
                ToastUtils.showLongToastApp(apiResult.extraInfo);
                mDialogHelper.dismiss();
            }
        });
    }

    /**
     * Does nothing once the activity is no longer alive. The popup and its adapter are built only
     * on the first call, from `topics` as they are at that moment. Later calls only toggle it.
     */
    private void showTopicPopup() {
        if (!DeviceInfoUtil.isActivityAlive(this)) {
            return;
        }
        if (topicPopup == null) {
            View contentView = View.inflate(mContext, R.layout.popwindow_question_topic, null);

            ListView listView = (ListView) contentView.findViewById(R.id.lv_list);
            String[] array = topics.toArray(new String[]{});
            topicAdapter = new SingleChoiceAdapter(mContext, array);
            topicAdapter.setSelectedPosition(selectedTopic);
            listView.setAdapter(topicAdapter);
            topicAdapter.setListener(new SingleChoiceAdapter.OnOptionClickListener() {
                @Override
                public void onOptionClick(View v, int pos, String e) {
                    // The adapter highlight and `selectedTopic` change together, so reopening the
                    // popup marks the current choice.
                    topicAdapter.setSelectedPosition(pos);
                    topicAdapter.notifyDataSetChanged();
                    topicPopup.dismiss();

                    selectedTopic = pos;
                    dropdownIcon.setImageResource(R.drawable.ico_drop_normal);
                    topicText.setTextColor(getResources().getColor(R.color.common_black_33_color));
                    topicText.setText(topics.get(selectedTopic));
                }
            });

            topicPopup = new BasePopupWindow(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    AskQuestionActivity.this);
            topicPopup.setContentView(contentView);
            topicPopup.setAnimationStyle(R.style.DialogWindowAnimFormTop);
            topicPopup.setBackground(new ColorDrawable(Color.TRANSPARENT));
            topicPopup.setFocusable(true);
            topicPopup.setTouchable(true);
            topicPopup.setOutsideTouchable(true);
            // Resets the arrow and the label color however the popup closes: by choosing an entry,
            // by touching outside it, or by tapping the row again.
            topicPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dropdownIcon.setImageResource(R.drawable.ico_drop_normal);
                    topicText.setTextColor(ContextCompat.getColor(
                            mContext, R.color.common_black_33_color));
                }
            });
        }
        // Opening shows the pressed arrow and colors the label pink. The dismiss listener above
        // undoes both.
        if (topicPopup.isShowing()) {
            topicPopup.dismiss();
        } else {
            topicPopup.showBelow(topicLayout);
            dropdownIcon.setImageResource(R.drawable.ico_drop_pressed);
            topicText.setTextColor(ContextCompat.getColor(
                    mContext, R.color.common_pink_color));
        }
    }

    /**
     * A null topic list becomes empty. Copying into a new `ArrayList` lets any `List` the caller
     * passes be stored in the intent.
     */
    public static void start(Context context, String productId, List<String> topics) {
        Intent intent = new Intent(context, AskQuestionActivity.class);
        intent.putExtra("productId", productId);
        if (topics == null) {
            topics = new ArrayList<>();
        }
        intent.putExtra("topics", new ArrayList<String>(topics));
        context.startActivity(intent);
    }

    /**
     * Finds the views that `init` and `initData` use, so it must run before them.
     */
    @Override
    protected void initListeners() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setTitle(getString(R.string.title_ask_question));

        contentInput = (EditText) findViewById(R.id.etContent);
        topicText = (TextView) findViewById(R.id.tvTopic);
        dropdownIcon = (ImageView) findViewById(R.id.ivDropdown);

        topicLayout = findViewById(R.id.layoutTopic);
    }

    @Override
    protected void init() {
        // `handlerRef` must be set before any submit, because the success callback dereferences
        // it.
        handlerRef = new WeakReference<>(handler);

        productId = getIntent().getStringExtra("productId");
        topics = getIntent().getStringArrayListExtra("topics");
        // With no topics from the caller, a single default topic is used, so
        // `topics.get(selectedTopic)` below cannot fail.
        if (topics == null || topics.size() == 0) {
            topics = new ArrayList<>();
            topics.add(getString(R.string.ask_question_topic_information));
        }

        topicText.setText(topics.get(selectedTopic));
        // Multi-line text that starts at the top and wraps instead of scrolling sideways.
        contentInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        contentInput.setGravity(Gravity.TOP);
        contentInput.setSingleLine(false);
        contentInput.setHorizontallyScrolling(false);
        dropdownIcon.setImageResource(R.drawable.ico_drop_normal);

        topicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                showTopicPopup();
                renveno.visualanalytics.ClickTracker.trackViewOnClick(view);
            }
        });

        // keep the parent from stealing scroll gestures while the content box is being touched
        contentInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the content box is touched, the parent may not intercept the gesture.
                // Lifting the finger gives it back. Returning false leaves normal text handling to
                // the `EditText`.
                if (v.getId() == R.id.etContent) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }

                return false;
            }
        });

        getRouter().setProductId(productId);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_ask_question);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ask_question, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Submit counts as handled here and is not passed to the base class. It is tracked in both
        // branches.
        if(item.getItemId() == R.id.actionSubmit){
            submitQuestion();
            renveno.visualanalytics.ClickTracker.trackMenuItem(this, item);
            return true;
        }

        boolean rt = super.onOptionsItemSelected(item);
        renveno.visualanalytics.ClickTracker.trackMenuItem(this, item);
        return rt;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void initData() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                renveno.visualanalytics.ClickTracker.trackViewOnClick(view);
            }
        });

    }
}
