/*
 * Supplies detail level, poa and a dash-joined poa set through the AppsFlyerTracker interface,
 * with the joined set cached in poaSetString.
 */
package com.telmetix.client.module.home.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import m2.AppsFlyerTracker;

public class PoaLevelBiInfo implements AppsFlyerTracker, Serializable {
    public String detail_level;
    public String poa;
    public List<String> poa_set;
    private String poaSetString = "";

    @Override
    public String getPoaSet() {
        if (TextUtils.isEmpty(poaSetString)) {
            if (poa_set != null && poa_set.size() > 0) {
                for (String setString : poa_set) {
                    // For poa_set ["a", "b"], the loop builds "-a-b", and replaceFirst then
                    // removes the leading dash to give "a-b".
                    poaSetString += "-" + setString;
                }
                poaSetString = poaSetString.replaceFirst("-", "");
            }
        }
        // Once a non-empty string is cached, later changes to poa_set are not reflected. A null or
        // empty list returns "" and is checked again on every call.
        return poaSetString;
    }

    @Override
    public String getDetailLevel() {
        return detail_level;
    }

    @Override
    public String getPoa() {
        return poa;
    }
}
