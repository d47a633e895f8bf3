package com.telmetix.client.module.apponly.bean

/**
 * 排序
 */
class Sort(
    val sortList: List<AppOnlyBean.SortList>
)
