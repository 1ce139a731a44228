package com.huawei.hms.jos.games.player;

import android.util.Base64;

import com.huawei.hms.support.account.result.AuthAccount;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the HMS games player (not the real one): the signed-in account as a player of the
 * game, signed at the time it is asked for. The signature is Base64 text with line breaks.
 */
public class Player {
    private final AuthAccount account;
    private final String playerId;
    private final String signTs;
    private final String playerSign;

    public Player(AuthAccount account, boolean withPlayerId) {
        this.account = account;
        this.playerId = withPlayerId ? account.getOpenId() : "";
        this.signTs = String.valueOf(System.currentTimeMillis());
        try {
            byte[] digest = MessageDigest.getInstance("SHA-512")
                    .digest((playerId + signTs + account.getDisplayName()).getBytes(StandardCharsets.UTF_8));
            this.playerSign = Base64.encodeToString(digest, Base64.DEFAULT);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return account.getDisplayName();
    }

    public String getSignTs() {
        return signTs;
    }

    public String getPlayerSign() {
        return playerSign;
    }

    /**
     * A new player of the game is at level 1.
     */
    public int getLevel() {
        return 1;
    }

    public String getUnionId() {
        return account.getUnionId();
    }

    public String getOpenId() {
        return account.getOpenId();
    }

    public String getAccessToken() {
        return account.getAccessToken();
    }

    @Override
    public String toString() {
        return "Player{playerId=" + playerId + ", displayName=" + getDisplayName() + "}";
    }
}
