/*
 * Builds the form body for liking or unliking a forum topic or reply. Instances come only from
 * Builder, which collects the data type, data id and operation. toTransferFormBody fills the
 * shared forum fields and adds those three values URL-encoded, sending the int fields as decimal
 * text.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.ui.StringUtils;
import com.huawei.hms.network.base.common.FormBody;

/**
 * Topic like请求
 *
 */
public class LikeReq extends ForumCommonReq {
    /**
     * 请求方法名
     */
    private static final String METHOD = "client.jgw.forum.post.like";

    /**
     * 点赞
     */
    public static final int OPR_TYPE_LIKE = 0;

    /**
     * 取消点赞
     */
    public static final int OPR_TYPE_UNLIKE = 1;

    /**
     * Topic点赞数据类型标志
     */
    public static final int DATA_TYPE_TOPIC = 0;

    /**
     * Reply点赞数据类型标志
     */
    public static final int DATA_TYPE_REPLY = 1;

    /**
     * 数据的类型（标识是Topic or Reply的like或者unlike操作）
     */
    @Param
    private int dataType;

    /**
     * 数据的ID（标识是Topic or Reply的like或者unlike操作）
     */
    @Param
    private String dataId;

    /**
     * 操作类型（点赞like为0，取消点赞unlike为1）
     */
    @Param
    private int oper;

    /**
     * Private, so Builder.build is the only way to create an instance. It copies the builder's
     * values, so later changes to the builder do not affect this request.
     */
    private LikeReq(Builder builder) {
        super();
        dataType = builder.dataType;
        dataId = builder.dataId;
        oper = builder.oper;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getOper() {
        return oper;
    }

    public FormBody toTransferFormBody() {
        // Runs on every call, so each built body gets a fresh request id.
        this.buildForumCommonReq();
        return super.toTransferFormBody(METHOD)
                .add("dataType", StringUtils.urlEncode(String.valueOf(dataType)))
                .add("dataId", StringUtils.urlEncode(dataId))
                .add("oper", StringUtils.urlEncode(String.valueOf(oper)))
                .build();
    }

    /**
     * Fields left unset keep Java defaults: dataType 0 and oper 0 equal DATA_TYPE_TOPIC and
     * OPR_TYPE_LIKE, and dataId is null.
     */
    public static final class Builder {

        private int dataType;

        private String dataId;

        private int oper;

        public Builder setDataType(int dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setDataId(String dataId) {
            this.dataId = dataId;
            return this;
        }

        public LikeReq build() {
            return new LikeReq(this);
        }

        public Builder setOper(int oper) {
            this.oper = oper;
            return this;
        }
    }
}
