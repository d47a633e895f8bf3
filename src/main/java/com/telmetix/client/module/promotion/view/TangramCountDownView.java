/*
 * Renders a title and a live countdown for a cell. bindEvent records the bind time, and bindData
 * reads the title and the "timePlace" duration in seconds, then registers the view with the
 * TimerSupport service, if the cell's ServiceManager provides one. Each onTick shows the duration
 * minus the time passed since bindEvent, and unbindData unregisters the view so ticks stop.
 */
package com.telmetix.client.module.promotion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.telmetix.client.R;
import com.tmall.wireless.tangram.support.TimerSupport;

import service.ServiceManager;

import cell.BaseCell;

import renderer.CellRenderer;

public class TangramCountDownView extends LinearLayout implements CellRenderer, TimerSupport.OnTickListener {
    public TextView titleView;
    public CountdownView countdownView;

    /**
     * Wall-clock time of the last bindEvent; the countdown is measured from here.
     */
    public long startTimeMillis;
    /**
     * Seconds taken from the cell's "timePlace"; onTick multiplies it by 1000.
     */
    public long durationSeconds;

    public TangramCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void initView() {
        // Inflating with this view as root attaches the layout directly, with no extra addView.
        View itemView = View.inflate(getContext(), R.layout.item_tangram_countdown, this);
        titleView = (TextView) itemView.findViewById(R.id.tvTitle);
        countdownView = (CountdownView) itemView.findViewById(R.id.cvTime);
    }

    @Override
    public void bindEvent(BaseCell cell) {
        setOnClickListener(cell);
        startTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void bindData(BaseCell cell) {
        int pos = cell.index;
        titleView.setText(cell.getString("title"));
        durationSeconds = cell.getLong("timePlace");
        ServiceManager sm = cell.serviceManager;
        if (sm != null) {
            TimerSupport timerSupport = sm.getService(TimerSupport.class);
            // The isRegistered check keeps a rebound view from being registered twice.
            if (timerSupport != null && !timerSupport.isRegistered(this)) {
                timerSupport.register(1, this, true);
            }
        }
    }

    @Override
    public void unbindData(BaseCell cell) {
        ServiceManager sm = cell.serviceManager;
        if (sm != null) {
            TimerSupport timerSupport = sm.getService(TimerSupport.class);
            if (timerSupport != null) {
                timerSupport.unregister(this);
            }
        }
    }

    public TangramCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void onTick() {
        // Remaining time = configured duration minus time elapsed since the view was bound
        long remainTimeMillis = durationSeconds * 1000 - (System.currentTimeMillis() - startTimeMillis);
        // Example: with timePlace 60 and 15 s passed since bindEvent, the value is 60000 - 15000 =
        // 45000 ms.
        countdownView.updateShow(remainTimeMillis);
    }
}
