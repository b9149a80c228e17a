// Stand-in for the card engine's ChildDataSourceSupported (outside library, not served).
package com.huawei.flexiblelayout.data;

/** A node data that takes its "children" as a whole data source (groups) instead of addChild calls. */
public interface ChildDataSourceSupported {
    void addChildDataSource(FLDataSource dataSource);
}
