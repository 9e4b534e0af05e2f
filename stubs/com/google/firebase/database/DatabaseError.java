// Stand-in for Firebase Realtime Database: tells that the JSON file could not be read or parsed.
package com.google.firebase.database;

public class DatabaseError {

    DatabaseError() {
    }
}
