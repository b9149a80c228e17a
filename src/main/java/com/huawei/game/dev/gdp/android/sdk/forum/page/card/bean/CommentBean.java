/*
 * Serializable comment model handed to ReplyTextView: the text, the author and the optional user
 * being answered, with both users marked PRIVACY through DataSecurity. getContent, getReplyUser
 * and getCommentUser return the same fields as getText, getReplyTo and getUser, so either set of
 * getters sees the same values.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean;

import com.huawei.game.dev.gdp.android.sdk.annotation.DataSecurity;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;

import java.io.Serializable;

public class CommentBean implements Serializable {

    String text;

    @DataSecurity(security = SecurityLevel.PRIVACY)
    CommentUser replyTo;

    @DataSecurity(security = SecurityLevel.PRIVACY)
    CommentUser user;

    public String getText() {
        return text;
    }

    public void setReplyTo(CommentUser replyTo) {
        this.replyTo = replyTo;
    }

    public void setText(String text) {
        this.text = text;
    }

    public CommentUser getReplyTo(){
        return replyTo;
    }

    public void setUser(CommentUser user) {
        this.user = user;
    }

    public CommentUser getUser() {
        return user;
    }

    /**
     * The comment text, as ReplyTextView reads it.
     */
    public String getContent() {
        return text;
    }

    /**
     * The user the comment answers, or null.
     */
    public CommentUser getReplyUser() {
        return replyTo;
    }

    /**
     * The comment's author.
     */
    public CommentUser getCommentUser() {
        return user;
    }
}
