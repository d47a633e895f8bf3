/*
 * Static helpers that work out which product attribute values remain selectable and turn a
 * selection into id strings and display labels. buildOptionGraph maps each dot-joined combination
 * key, its single values and its pairs to the values found with them. getAvailableOptionIds forms
 * subsets of the current selection through buildKeyCombinations and buildSubsets, then merges or
 * prunes the matching graph entries, using a second map from option id to that option's value ids.
 * The label builders switch to conversion-table text for options flagged as size or cup size. The
 * class has no fields; buildSelectedNames and buildAttrNames write into the map passed to them.
 */
package app.product.util;

import android.text.TextUtils;

import com.telmetix.client.module.detail.bean.AttrItemValue;
import com.telmetix.client.module.detail.bean.ProductInfoBean;

import app.config.AppState;

import app.util.StringUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 产品属性选择工具类
 */
public class AttrSelectionUtils {

    /**
     * Picks the table for the current conversion type; if that is missing and there is exactly one
     * table, it falls back to the one keyed "Tag", then "tag". text1 and text2 are joined by a
     * newline when both are non-empty and concatenated otherwise, so text1 "A" with a null text2
     * gives "A". Returns "" when no tip matches.
     */
    public static String getSizeTipText(String selectedKey, HashMap<String, HashMap<String, ProductInfoBean.ProductDetailBean.Attribute.SizeTip>> sizetips) {
        String tip1 = "";
        String tip2 = "";
        ProductInfoBean.ProductDetailBean.Attribute.SizeTip currentSizeTip = null;
        if (sizetips != null) {
            HashMap<String, ProductInfoBean.ProductDetailBean.Attribute.SizeTip> currentSizetipMap = sizetips.get(AppState.getInstance().getConversionType());
            if (currentSizetipMap != null) {
                currentSizeTip = currentSizetipMap.get(selectedKey);
            } else if (sizetips.size() == 1) {
                currentSizetipMap = sizetips.get("Tag");
                if (currentSizetipMap == null) {
                    currentSizetipMap = sizetips.get("tag");
                }
                if (currentSizetipMap != null) {
                    currentSizeTip = currentSizetipMap.get(selectedKey);
                }
            }
            if (currentSizeTip != null) {
                tip1 = currentSizeTip.text1 == null ? "" : currentSizeTip.text1;
                tip2 = currentSizeTip.text2 == null ? "" : currentSizeTip.text2;
                if (!TextUtils.isEmpty(tip1) && !TextUtils.isEmpty(tip2)) {
                    tip1 = tip1 + "\n" + tip2;
                } else {
                    tip1 = tip1 + tip2;
                }
            }
        }
        return tip1;
    }

    /**
     * Joins, in list order, the options_values_id of each id found in selectedAttrMap with "_".
     * index counts appended values, so a missing entry leaves no stray separator: o1, o2, o3 with
     * o2 absent and values v1, v3 give "v1_v3".
     */
    public static String joinAttrValueIds(List<String> selectedOptionIdList, HashMap<String, AttrItemValue> selectedAttrMap) {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        if (selectedOptionIdList != null && selectedOptionIdList.size() > 0) {
            for (int i = 0; i < selectedOptionIdList.size(); i++) {
                AttrItemValue itemValue = selectedAttrMap.get(selectedOptionIdList.get(i));
                if (itemValue != null) {
                    String currentOptionValueId = itemValue.options_values_id;
                    if (index != 0) {
                        sb.append("_");
                    }
                    index++;
                    sb.append(currentOptionValueId);
                }
            }
        }
        return sb.toString();
    }


    /**
     * Returns the selectable value ids, or null when there is no first-level graph. With nothing
     * selected, every first-level key is offered. With one selection, the other values of that
     * option stay available alongside the values the graph links to it. With several, the graph
     * entries of each large enough subset are merged, and when the full selection is itself a
     * graph key, values of unselected options remain only if linked to it.
     */
    public static HashSet<String> getAvailableOptionIds(HashMap<String, AttrItemValue> selectedAttrMap, Map<String, HashSet<String>> firstLevelGraph, Map<String, HashSet<String>> secondLevelGraph) {

        if (firstLevelGraph == null || firstLevelGraph.size() == 0) {
            return null;
        }

        //按 key 排序
        Map<String, String> selectedMap = new TreeMap<>((key1, key2) -> compareKeys(key1, key2));
        // Inverts the selection into value id to option id, sorted by compareKeys, so subset keys
        // join ids in ascending string order; null entries are skipped.
        if (selectedAttrMap != null) {
            Set<String> keys = selectedAttrMap.keySet();
            for (String key : keys) {
                if (selectedAttrMap.get(key) != null) {
                    selectedMap.put(selectedAttrMap.get(key).options_values_id, selectedAttrMap.get(key).options_id);
                }
            }
        }

        HashSet<String> availableAttrSet = new HashSet<String>();
        //没有已选中的属性时,直接收集第一层的key
        if (selectedMap.size() == 0) {

            for (String key : firstLevelGraph.keySet()) {
                if (key.split("\\.").length > 0) {
                    availableAttrSet.add(key);
                }
            }
            return availableAttrSet;
        }


        // Keeps subsets of at least n-1 values, n being the selection size. For a sorted selection
        // a, b the keys are "a", "b" and "a.b", visited in that order, so the full selection comes
        // last.
        int selectedSize = selectedMap.size() - 1;
        Map<String, String> keysMap = buildKeyCombinations(selectedMap.keySet(), selectedSize);
        int selectedItemCount = selectedMap.keySet().size();

        if (keysMap != null) {
            for (String key : keysMap.keySet()) {

                // A key is used only when it matches a graph key exactly, so token order must
                // agree on both sides.
                if (TextUtils.isEmpty(key) || !firstLevelGraph.containsKey(key)) {
                    continue;
                }

                int keyCount = key.split("\\.").length;
                HashSet<String> firstLevelSet = firstLevelGraph.get(key);

                if (selectedItemCount == 1) {
                    //只选择一个属性时,通过第二层图查找组合值.
                    String fristOptionValueId = selectedMap.get(key);
                    // selectedMap yields the option id of the single selected value. Those of that
                    // option's value ids that are also first-level keys stay available, together
                    // with the values linked to the selection.
                    HashSet<String> availableRealKeyArray = new HashSet<String>();

                    if (!TextUtils.isEmpty(fristOptionValueId) && secondLevelGraph.get(fristOptionValueId) != null) {
                        Set<String> secondOptionValueIdSet = secondLevelGraph.get(fristOptionValueId);

                        for (String secondOptionValueId : secondOptionValueIdSet) {
                            if (firstLevelGraph.containsKey(secondOptionValueId)) {//判断是否有交集
                                availableRealKeyArray.add(secondOptionValueId);
                            }
                        }
                    }

                    availableAttrSet.addAll(availableRealKeyArray);
                    availableAttrSet.addAll(firstLevelSet);
                } else {

                    if (availableAttrSet.size() == 0) {
                        //开始添加
                        availableAttrSet.addAll(firstLevelSet);
                    } else {

                        // Example: options A, B and C exist and values of A and B are chosen. When
                        // "a.b" is reached, every value of C is removed, then the values linked to
                        // "a.b" are added back, so only C values combining with both remain.
                        if (keyCount == selectedItemCount && selectedItemCount < secondLevelGraph.size()) {
                            //查找第2层图中没有选中的项,过滤掉未选中项对应的属性值
                            Set<String> tempSet = new HashSet<String>(secondLevelGraph.keySet());
                            // Subtracted as option ids, so selectedAttrMap must be keyed by option
                            // id for unselected options to be found.
                            tempSet.removeAll(selectedAttrMap.keySet());

                            //通过差集后的选项去查找对应未选中的属性值
                            for (String optionId : tempSet) {
                                HashSet<String> otherAttrSet = secondLevelGraph.get(optionId);
                                availableAttrSet.removeAll(otherAttrSet);
                            }

                            availableAttrSet.addAll(firstLevelSet);
                        } else {
                            availableAttrSet.addAll(firstLevelSet);
                        }
                    }
                }
            }
        }
        return availableAttrSet;
    }

    /**
     * A row with exactly one value is written into selectedAttrIdMap and named. When
     * availableAttrSet is non-empty, each value of the row that it contains is written too, a
     * later value of the same option replacing an earlier one. availableAttrSet must not be null.
     */
    public static String buildSelectedNames(ProductInfoBean info, HashMap<String, String> selectedAttrIdMap, HashSet<String> availableAttrSet) {
        if (info == null) return "";
        StringBuilder selectedAttrName = new StringBuilder();
        ProductInfoBean.ProductDetailBean product = info.productInfo;
        List<ProductInfoBean.ProductDetailBean.Attribute.AttrItem> attrItems = product.attributes.attr_list;
        for (int i = 0; i < attrItems.size(); i++) {
            ProductInfoBean.ProductDetailBean.Attribute.AttrItem attrItem = attrItems.get(i);
            List<AttrItemValue> attrItemValues = attrItem.values;
            if (attrItemValues.size() == 1) {
                AttrItemValue value = attrItemValues.get(0);
                selectedAttrIdMap.put(value.options_id, value.options_values_id);
                selectedAttrName.append(getAttrDisplayText(product, value)).append(",");
            }
            if (availableAttrSet.size() > 0) {
                for (AttrItemValue attrItemValue : attrItemValues) {
                    String valueId = attrItemValue.options_values_id;
                    if (availableAttrSet.contains(valueId)) {
                        selectedAttrIdMap.put(attrItemValue.options_id, valueId);
                        selectedAttrName.append(getAttrDisplayText(product, attrItemValue)).append(",");
                    }
                }
            }
        }
        // Drops the trailing comma, so "S,Red," becomes "S,Red".
        if (selectedAttrName.length() > 0) {
            selectedAttrName.deleteCharAt(selectedAttrName.length() - 1);
        }
        return selectedAttrName.toString();
    }

    /**
     * Copies each selected value's id into selectedAttrIdMap under the same key and joins the
     * labels with commas in HashMap iteration order, which HashMap does not define. Every map
     * value must be non-null.
     */
    public static String buildAttrNames(ProductInfoBean info, HashMap<String, AttrItemValue> selectedAttrMap, HashMap<String, String> selectedAttrIdMap) {
        if (info == null)
            return "";

        StringBuilder selectedAttrName = new StringBuilder();
        ProductInfoBean.ProductDetailBean product = info.productInfo;
        Set<String> keys = selectedAttrMap.keySet();
        for (String key : keys) {
            AttrItemValue value = selectedAttrMap.get(key);
            selectedAttrIdMap.put(key, value.options_values_id);
            selectedAttrName.append(AttrSelectionUtils.getAttrDisplayText(product, value)).append(",");
        }

        if (selectedAttrName.length() > 0) {
            selectedAttrName.deleteCharAt(selectedAttrName.length() - 1);
        }

        return selectedAttrName.toString();
    }

    /**
     * When the product has an ncStateSize table, size and cup-size options show the conversion
     * type, a space and the label for the value id, so type T with label L gives "T L". If that
     * table is empty or lacks the type, the result is "", not value_name. A null item also gives
     * "".
     */
    private static String getAttrDisplayText(ProductInfoBean.ProductDetailBean product, AttrItemValue item) {
        String attrText = "";
        if (product.attributes.ncStateSize != null && item != null && isSizeOption(item.options_id, product.attributes)) {
            //特殊尺寸
            if (product.attributes.ncStateSize.size() != 0) {
                HashMap<String, String> tips = product.attributes.ncStateSize.get(AppState.getInstance().getConversionType());
                if (tips != null) {
                    attrText = AppState.getInstance().getConversionType() + " " + tips.get(item.options_values_id);
                }
            }
        } else if (product.attributes.ncStateSize != null && item != null && isCupSizeOption(item.options_id, product.attributes)) {
            //特殊尺寸
            if (product.attributes.ncStateSize.size() != 0) {
                HashMap<String, String> tips = product.attributes.ncStateSize.get(AppState.getInstance().getConversionType());
                if (tips != null) {
                    attrText = AppState.getInstance().getConversionType() + " " + tips.get(item.options_values_id);
                }
            }
        } else if (item != null) {
            attrText = item.value_name;
        }
        return attrText;
    }

    /**
     * For size or cup-size options with a non-empty attrREL, the text is rebuilt from
     * attrREL[optionId], prefixed by optionId and a space when needAppend is set: K with label L
     * gives "K L". It falls back to value_name only if that text is empty, which the prefix rules
     * out when needAppend is set.
     */
    public static String resolveValueName(HashMap<String, HashMap<String, String>> attrREL, String optionId, AttrItemValue currentItem, ProductInfoBean.ProductDetailBean.Attribute attributes, boolean needAppend) {
        String optionValueText = currentItem.value_name;
        if ((isSizeOption(currentItem.options_id, attributes) || isCupSizeOption(currentItem.options_id, attributes)) && attrREL != null && attrREL.size() > 0) {
            optionValueText = "";
            if (needAppend)
                optionValueText = optionId + " ";
            HashMap<String, String> mapS = attrREL.get(optionId);
            if (mapS != null) {
                optionValueText += mapS.get(currentItem.options_values_id);
            }
            if (TextUtils.isEmpty(optionValueText)) {
                optionValueText = currentItem.value_name;
            }
        }
        return optionValueText;
    }


    /**
     * 创建第一层图关系
     */
    public static Map<String, HashSet<String>> buildOptionGraph(HashMap<String, String> itemList) {
        // Key "a.b.c" collects itself, "a", "b", "c", "a.b", "a.c" and "b.c", and links each to
        // {a, b, c}; later keys merge into the same sets. Triples are entries only as whole keys,
        // so key "a.b.c.d" adds no "a.b.c".
        Map<String, HashSet<String>> optionGraph = new HashMap<>();
        Iterator<String> keysIt = itemList.keySet().iterator();
        String key;
        while (keysIt.hasNext()) {
            key = keysIt.next();
            //单独收集单个值和组合值
            HashSet<String> linkedSet = new HashSet<>();

            linkedSet.add(key);
            String[] keyTokens = key.split("\\.");
            int i;
            int j;
            //自身也是关联过去,直接收集单个值.
            for (i = 0; i < keyTokens.length; i++) {
                linkedSet.add(keyTokens[i]);
                j = i + 1;
                for (; j < keyTokens.length; j++) {
                    linkedSet.add(keyTokens[i] + "." + keyTokens[j]);
                }
            }
            Iterator<String> linkedIt = linkedSet.iterator();
            while (linkedIt.hasNext()) {
                String keyToken = linkedIt.next();
                for (int k = 0; k < keyTokens.length; k++) {
                    addToSetMap(optionGraph, keyToken, keyTokens[k]);
                }
            }
        }

        return optionGraph;
    }

    /**
     * True when the option id or attribute list is missing; both option checks then return false.
     */
    private static boolean isAttrListEmpty(String optionId, ProductInfoBean.ProductDetailBean.Attribute attributes) {
        return TextUtils.isEmpty(optionId) || attributes == null || (attributes.attr_list == null || attributes.attr_list.size() <= 0);
    }

    /**
     * True only if some non-null row has this option_id and isCupAttrSize set; a matching row
     * without the flag does not end the search.
     */
    public static boolean isCupSizeOption(String optionId, ProductInfoBean.ProductDetailBean.Attribute attributes) {

        if (isAttrListEmpty(optionId, attributes))
            return false;

        boolean isCupSize = false;

        for (ProductInfoBean.ProductDetailBean.Attribute.AttrItem attrItem : attributes.attr_list) {
            if (attrItem == null)
                continue;
            if (TextUtils.equals(attrItem.option_id, optionId) && attrItem.isCupAttrSize) {
                isCupSize = true;
                break;
            }
        }


        return isCupSize;
    }

    public static boolean isSizeOption(String optionId, ProductInfoBean.ProductDetailBean.Attribute attributes) {

        if (isAttrListEmpty(optionId, attributes))
            return false;
        boolean isSize = false;

        for (ProductInfoBean.ProductDetailBean.Attribute.AttrItem attrItem : attributes.attr_list) {
            if (attrItem == null)
                continue;
            if (TextUtils.equals(attrItem.option_id, optionId) && attrItem.isAttrSize) {
                isSize = true;
                break;
            }
        }

        return isSize;
    }

    /**
     * Walking backwards keeps remove(i) from shifting entries not yet checked. For a, b, c with
     * itemSize 2, the keys are "a.b", "a.c", "b.c", "a.b.c", in that order, each mapped to an
     * empty string.
     */
    public static Map<String, String> buildKeyCombinations(Set<String> valueIdSet, int itemSize) {
        List<String> valuesList = new ArrayList<String>(valueIdSet);
        List<List<String>> subsets = buildSubsets(valuesList);

        if (itemSize > 0) {
            for (int i = subsets.size() - 1; i >= 0; i--) {
                if (subsets.get(i).size() < itemSize) {
                    subsets.remove(i);
                }
            }
        }
        Map<String, String> map = new LinkedHashMap<String, String>();
        String tokens;
        for (int j = 0; j < subsets.size(); j++) {
            tokens = StringUtils2.joinIterator(subsets.get(j).iterator(), ".");
            map.put(tokens, "");
        }
        return map;
    }

    /**
     * Builds all 2^n subsets by appending each item to a copy of every subset so far; size is read
     * first so new subsets are not extended in the same round. The immutable empty seed is why
     * each entry is copied. Ascending items keep each subset ascending.
     */
    public static List<List<String>> buildSubsets(List<String> items) {
        List<List<String>> result = new ArrayList<List<String>>();

        result.add(Collections.<String>emptyList());

        for (String item : items) {
            int size = result.size();
            for (int i = 0; i < size; i++) {
                List<String> newList = new ArrayList<>(result.get(i));
                // sort the existing items first
                Collections.sort(newList);
                newList.add(item);
                result.add(newList);
            }
        }
        return result;
    }


    /**
     * Fetches or creates the set for preToken, adds suffToken, then stores the set back under
     * preToken.
     */
    private static void addToSetMap(Map<String, HashSet<String>> linkedListAttrMap, String preToken, String suffToken) {
        HashSet<String> linkSet = new HashSet<>();

        if (linkedListAttrMap.containsKey(preToken)) {
            linkSet = linkedListAttrMap.get(preToken);
            if (linkSet == null)
                linkSet = new HashSet<>();
        }
        linkSet.add(suffToken);
        linkedListAttrMap.put(preToken, linkSet);
    }

    /**
     * Plain lexicographic order, so "10" sorts before "9".
     */
    private static int compareKeys(String key1, String key2) {
        return key1.compareTo(key2);
    }

}
