package com.huawei.page.frame;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * Data of a frame card: the id of the page it shows, taken from the same bundle when present there,
 * otherwise loaded through FLPageLoadService.
 */
public class FrameData extends FLCardData {
    @JsonPacked("pageId")
    private String pageId;

    public FrameData(String type) {
        super(type);
    }

    public String getPageId() {
        return pageId;
    }
}
