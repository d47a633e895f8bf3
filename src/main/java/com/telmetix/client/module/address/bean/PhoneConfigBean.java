/*
 * Maps each key to the phone validation rule that applies to it.
 */
package com.telmetix.client.module.address.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 电话配置 bean
 */
public class PhoneConfigBean implements Serializable {

    public HashMap<String, PhoneRuleBean> phoneRule;

}
