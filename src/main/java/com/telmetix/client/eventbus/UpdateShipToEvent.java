package com.telmetix.client.eventbus;

import java.io.Serializable;

/**
 * 设置完ShipTo时发送的事件
 */
public class UpdateShipToEvent implements Serializable {
}
