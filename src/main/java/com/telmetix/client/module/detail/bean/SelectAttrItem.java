/*
 * Carries an option id and a flag for opening the selector.
 */
package com.telmetix.client.module.detail.bean;

/**
 * 选购款式吊起选购商详bean
 */
public class SelectAttrItem {
    public String optionId;
    public boolean isToSelect; /*true代表跳转部位选择器的第一个*/
}
