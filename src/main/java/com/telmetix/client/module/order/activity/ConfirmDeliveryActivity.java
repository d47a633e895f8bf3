/*
 * Collects a delivery date, a star rating, optional problem checkboxes and a written evaluation,
 * and submits them as delivery feedback for the order whose id arrives in the "ordersId" extra.
 * The date field starts at today's date as year-month-day text; tapping it opens a
 * DatePickerDialog seeded by parsing that text, and onDateSet writes the picked date back in the
 * same format. A rating below five shows the checkbox panel and makes the evaluation text
 * required. On success it notifies other screens through EventBus, updates rating and
 * recommendation state, opens ConfirmSuccessActivity and finishes.
 */
package com.telmetix.client.module.order.activity;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.order.bean.ConfirmResultBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.TrackingPageMap;
import app.api.ApiRequests;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;
import org.greenrobot.eventbus.EventBus;
import app.model.holder.OrderStatusChangedEvent;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.util.DialogUtils;
import app.util.RateUtils;
import app.util.StringUtils2;
import app.util.ToastUtils;

import java.util.Calendar;

/**
 * 确认收货界面
 */
public class ConfirmDeliveryActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    private TextView deliveryDateView;
    private RatingBar serviceRating;
    private EditText evaluationInput;
    private TextView submitView;

    private View optionLayout;
    private CheckBox optionACheckBox;
    private CheckBox optionBCheckBox;
    private CheckBox optionCCheckBox;
    private CheckBox optionDCheckBox;
    private CheckBox optionECheckBox;
    private CheckBox optionFCheckBox;

    /**
     * Any rating under five, including 0 and half stars, shows the problem options; a full five
     * hides them.
     */
    private RatingBar.OnRatingBarChangeListener ratingChangeListener = new RatingBar.OnRatingBarChangeListener() {
        @SensorsDataInstrumented
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            if (rating < 5) {
                optionLayout.setVisibility(View.VISIBLE);
            } else {
                optionLayout.setVisibility(View.GONE);
            }
            ClickTracker.trackViewClick(ratingBar);
        }
    };
    private Toolbar toolbar;

    /**
     * Opens the picker on the date currently shown in the field, falling back to today's values
     * for any missing part.
     */
    private void showDatePicker() {

        String dataString = deliveryDateView.getText().toString();

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Kept 1-based here to match the text field; it is turned back to 0-based when written
        // into the Calendar.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (!TextUtils.isEmpty(dataString)) {
            // Splits text such as "Y-M-D" into year, 1-based month and day, in that order.
            String[] dataArray = dataString.split("-");
            year = dataArray.length > 0 ? StringUtils2.objectToInt(dataArray[0]) : year;
            month = dataArray.length > 1 ? StringUtils2.objectToInt(dataArray[1]) : month;
            day = dataArray.length > 2 ? StringUtils2.objectToInt(dataArray[2]) : day;
        }
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.MONTH, month - 1);

        // DatePickerDialog takes a 0-based month, which the Calendar already holds after the
        // subtraction above.
        DatePickerDialog picker = new DatePickerDialog(mContext, this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        picker.show();
    }

    /**
     * 提交确认收货
     */
    private void submitDelivery() {

        final String dateString = deliveryDateView.getText().toString();
        final String contentString = evaluationInput.getText().toString();
        final float rating = serviceRating.getRating();

        // A rating of 0 means no star was chosen, so nothing is submitted.
        if (rating == 0) {
            ToastUtils.showShortToast(getString(R.string.confirm_delivery_service_warn));
            return;
        }
        // Below five stars the evaluation text is required; at five it may be empty.
        if (rating < 5 && TextUtils.isEmpty(contentString)) {
            ToastUtils.showShortToast(getString(R.string.confirm_delivery_evaluation_warn));
            return;
        }

        // Joins the checked option codes with commas; every code except "1" is added with a
        // leading comma.
        StringBuilder optionBuilder = new StringBuilder();
        if (optionACheckBox.isChecked()) {
            optionBuilder.append("1");
        }
        if (optionBCheckBox.isChecked()) {
            optionBuilder.append(",2");
        }
        if (optionCCheckBox.isChecked()) {
            optionBuilder.append(",3");
        }
        if (optionDCheckBox.isChecked()) {
            optionBuilder.append(",4");
        }
        if (optionECheckBox.isChecked()) {
            optionBuilder.append(",5");
        }
        if (optionFCheckBox.isChecked()) {
            optionBuilder.append(",6");
        }

        // Drops a leading comma left when option A is unchecked: B and D give ",2,4", sent as
        // "2,4"; A and C give "1,3"; nothing checked gives "".
        final String optionString = optionBuilder.length() > 0 && optionBuilder.charAt(0) == ',' ? optionBuilder.substring(1) : optionBuilder.toString();//五星中没有的选项

        mDialogHelper.show();
        // The date is sent as the field's text, in the same year-month-day form built by init and
        // onDateSet.
        ApiRequests.submitShippedFeedback(mContext, orderId, dateString, rating, optionString, contentString, new RequestCallback<ConfirmResultBean>() {
            @Override
            public void onFailure(ApiResult result, Throwable e) {
                DialogUtils.showInfoDialogString(mContext, getString(R.string.dialog_warn), result.extraInfo, getString(R.string.dialog_ok), null);
            }

            @Override
            public void onStart(ApiResult result) {
                // The progress dialog is dismissed when the request starts.
                mDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(ConfirmResultBean confirmResultBean, ApiResult result) {
                EventBus.getDefault().post(new OrderStatusChangedEvent());
                // Only a full five-star rating is counted by RateUtils.addFiveStarCount.
                if (rating >= 5) {
                    RateUtils.addFiveStarCount(mContext);
                }

                // Marks the next recommendation page as the confirm-success page so
                // ConfirmSuccessActivity is recorded under that key.
                PageRecord record = RecManager.getCurrentInfo();
                if (record != null) {
                    record.getNext().withCurrentPage(TrackingPageMap.confirmSuccessRecKey);
                }


                ConfirmSuccessActivity.start(mContext, orderId, 0);
                // 反馈成功界面后退出当前
                RateUtils.setAllThanFourStar(rating >= 4);
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        // Both views are handled in onClick, which chooses between submitting and opening the date
        // picker by view id.
        submitView.setOnClickListener(this);
        deliveryDateView.setOnClickListener(this);
        serviceRating.setOnRatingBarChangeListener(ratingChangeListener);
    }

    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                finish();
                ClickTracker.trackViewClick(v);
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_confirm_delivery));
        deliveryDateView = findViewById(R.id.tvDeliveryDate);
        serviceRating = findViewById(R.id.rbService);
        evaluationInput = findViewById(R.id.etEvaluation);
        submitView = findViewById(R.id.tvSubmit);

        optionLayout = findViewById(R.id.layoutOption);
        optionACheckBox = findViewById(R.id.cdOptonA);
        optionBCheckBox = findViewById(R.id.cdOptonB);
        optionCCheckBox = findViewById(R.id.cdOptonC);
        optionDCheckBox = findViewById(R.id.cdOptonD);
        optionECheckBox = findViewById(R.id.cdOptonE);
        optionFCheckBox = findViewById(R.id.cdOptonF);

    }

    private String orderId;//当前订单id

    @Override
    protected void init() {
        // The order id is read from the "ordersId" key, so callers must use that exact key.
        orderId = getIntent().getStringExtra("ordersId");
        Calendar calendar = Calendar.getInstance();
        // Builds today's date with a 1-based month and no zero padding, the form showDatePicker
        // parses back.
        String dateString = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        deliveryDateView.setText(dateString);

        evaluationInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.etEvaluation) {
                    // While a finger is down on the evaluation box, the parent is asked not to
                    // take the gesture, so long text scrolls inside the box.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        // On lift the parent may intercept again, so the surrounding screen can
                        // scroll on the next gesture.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false lets the EditText handle the event itself, keeping focus, cursor
                // and typing.
                return false;
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tvSubmit://提交确认发货信息
                submitDelivery();
                break;
            case R.id.tvDeliveryDate://显示填写发货日期表格
                showDatePicker();
                break;
        }
        ClickTracker.trackViewClick(view);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picker gives a 0-based month, so one is added to keep the text 1-based, which
        // showDatePicker expects.
        String dateString = year + "-" + (month + 1) + "-" + dayOfMonth;
        deliveryDateView.setText(dateString);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_confirm_delivery);
    }

}
