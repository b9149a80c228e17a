package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * The author shown in a post head: nickname, level, duty text and role. The role comes either as
 * flags (1 = set) or as a stamp type (10 moderator, 11 topic author, 12 official account).
 */
public class UserInfo {
    private static final int STAMP_OFFICIAL = 12;

    private String userId;

    private String nickName;

    private int userLevel;

    private String duties;

    private int hostFlag;

    private int moderatorFlag;

    private int stampType;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setDuties(String duties) {
        this.duties = duties;
    }

    public String getDuties() {
        return duties;
    }

    public void setHost(int hostFlag) {
        this.hostFlag = hostFlag;
    }

    public void setModerator(int moderatorFlag) {
        this.moderatorFlag = moderatorFlag;
    }

    public void setStampType(int stampType) {
        this.stampType = stampType;
    }

    /**
     * Whether the user wrote the topic.
     *
     * @return true for the topic's author
     */
    public boolean isHost() {
        return hostFlag == 1 || stampType == ModeratorStampUtil.STAMP_HOST;
    }

    /**
     * Whether the user moderates the forum.
     *
     * @return true for a moderator
     */
    public boolean isModerator() {
        return moderatorFlag == 1 || stampType == ModeratorStampUtil.STAMP_MODERATOR;
    }

    /**
     * Whether the moderator icon goes next to the nickname.
     *
     * @return true for a moderator
     */
    public boolean hasModeratorFlag() {
        return isModerator();
    }

    /**
     * Whether the user is the game's official account.
     *
     * @return true for the official account
     */
    public boolean isOfficial() {
        return stampType == STAMP_OFFICIAL;
    }
}
