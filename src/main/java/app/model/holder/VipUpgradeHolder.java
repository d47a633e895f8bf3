/*
 * Wraps a public VipUpgradeInfoBean field, assigned the reference passed to the constructor.
 */
package app.model.holder;

import com.telmetix.client.module.home.bean.VipUpgradeInfoBean;

public class VipUpgradeHolder {
    public VipUpgradeInfoBean vipUpgrade;

    public VipUpgradeHolder(VipUpgradeInfoBean vipUpgradeInfoBean) {
        vipUpgrade = vipUpgradeInfoBean;
    }
}
