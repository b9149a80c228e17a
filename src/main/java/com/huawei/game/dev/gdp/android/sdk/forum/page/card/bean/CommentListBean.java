package com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean;

/**
 * One of the hottest comments under a reply, parsed by Gson from the card's commentList:
 * {"content":"..","user":{"name","gender","moderatorFlag","hostFlag"},"replyUser":{...}}. replyUser
 * is present when the comment answers another comment.
 */
public class CommentListBean {
    private String content;

    private User user;

    private User replyUser;

    public String getContent() {
        return content;
    }

    public User getUser() {
        return user;
    }

    public User getReplyUser() {
        return replyUser;
    }

    /**
     * Author of a comment.
     */
    public static class User {
        private String name;

        /**
         * 1 male, 2 female.
         */
        private int gender;

        private int moderatorFlag;

        private int hostFlag;

        public String getName() {
            return name;
        }

        public int getGender() {
            return gender;
        }

        public int getModeratorFlag() {
            return moderatorFlag;
        }

        public int getHostFlag() {
            return hostFlag;
        }
    }
}
