/*
 * Plain data holder for a paged, category-filtered query, with paging values kept as strings.
 */
package com.zalrivo.xuenongwang.entity;

import java.util.List;

public class KCInfo {
    public String type;
    public List<String> categoryList;
    public String pageSize;
    public String pageNum;
}
