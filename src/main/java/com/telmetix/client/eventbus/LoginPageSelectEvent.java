package com.telmetix.client.eventbus;

import java.io.Serializable;

/**
 * 用于登录页面选中事件
 */

public class LoginPageSelectEvent implements Serializable {
}
