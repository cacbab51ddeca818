// Stand-in for Firebase Auth (a sign-in service that is not rebuilt here): accounts kept in memory for the app's process.
package com.google.firebase.auth;

import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    static final FirebaseAuth instance = new FirebaseAuth();
    final Map<String, FirebaseUser> accounts = new HashMap<>();
    FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // Fails with a plain Exception; Firebase uses FirebaseAuthUserCollisionException and also
        // rejects passwords shorter than six characters, which this stub accepts.
        if (accounts.containsKey(email))
            return Tasks.forException(new Exception("An account already has this e-mail address"));
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), password);
        accounts.put(email, user);
        return signedIn(user);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(email);
        if (user == null)
            return Tasks.forException(new Exception("No account has this e-mail address"));
        if (!user.password.equals(password))
            return Tasks.forException(new Exception("The password is wrong"));
        return signedIn(user);
    }

    public Task<ProviderQueryResult> fetchProvidersForEmail(String email) {
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
            return Tasks.forException(new Exception("The email address is badly formatted."));
        return Tasks.forResult(new ProviderQueryResult(accounts.containsKey(email)
                ? Collections.singletonList("password") : Collections.<String>emptyList()));
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        // Tasks here are already complete when returned; Firebase's finish after a server round
        // trip.
        currentUser = user;
        return Tasks.<AuthResult>forResult(new AuthResult() {
        });
    }
}
