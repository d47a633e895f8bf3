/*
 * Lets the user pick a contact time window from a fixed list built in code, with no network or
 * cache involved. init reads an optional preselected ContactTimeBean from the intent and passes
 * its type to the adapter. It then attaches the list and calls loadContactTimes, which fills the
 * adapter and marks the load as successful straight away. init relies on initListeners having
 * already looked up toolbar and contactTimeList.
 */
package com.telmetix.client.module.address.activity;

import address.ui.ContactTimeAdapter;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.address.bean.ContactTimeBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.decoration.GridEdgeDecoration;

import java.util.ArrayList;
import java.util.List;

public class ContactTimeSelectActivity extends BaseActivity {

    private Toolbar toolbar;
    private PullToRefreshRecyclerView contactTimeList;
    private ContactTimeAdapter contactTimeAdapter;
    /**
     * Optional. Only its type is read, and that type is compared with the values assigned in
     * loadContactTimes.
     */
    private ContactTimeBean selectedContactTime;

    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.toolbar);
        contactTimeList = findViewById(R.id.rv_contact_time);
    }

    @Override
    protected void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(this.mContext.getResources().getString(R.string.address_contact_time));

        if (getIntent().hasExtra("select_contact_time")) {
            selectedContactTime = (ContactTimeBean) getIntent().getSerializableExtra("select_contact_time");
        }

        contactTimeAdapter = new ContactTimeAdapter(this.mContext);
        if (selectedContactTime != null) {
            // For example, a preselected type of 3 corresponds to the 12PM-14PM entry built below.
            contactTimeAdapter.setSelectedType(selectedContactTime.type);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.mContext);
        contactTimeList.getRecyclerView().setLayoutManager(layoutManager);
        contactTimeList.getRecyclerView().setAdapter(contactTimeAdapter);
        // The list never reloads, so swipe refresh is turned off.
        contactTimeList.getLayoutSwipeRefresh().setEnabled(false);

        GridEdgeDecoration gridEdgeDecoration = new GridEdgeDecoration(this.mContext, androidx.core.content.ContextCompat.getColor(this.mContext, android.R.color.transparent), 0);
        contactTimeList.getRecyclerView().addItemDecoration(gridEdgeDecoration);

        loadContactTimes();

    }

    /**
     * Builds five entries in display order with types 1 to 5. The first label comes from resources
     * and the others are fixed strings. Renumbering the types changes which row a passed-in type
     * matches.
     */
    private void loadContactTimes() {
        List<ContactTimeBean> data = new ArrayList<>();
        ContactTimeBean time0 = new ContactTimeBean();
        time0.contactTime = mContext.getResources().getString(R.string.address_all_time);
        time0.type = 1;
        data.add(time0);

        ContactTimeBean time1 = new ContactTimeBean();
        time1.contactTime = "8AM-11AM";
        time1.type = 2;
        data.add(time1);

        ContactTimeBean time2 = new ContactTimeBean();
        time2.contactTime = "12PM-14PM";
        time2.type = 3;
        data.add(time2);

        ContactTimeBean time3 = new ContactTimeBean();
        time3.contactTime = "14PM-17PM";
        time3.type = 4;
        data.add(time3);

        ContactTimeBean time4 = new ContactTimeBean();
        time4.contactTime = "18PM-20PM";
        time4.type = 5;
        data.add(time4);


        contactTimeAdapter.setItems(data);
        // The data is ready synchronously, so LOAD_SUCCESS is set without any LOADING phase.
        contactTimeList.setState(PullToRefreshResultType.LOAD_SUCCESS);
    }


    @Override
    protected void initData() {
        toolbar.setNavigationOnClickListener(this::onBackClick);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_contact_time_select);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finish();
        ClickTracker.trackClick(v);
    }
}
