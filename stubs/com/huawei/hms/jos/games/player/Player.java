// Stand-in for the hms games kit's Player (outside library, not served): the signed-in game player.
package com.huawei.hms.jos.games.player;

public class Player {
    private final String playerId;

    public Player(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }
}
