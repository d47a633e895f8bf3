/*
 * Serializable holder for one search record (a creation time, a search id and a pid), each read
 * and written through plain getters and setters with no checks.
 */
package renveno.cube.internal.searchstatistics.model;

import java.io.Serializable;

public class SearchData implements Serializable {
    /**
     * Stays 0 until setCreateTime is called.
     */
    private long createTime;
    private String searchId;
    private String pid;

    public long getCreateTime() {
        return createTime;
    }

    public String getPid() {
        return pid;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }
}
