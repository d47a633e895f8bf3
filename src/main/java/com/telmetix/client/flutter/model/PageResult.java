/*
 * Pagination summary set in one constructor call. totalSize is a long so item counts above the int
 * range fit, while page numbers and counts stay int.
 */
package com.telmetix.client.flutter.model;

public class PageResult {

    /**
     * 当前页码
     */
    public int page;

    /**
     * 每页数量
     */
    public int pageSize;

    /**
     * 总页数
     */
    public int totalPage;

    /**
     * 总数量
     */
    public long totalSize;

    public PageResult(int page, int pageSize, int totalPage, long totalSize) {
        this.page = page;
        this.pageSize = pageSize;
        this.totalPage = totalPage;
        this.totalSize = totalSize;
    }
}
