// Stand-in for the card engine's FLDataStream (outside library, not served).
package com.huawei.flexiblelayout.parser;

import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLDataSource;

import java.util.ArrayList;
import java.util.List;

/** The groups a parse produced. */
public class FLDataStream {
    private final List<FLDataGroup> groups;

    public FLDataStream(List<FLDataGroup> groups) {
        this.groups = new ArrayList<>(groups);
    }

    /** Appends the groups to the data source, in order. */
    public void apply(FLDataSource dataSource) {
        for (FLDataGroup group : groups) {
            dataSource.addGroup(group);
        }
    }
}
