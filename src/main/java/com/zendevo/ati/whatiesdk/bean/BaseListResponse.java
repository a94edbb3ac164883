/*
 * Adds a list of T to BaseResponse. The list starts empty, so getList returns a list unless
 * setList puts in null.
 */
package com.zendevo.ati.whatiesdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * An answer that carries a list.
 */
public class BaseListResponse<T> extends BaseResponse {
    private List<T> list = new ArrayList<>();

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
