package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

/**
 * Stand-in for the HMS games library (not the real one): the signed-in account's player.
 */
public class PlayersClient {

    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        AuthAccount account = AuthAccount.signedIn;
        if (account == null) {
            return Task.forException(new ApiException(new Status(AccountAuthService.NOT_SIGNED_IN)));
        }
        return Task.forResult(new Player(account, isRequirePlayerId));
    }
}
