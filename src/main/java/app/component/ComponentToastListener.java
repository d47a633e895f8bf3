/*
 * Shows a short toast when a component cell is clicked. Base click handling runs first; then the
 * host engine's manager maps the cell's data to its component info. The message holds the
 * component's type and name, the data's "event" value and the cell's tag.
 */
package app.component;

import android.view.View;
import android.widget.Toast;

import engine.ComponentEngine;

import manager.ComponentManager;

import data.ComponentData;

import click.ComponentClickSupport;

import cell.ComponentCell;

import model.ComponentInfo;

/**
 * 点击组件时以 Toast 显示组件信息和事件
 */
public class ComponentToastListener extends ComponentClickSupport {

    private ComponentEngine host;

    public ComponentToastListener(ComponentEngine host) {
        this.host = host;
        setDefaultClickEnabled(true);
    }

    @Override
    public void onComponentClick(View view, ComponentCell data, int position) {
        super.onComponentClick(view, data, position);
        ComponentManager<ComponentData, ?> cps = host.getComponentManager();
        ComponentData cpb = data.componentData;
        // The manager lookup turns the cell's raw data into the component info whose type and name
        // appear in the message.
        ComponentInfo cp = cps.getComponent(cpb);

        String event = cpb.optString("event");
        Toast.makeText(view.getContext(), " 您点击了组件" + cp.getType() + ":" + cp.getName() + "  event:" + event + ":" + data.tag, Toast.LENGTH_SHORT).show();
    }
}
