// Stand-in for Firebase Auth (a sign-in service that is not rebuilt here): accounts kept in memory for the app's process.
package com.google.firebase.auth;

/**
 * Has only getUid here; Firebase's FirebaseUser also offers getEmail and more.
 */
public class FirebaseUser {
    final String uid;
    final String password;

    FirebaseUser(String uid, String password) {
        this.uid = uid;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }
}
