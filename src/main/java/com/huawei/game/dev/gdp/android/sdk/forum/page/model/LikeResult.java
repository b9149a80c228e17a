package com.huawei.game.dev.gdp.android.sdk.forum.page.model;

/**
 * Result of a like request, dispatched as JSON to the cards. postId holds the id that was liked:
 * the tid of a topic or the pid of a post. oper is the operation that was sent: 0 like, 1 unlike.
 */
public class LikeResult {
    private String postId;

    private String cardId;

    private boolean success;

    /**
     * The server's return code or error text when the like failed.
     */
    private String reason;

    private int oper;

    private LikeResult(Builder builder) {
        postId = builder.postId;
        cardId = builder.cardId;
        success = builder.success;
        reason = builder.reason;
        oper = builder.oper;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The liked id read as a topic id.
     *
     * @return tid
     */
    public String getTid() {
        return postId;
    }

    /**
     * The liked id read as a post id.
     *
     * @return pid
     */
    public String getPid() {
        return postId;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return reason;
    }

    public String getErrMsg() {
        return reason;
    }

    public String getErrorMsg() {
        return reason;
    }

    public int getOpr() {
        return oper;
    }

    public static final class Builder {
        private String postId;

        private String cardId;

        private boolean success;

        private String reason;

        private int oper;

        public Builder setPostId(String postId) {
            this.postId = postId;
            return this;
        }

        public Builder setCardId(String cardId) {
            this.cardId = cardId;
            return this;
        }

        public Builder setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public Builder setReason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder setOper(int oper) {
            this.oper = oper;
            return this;
        }

        public LikeResult build() {
            return new LikeResult(this);
        }
    }
}
