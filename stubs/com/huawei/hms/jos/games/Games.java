// Stand-in for the hms games kit's Games (outside library, not served): hands out the players client.
package com.huawei.hms.jos.games;

import android.app.Activity;

public final class Games {
    private Games() {
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }
}
