// Stand-in for com.google.android.gms.games.achievement.Achievements (play-services-games, not served):
// only the call the code makes, Games.Achievements.unlock(client, id).
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Achievements {
    void unlock(GoogleApiClient apiClient, String id);
}
