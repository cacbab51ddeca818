// Stand-in for the Firebase Realtime Database (a server that can't be had here): one in-memory tree for the app's process.
package com.google.firebase.database;

/**
 * Empty here; Firebase's DatabaseError has getCode and getMessage.
 */
public class DatabaseError {
}
