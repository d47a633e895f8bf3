/*
 * Checks, without opening a screen, how the filter drawer turns chosen filter values into request
 * parameters, and how the chips adapter decides whether a filter has a chosen value. The two
 * builders make bare value and filter beans with only their ids set, so each test sets just the
 * fields these rules read. The drawer is given its filter definitions first and then the current
 * choices, in the order the test uses.
 */
package com.telmetix.client.module.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telmetix.client.module.category.adapter.FilterFlowAdapter;
import com.telmetix.client.module.category.bean.CategoryFilterBean;
import com.telmetix.client.module.category.view.TabFilterContentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules by which the filter drawer's choices become the product list's request. */
@RunWith(RobolectricTestRunner.class)
public class FilterRulesTest {

    /**
     * Sets only the two ids; every other field of the value bean keeps its default.
     */
    static CategoryFilterBean.FilterValueBean value(String filterId, String valueId) {
        CategoryFilterBean.FilterValueBean v = new CategoryFilterBean.FilterValueBean();
        v.filter_id = filterId;
        v.filter_value_id = valueId;
        return v;
    }

    /**
     * The values go into a new ArrayList, so the filter's list can be changed, which a List.of
     * list cannot.
     */
    static CategoryFilterBean filter(String id, String extraParam, CategoryFilterBean.FilterValueBean... values) {
        CategoryFilterBean f = new CategoryFilterBean();
        f.filter_id = id;
        f.filter_extra_param = extraParam;
        f.filter_values = new ArrayList<>(List.of(values));
        return f;
    }

    @Test
    public void valuesGoToTheirOwnParameterOrIntoTheSearchTag() {
        TabFilterContentView drawer = new TabFilterContentView(RuntimeEnvironment.getApplication(), null);
        // Colour has an empty extra parameter and brand has brand_id, and that decides where each
        // filter's values go.
        drawer.setDataSource(List.of(filter("color", ""), filter("brand", "brand_id")));
        drawer.setCurrentFilters(new ArrayList<>(List.of(value("color", "101"), value("color", "105"),
                value("brand", "1"), value("brand", "4"))));

        // Brand values are joined with commas under brand_id. Colour values are joined with dashes
        // and put in front of the keyword, so 101 and 105 with dress give 101-105-dress.
        Map<String, String> expected = new HashMap<>();
        expected.put("brand_id", "1,4");
        expected.put("searchtag", "101-105-dress");
        assertEquals(expected, drawer.buildRequestParams("dress"));

        // With nothing chosen and an empty keyword, no parameter is built, not even searchtag.
        drawer.setCurrentFilters(new ArrayList<>());
        assertEquals(new HashMap<>(), drawer.buildRequestParams(""));
    }

    @Test
    public void aChipsFilterCountsAsChosenOnlyForItsOwnValues() {
        FilterFlowAdapter chips = new FilterFlowAdapter(RuntimeEnvironment.getApplication());
        List<CategoryFilterBean.FilterValueBean> chosen = new ArrayList<>(List.of(value("size", "203")));
        // The chosen list holds only a size value, which is not among colour's values, so it must
        // not count.
        chips.setFilterData(filter("color", "", value("color", "101"), value("color", "105")), chosen);
        assertFalse(chips.hasSelectedValue());

        // The value is added to the same list the adapter was given, with no new setFilterData
        // call, and the test expects the adapter to see it.
        chosen.add(value("color", "105"));
        assertTrue(chips.hasSelectedValue());
    }
}
