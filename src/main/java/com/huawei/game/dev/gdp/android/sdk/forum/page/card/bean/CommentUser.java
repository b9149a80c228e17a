/*
 * Serializable user record for comment rows whose predicates decode numeric flags: hostFlag 1
 * means host, moderatorFlag 1 means moderator and 2 official, and gender 1 means male and 2
 * female.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean;

import com.huawei.game.dev.gdp.android.sdk.annotation.DataSecurity;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;

import java.io.Serializable;

public class CommentUser implements Serializable {
    @DataSecurity(security = SecurityLevel.PRIVACY)
    String name;

    @DataSecurity(security = SecurityLevel.PRIVACY)
    int gender;

    /**
     * One int serves both the moderator and the official checks, so a user is never both.
     */
    int moderatorFlag;

    int hostFlag;

    public String getName() {
        return name;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setModeratorFlag(int moderatorFlag) {
        this.moderatorFlag = moderatorFlag;
    }

    public boolean isModerator(){
        return moderatorFlag == 1;
    }

    public void setHostFlag(int hostFlag) {
        this.hostFlag = hostFlag;
    }

    public boolean isHost(){
        return hostFlag == 1;
    }

    /**
     * Gender values other than 1 and 2, including the default 0, make both isFemale and isMale
     * false.
     */
    public boolean isFemale(){
        return gender == 2;
    }

    public boolean isMale(){
        return gender == 1;
    }

    /**
     * The name shown in a reply line.
     */
    public String getNickName() {
        return name;
    }

    /**
     * moderatorFlag 2 marks an official account, which gets the official badge.
     */
    public boolean isOfficial() {
        return moderatorFlag == 2;
    }

    /**
     * Gives the same answer as isModerator, so an official user with flag 2 gets no moderator
     * stamp.
     */
    public boolean hasModeratorStamp() {
        return isModerator();
    }
}
