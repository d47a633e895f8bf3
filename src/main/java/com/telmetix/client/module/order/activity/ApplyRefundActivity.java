/*
 * Shows an order summary and a list of refund reasons, then submits the chosen reason with
 * optional free text as a refund request. start packs the order id and an OrderTemp summary into
 * the Intent, and init reads them back, fills the summary views and builds one RadioButton per
 * RefundOption, keeping the option value as the button's tag. The checked-change listener copies
 * that tag into selectedValue, which submitRefund requires before it calls
 * ApiRequests.refundOrder. Views are looked up in initListeners and used in initData and init, so
 * those callbacks depend on the lookups having run first.
 */
package com.telmetix.client.module.order.activity;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.ApiRequests;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;
import org.greenrobot.eventbus.EventBus;
import app.model.holder.OrderStatusChangedEvent;
import app.util.DeviceInfoUtil;
import app.util.DialogUtils;
import app.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 申请退款界面
 */
public class ApplyRefundActivity extends BaseActivity {

    private TextView orderStatusView;
    private TextView orderDateView;
    private TextView orderNoView;
    private TextView orderTotalView;
    private RadioGroup optionGroup;
    private EditText reasonInput;
    private TextView submitView;
    private String orderId;//当前订单Id

    /**
     * Null until a reason is picked; submitRefund treats null or empty as no choice and sends
     * nothing.
     */
    private String selectedValue; // 选中退款原因Value

    private Toolbar toolbar;

    /**
     * The empty list created here is replaced in init before any option is added.
     */
    private ArrayList<RefundOption> refundOptions = new ArrayList<>();

    /**
     * Keeps selectedValue in step with the checked button and reports the change to ClickTracker.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @SensorsDataInstrumented
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // When nothing is checked the id is -1, findViewById returns null, and selectedValue
            // keeps its previous value.
            RadioButton rb = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
            if (rb != null) {
                // Reads the tag set in init, so checking the second button stores "2".
                selectedValue = rb.getTag().toString();
            }
            ClickTracker.trackCheckedChanged(group, checkedId);
        }
    };

    /**
     * 提交退款申请
     */
    private void submitRefund() {

        if(TextUtils.isEmpty(selectedValue)) {
            ToastUtils.showShortToast(getString(R.string.refund_reason_unselect));
        }else{

            // The typed reason is optional; it is trimmed and may be sent as an empty string.
            String orderReason = reasonInput.getText().toString().trim();
            mDialogHelper.show();
            ApiRequests.refundOrder(mContext, orderId, selectedValue, orderReason, new RequestCallback<String>() {
                @Override
                public void onFailure(ApiResult result, Throwable e) {
                    // The response can arrive after the screen has closed, so no dialog or view is
                    // touched unless the activity is still alive.
                    if (!DeviceInfoUtil.isActivityAlive(ApplyRefundActivity.this))
                        return;
                    mDialogHelper.dismiss();
                    // Shows the server's extraInfo text, and pressing the button closes this
                    // screen instead of leaving the user on the form.
                    DialogUtils.showInfoDialogString(mContext, getString(R.string.dialog_warn), result.extraInfo, getString(R.string.dialog_iknow), new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }

                @Override
                public void onStart(ApiResult result) {
                }

                @Override
                public void onSuccess(String s, ApiResult result) {
                    if (!DeviceInfoUtil.isActivityAlive(ApplyRefundActivity.this))
                        return;
                    mDialogHelper.dismiss();

                    ToastUtils.showShortToast(getString(R.string.refund_success));
                    // Lets other screens holding order data know that this order's status has
                    // changed before this screen closes.
                    EventBus.getDefault().post(new OrderStatusChangedEvent());
                    finish();
                }

            });
        }
    }


    /**
     * One refund reason: title is the text shown on the RadioButton, value is the code sent to the
     * server.
     */
    public static class RefundOption implements Serializable {

        public String title;
        public String value;

        RefundOption(String title, String value) {
            this.title = title;
            this.value = value;
        }
    }

    /**
     * 点击进入申请退款界面
     *
     * @param orderId       当前订单Id
     * @param viewSkipModel 当前订单对象
     */
    public static void start(Context context, String orderId, OrderTemp viewSkipModel) {
        // The keys "orderId" and "orderInfo" must match those read back in init.
        Intent intent = new Intent(context, ApplyRefundActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderInfo", viewSkipModel);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Needs toolbar and submitView already assigned by initListeners, or these calls throw a
        // NullPointerException.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                finish();
                ClickTracker.trackViewClick(v);
            }
        });
        // Routed through this activity's onClick, which starts the submission when the id is
        // tvSubmit.
        submitView.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title_apply_refund));

        reasonInput = findViewById(R.id.etContent);
        orderStatusView = findViewById(R.id.tvOrderStatus);
        orderDateView = findViewById(R.id.tvOrderDate);
        orderNoView = findViewById(R.id.tvOrderNo);
        orderTotalView = findViewById(R.id.tvOrderTotal);
        optionGroup = findViewById(R.id.rbOptions);
        submitView = findViewById(R.id.tvSubmit);
    }

    @Override
    protected void init() {
        orderId = getIntent().getStringExtra("orderId");
        // Null when no summary was passed; the four summary views then keep their layout text.
        OrderTemp viewSkipModel = (OrderTemp) getIntent().getSerializableExtra("orderInfo");
        //设置当前订单Status、Data、No、Total
        if (viewSkipModel != null) {
            orderStatusView.setText(viewSkipModel.mOrderName);
            orderDateView.setText(viewSkipModel.mOrderDate);
            orderNoView.setText(viewSkipModel.mOrderNo);
            orderTotalView.setText(viewSkipModel.mOrderTotal);
        }
        //允许EditText多行输入并自动换行
        reasonInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        reasonInput.setGravity(Gravity.TOP);
        reasonInput.setSingleLine(false);
        reasonInput.setHorizontallyScrolling(false);
        //初始化退款原因
        refundOptions = new ArrayList<>();
        // The values "1" to "4" become button tags and are the codes submitRefund sends.
        refundOptions.add(new RefundOption(getString(R.string.refund_option1), "1"));
        refundOptions.add(new RefundOption(getString(R.string.refund_option2), "2"));
        refundOptions.add(new RefundOption(getString(R.string.refund_option3), "3"));
        refundOptions.add(new RefundOption(getString(R.string.refund_option4), "4"));
        //初始化退款RadioButton
        optionGroup.removeAllViews();
        // One LayoutParams object is shared by all four buttons, so every button gets the same
        // margins.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        int paddingSize = (int) getResources().getDimension(R.dimen.dp_8);
        int i = 1;
        for (RefundOption option : refundOptions) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setButtonDrawable(R.drawable.cb_circle);
            radioButton.setPadding(paddingSize, 0, 0, 0);
            radioButton.setTextColor(ContextCompat.getColor(mContext, R.color.common_black_66_color));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            radioButton.setText(option.title);
            radioButton.setTag(option.value);
            // Gives the buttons ids 101 to 104 so the RadioGroup can track which one is checked.
            radioButton.setId(100 + i);
            i++;
            params.leftMargin = paddingSize;
            params.topMargin = paddingSize;
            params.rightMargin = paddingSize;
            optionGroup.addView(radioButton, params);
        }
        optionGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tvSubmit) {//提交退款申请
            submitRefund();
        }
        ClickTracker.trackViewClick(view);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_apply_refund);
    }

    /**
     * Order summary passed through the Intent as a Serializable extra; the outer activity reads
     * its private fields directly.
     */
    public static class OrderTemp implements Serializable {
        private String mOrderName;
        private String mOrderDate;
        private String mOrderNo;
        private String mOrderTotal;

        public OrderTemp(String name, String date, String no, String total) {
            mOrderName = name;
            mOrderDate = date;
            mOrderNo = no;
            mOrderTotal = total;
        }
    }

}
