// Stand-in for com.google.android.gms.games.Games (Google Play Games services v1, play-services-games),
// which no registry serves here. A sign-in service that is never there: the client that
// GoogleApiClient.Builder builds for Games.API never connects, so the code's signed-out branches run.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.games.achievement.Achievements;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

public final class Games {

    private static final Api.ClientKey<GamesClient> CLIENT_KEY = new Api.ClientKey<GamesClient>();

    /** Added to a GoogleApiClient.Builder with addApi(Games.API). */
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<Api.ApiOptions.NoOptions>("Games.API",
            new Api.AbstractClientBuilder<GamesClient, Api.ApiOptions.NoOptions>() {
                @Override
                public GamesClient buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new GamesClient();
                }
            }, CLIENT_KEY);

    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    public static final Achievements Achievements = new Achievements() {
        @Override
        public void unlock(GoogleApiClient apiClient, String id) {
            // As the real call does on a client that is not connected; this one never is.
            if (apiClient == null || !apiClient.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
        }
    };

    private Games() {
    }

    /** The games client: there is no games service to reach, so connect() never completes. */
    private static final class GamesClient implements Api.Client {
        private boolean connecting;

        @Override public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) { connecting = true; }
        @Override public void disconnect() { connecting = false; }
        @Override public void disconnect(String reason) { connecting = false; }
        @Override public boolean isConnected() { return false; }
        @Override public boolean isConnecting() { return connecting; }
        @Override public int getMinApkVersion() { return 0; }
        @Override public Intent getSignInIntent() { return null; }
        @Override public IBinder getServiceBrokerBinder() { return null; }
        @Override public String getEndpointPackageName() { return "com.google.android.gms"; }
        @Override public String getLastDisconnectMessage() { return null; }
        @Override public Set<Scope> getScopesForConnectionlessNonSignIn() { return Collections.emptySet(); }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
        @Override public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) { }
        @Override public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) { }
        @Override public boolean providesSignIn() { return false; }
        @Override public boolean requiresAccount() { return false; }
        @Override public boolean requiresGooglePlayServices() { return false; }
        @Override public boolean requiresSignIn() { return false; }
        @Override public Feature[] getAvailableFeatures() { return new Feature[0]; }
        @Override public Feature[] getRequiredFeatures() { return new Feature[0]; }
    }
}
