// Stand-in for Firebase Auth (a sign-in service that is not rebuilt here): accounts kept in memory for the app's process.
package com.google.firebase.auth;

import java.util.List;

public class ProviderQueryResult {
    final List<String> providers;

    ProviderQueryResult(List<String> providers) {
        this.providers = providers;
    }

    public List<String> getProviders() {
        return providers;
    }
}
