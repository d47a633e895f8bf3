/*
 * Holds three values set once by the constructor: the string kept in isShowVipUpgrade, the upgrade
 * content text, and whether the home tab shows it.
 */
package com.telmetix.client.module.home.bean;

import java.io.Serializable;

public class VipUpgradeInfoBean implements Serializable {
    public String isShowVipUpgrade;
    public String vipUpgradeContent;
    public boolean isHomeTabShow;

    public VipUpgradeInfoBean(String isShowVipUpgrade,String vipUpgradeContent,boolean isHomeTabShow){
        this.isShowVipUpgrade=isShowVipUpgrade;
        this.vipUpgradeContent=vipUpgradeContent;
        this.isHomeTabShow=isHomeTabShow;
    }
}
