/*
 * One page of SPUs for the reply. Only list has a getter; the paging fields and keyword have
 * setters only, so they are set to travel with the reply.
 */
package com.LanlaVia.LS.entity.response;

import java.util.List;

/**
 * Reply of getBasicCommodity: one page of SPUs.
 */
public class BasicCommodityEntity {
    private List<SPUEntity> list;
    private int pageindex;
    private int pagesize;
    /**
     * Long rather than long, so total can stay null when it is not set, unlike the int paging
     * fields, which default to 0.
     */
    private Long total;
    private String keyword;

    public List<SPUEntity> getList() {
        return list;
    }

    public void setList(List<SPUEntity> list) {
        this.list = list;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
