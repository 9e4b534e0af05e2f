// Stand-in for Firebase Realtime Database (not served here): the database is the JSON file that
// the system property "firebase.database.file" names. See README.md.
package com.google.firebase.database;

import java.io.File;

public class FirebaseDatabase {

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new File(System.getProperty("firebase.database.file", "database.json")), new String[0]);
    }
}
