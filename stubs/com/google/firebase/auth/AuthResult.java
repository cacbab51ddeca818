// Stand-in for Firebase Auth (a sign-in service that is not rebuilt here): accounts kept in memory for the app's process.
package com.google.firebase.auth;

/**
 * Empty here; Firebase's AuthResult offers getUser.
 */
public interface AuthResult {
}
