/*
 * Shows shipment tracking details for one order from a `TrackBean` passed as a serializable intent
 * extra. `initViews` binds the views. `init` fills each text field and hides any row whose field
 * is null or empty. It then renders the `to_event` list as a vertical timeline in
 * `fillTrackSteps`; when that list is empty, it shows an empty view with the bean's message.
 * `onClick` opens the shipping help page from the underlined help text.
 */
package com.telmetix.client.module.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.order.bean.TrackBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config.ServerConfig;
import app.deeplink.UrlLauncher;
import app.util.StringUtils2;
import app.util.ToastUtils;
import renveno.visualanalytics.ClickTracker;

import java.util.ArrayList;

public class TrackShipmentActivity extends BaseActivity {

  private TextView statusText;
  private TextView trackNumberText;
  private TextView shippingMethodText;
  private TextView shipTimeText;
  private TextView carriersText;
  private TextView carriersPhoneText;
  private TextView destinationText;
  private LinearLayout trackStatusLayout;
  private LinearLayout trackNumberLayout;
  private LinearLayout shippingMethodLayout;
  private LinearLayout shipTimeLayout;
  private LinearLayout carriersLayout;
  private LinearLayout carriersPhoneLayout;
  private LinearLayout destinationLayout;
  private TextView helpText;
  private View toCountryView;
  private LinearLayout toStepLayout;
  private TrackBean trackBean;
  private View emptyView;
  private TextView messageText;

  /**
   * targetView is the container whose visibility is toggled, and sourceList is the layout that
   * gets one row per event. A null or empty list only hides the container, leaving any existing
   * rows in place.
   */
  private void fillTrackSteps(View targetView, ArrayList<TrackBean.TrackEvent> targetList,
                              LinearLayout sourceList) {
    if (targetList == null || targetList.size() == 0) {
      targetView.setVisibility(View.GONE);
      return;
    }
    targetView.setVisibility(View.VISIBLE);
    // Old rows are removed first, so calling this again rebuilds the timeline instead of adding to
    // it.
    sourceList.removeAllViews();
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    for (int i = 0; i < targetList.size(); i++) {
      TrackBean.TrackEvent trackEvent = targetList.get(i);
      View itemView = View.inflate(mContext, R.layout.item_track_step, null);
      TextView tvContent = itemView.findViewById(R.id.tvContent);
      TextView tvDate = itemView.findViewById(R.id.tvDate);
      ImageView ivStep = itemView.findViewById(R.id.ivStep);
      View line = itemView.findViewById(R.id.line);
      // Each row starts with common_black_99_color; only the first row, or the only row, is
      // switched to common_black_66_color below.
      tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.common_black_99_color));
      tvDate.setTextColor(ContextCompat.getColor(mContext, R.color.common_black_99_color));
      // Event, Place2 and Place are joined with a space after each non-empty part. For example,
      // "Arrived", "" and "Hub" give "Arrived Hub".
      StringBuffer stringBuffer = new StringBuffer();
      stringBuffer.append(trackEvent.Event);
      if (!TextUtils.isEmpty(trackEvent.Event)) {
        stringBuffer.append(" ");
      }
      stringBuffer.append(trackEvent.Place2);
      if (!TextUtils.isEmpty(trackEvent.Place2)) {
        stringBuffer.append(" ");
      }
      stringBuffer.append(trackEvent.Place);
      tvContent.setText(stringBuffer.toString());
      tvDate.setText(trackEvent.Time);

      //only one step
      if (targetList.size() == 1) {
        tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.common_black_66_color));
        tvDate.setTextColor(ContextCompat.getColor(mContext, R.color.common_black_66_color));
        ivStep.setBackgroundResource(R.drawable.ico_step_circle);
      } else if (i == 0) {
        //first step
        tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.common_black_66_color));
        tvDate.setTextColor(ContextCompat.getColor(mContext, R.color.common_black_66_color));
        ivStep.setBackgroundResource(R.drawable.ico_step_start);
      } else if (i == targetList.size() - 1) {
        //last step
        ivStep.setBackgroundResource(R.drawable.ico_step_end);
        line.setVisibility(View.INVISIBLE);
      } else {
        //middle step
        ivStep.setBackgroundResource(R.drawable.ico_step_middle);
      }

      // The connector line is hidden on the last row in every case, including a single event,
      // which the branch above does not cover.
      if (i == targetList.size() - 1) {
        line.setVisibility(View.INVISIBLE);
      }
      sourceList.addView(itemView, layoutParams);
    }
  }

  public static void start(Context context, TrackBean trackBean) {
    Intent intent = new Intent(context, TrackShipmentActivity.class);
    // The bean is stored as a serializable extra and read back with getSerializableExtra in init.
    intent.putExtra("TrackInfo", trackBean);
    context.startActivity(intent);
  }

  // BaseActivity has no content-view hook, so initViews calls this first.
  protected void initContentView() {
    setContentView(R.layout.activity_track_shipment);
  }

  @Override
  protected void initViews() {
    initContentView();
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    toolbar.setNavigationOnClickListener(this::onBackClick);
    getSupportActionBar().setTitle(getString(R.string.title_track_shipment));
    statusText = findViewById(R.id.tvTrackStatus);
    trackNumberText = findViewById(R.id.tvTrackNumber);
    shippingMethodText = findViewById(R.id.tvTrackMethod);
    shipTimeText = findViewById(R.id.tvShipTime);
    carriersText = findViewById(R.id.tvCarriers);
    carriersPhoneText = findViewById(R.id.tvCarriersPhone);
    destinationText = findViewById(R.id.tv_destination_country);
    trackStatusLayout = findViewById(R.id.layoutTrackStatus);
    trackNumberLayout = findViewById(R.id.layoutTrackNumber);
    shippingMethodLayout = findViewById(R.id.layoutShipMethod);
    shipTimeLayout = findViewById(R.id.layoutShipTime);
    carriersLayout = findViewById(R.id.layoutCarriers);
    carriersPhoneLayout = findViewById(R.id.layoutCarriersPhone);
    destinationLayout = findViewById(R.id.layoutDestination);
    helpText = findViewById(R.id.tvHelp);
    // Underlines the help text so it reads as a link; onClick handles its tap.
    helpText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    toCountryView = findViewById(R.id.layoutToCountry);
    toStepLayout = findViewById(R.id.layoutToStep);
    emptyView = findViewById(R.id.layoutTrackShipmentEmpty);
    messageText = findViewById(R.id.tvMessage);
  }

  @Override
  protected void initData() {
    helpText.setOnClickListener(this::onClick);
  }

  @Override
  protected void init() {
    // Without the extra, only a toast is shown and the views keep their layout defaults.
    if (getIntent().hasExtra("TrackInfo")) {
      trackBean = (TrackBean) getIntent().getSerializableExtra("TrackInfo");
      if (trackBean == null) {
        // A null bean becomes an empty one, so every row is hidden and the empty view is shown.
        trackBean = new TrackBean();
      }
      statusText.setText(trackBean.orders_status_name);
      trackNumberText.setText(trackBean.track_number);
      shippingMethodText.setText(trackBean.shipping_method);
      shipTimeText.setText(trackBean.shipping_time);
      carriersText.setText(trackBean.carrier_code);
      carriersPhoneText.setText(trackBean.carrier_phone);
      // The destination text is set only when non-empty; when it is empty its row is hidden below
      // anyway.
      if (!TextUtils.isEmpty(trackBean.delivery_country)) {
        destinationText.setText(trackBean.delivery_country);
      }
      trackStatusLayout.setVisibility(
          StringUtils2.isNullOrEmpty(trackBean.orders_status_name) ? View.GONE : View.VISIBLE);
      trackNumberLayout.setVisibility(
          StringUtils2.isNullOrEmpty(trackBean.track_number) ? View.GONE : View.VISIBLE);
      shippingMethodLayout.setVisibility(
          StringUtils2.isNullOrEmpty(trackBean.shipping_method) ? View.GONE : View.VISIBLE);
      shipTimeLayout.setVisibility(
          StringUtils2.isNullOrEmpty(trackBean.shipping_time) ? View.GONE : View.VISIBLE);
      carriersLayout
          .setVisibility(StringUtils2.isNullOrEmpty(trackBean.carrier_code) ? View.GONE : View.VISIBLE);
      carriersPhoneLayout
          .setVisibility(StringUtils2.isNullOrEmpty(trackBean.carrier_phone) ? View.GONE : View.VISIBLE);
      destinationLayout
          .setVisibility(StringUtils2.isNullOrEmpty(trackBean.delivery_country) ? View.GONE : View.VISIBLE);

      fillTrackSteps(toCountryView, trackBean.to_event, toStepLayout);

      // The empty view is shown only when fillTrackSteps hid the timeline for lack of events; it
      // is never hidden here.
      if (toCountryView.getVisibility() == View.GONE) {
        emptyView.setVisibility(View.VISIBLE);
        messageText.setText(trackBean.message);
      }
      // Returning here skips the no-data toast meant for a missing extra.
      return;
    }

    ToastUtils.showLongToastApp(getString(R.string.track_no_data));
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    // The base handler runs first; only tvHelp gets extra handling, and the click is recorded for
    // every view.
    super.onClick(v);
    switch (v.getId()) {
      case R.id.tvHelp:
        // Opens the shipping FAQ path built on the mobile host from ServerConfig.
        UrlLauncher.openUrl(mContext,
            ServerConfig.buildMobileUrl("/help_center/shipping-faq157.html?cat_id=157"));
        break;
    }
    ClickTracker.trackClick(v);
  }

  @SensorsDataInstrumented
  private void onBackClick(View view) {
    // Closes the page and then records the back click.
    finish();
    ClickTracker.trackClick(view);
  }
}
