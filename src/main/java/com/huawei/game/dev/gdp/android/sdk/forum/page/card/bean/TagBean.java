/*
 * Plain tag model with label, count, rank, type, link and image, plus an author block of id,
 * nickname, avatar, level, identity and user type. Three author fields are read under other names:
 * avatar through getIconUrl, identity through getDuties and userType through getStampType, and
 * none of the three has a getter under its own name.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean;

public class TagBean {
    private String label;
    private int count;
    private int rank;
    /**
     * Numeric tag category, separate from userType, which is read as the author's stamp.
     */
    private int type;
    private String link;
    private String imageUrl;
    /**
     * The author shown in a post head: PlayerCard fills these, PostUserContentView reads them.
     */
    private String userId;
    private String nickName;
    private String avatar;
    private int userLevel;
    private String identity;
    private int userType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public int getRank() {
        return rank;
    }

    public String getLabel() {
        return label;
    }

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

    /**
     * Read back only through getIconUrl.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The author's avatar URL.
     */
    public String getIconUrl() {
        return avatar;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getUserLevel() {
        return userLevel;
    }

    /**
     * Read back only through getDuties.
     */
    public void setIdentity(String identity) {
        this.identity = identity;
    }

    /**
     * The author's duty text, which the card data calls identity.
     */
    public String getDuties() {
        return identity;
    }

    /**
     * Read back only through getStampType.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * The author's stamp (10 moderator, 11 host), which the card data calls userType.
     */
    public int getStampType() {
        return userType;
    }
}
