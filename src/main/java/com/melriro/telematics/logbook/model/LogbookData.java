package com.melriro.telematics.logbook.model;

import java.util.List;

/**
 * One page of the logbook: offset and limit of the request, the total the server reports and the
 * rows of the page.
 */
public class LogbookData {

    private int offset;
    private int limit;
    private int total;
    private List<BaseLogbookDataItem> dataList;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BaseLogbookDataItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<BaseLogbookDataItem> dataList) {
        this.dataList = dataList;
    }
}
