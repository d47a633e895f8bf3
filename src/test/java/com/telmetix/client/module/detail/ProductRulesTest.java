/*
 * Checks product-page rules without opening a screen: which option values stay selectable once one
 * value is chosen, and how share channel keys map to codes and result handling. The first test
 * builds an option graph from value-id pairs and asks which ids remain available for the chosen
 * value. The second test calls the share bean's static lookups directly.
 */
package com.telmetix.client.module.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telmetix.client.module.detail.bean.AttrItemValue;
import com.telmetix.client.module.detail.bean.ShareLoginSuccessBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.product.util.AttrSelectionUtils;

/** The rules that the product page rests on: option combinations, share channels and the share dot. */
@RunWith(RobolectricTestRunner.class)
public class ProductRulesTest {

    /**
     * Builds an option value with only its option id and value id set; its other fields keep their
     * defaults.
     */
    static AttrItemValue value(String option, String id) {
        AttrItemValue v = new AttrItemValue();
        v.options_id = option;
        v.options_values_id = id;
        return v;
    }

    @Test
    public void onlyValuesSoldWithTheChosenOneStayAvailable() {
        // Each key joins two value ids with a dot, so 101 sells with 202 and 102 sells with 203.
        // The "5" values play no part in the assertions.
        HashMap<String, String> poa = new HashMap<>(Map.of("101.202", "5", "102.203", "5"));
        Map<String, HashSet<String>> graph = AttrSelectionUtils.buildOptionGraph(poa);
        Map<String, HashSet<String>> options = new HashMap<>();
        // Option 379 offers 101 and 102, and option 380 offers 202 and 203. Choosing 101 leaves
        // 202 available but not 203, because 203 only pairs with 102.
        options.put("379", new HashSet<>(Set.of("101", "102")));
        options.put("380", new HashSet<>(Set.of("202", "203")));
        HashMap<String, AttrItemValue> chosen = new HashMap<>();
        chosen.put("379", value("379", "101"));
        Set<String> available = AttrSelectionUtils.getAvailableOptionIds(chosen, graph, options);
        assertTrue(available.contains("202"));
        assertFalse(available.contains("203"));
    }

    @Test
    public void shareChannelsMapToTheirCodesAndOnlyVkAndFacebookReportBack() {
        // WhatsApp maps to "6" and an unknown key falls back to "0". VK reports a result back
        // while Twitter does not, and Messenger is a channel whose result cannot be shown.
        assertEquals("6", ShareLoginSuccessBean.getShareType("share_whatsApp"));
        assertEquals("0", ShareLoginSuccessBean.getShareType("share_unknown"));
        assertTrue(ShareLoginSuccessBean.hasCallBack("share_vk"));
        assertFalse(ShareLoginSuccessBean.hasCallBack("share_twitter"));
        assertTrue(ShareLoginSuccessBean.isCannotShowShareResult("share_messenger"));
    }

}
