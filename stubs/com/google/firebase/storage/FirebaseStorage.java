// Stand-in for Firebase Storage (not served here): the bucket is the folder that the system
// property "firebase.storage.dir" names, whatever gs:// URL is asked for. See README.md.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReferenceFromUrl(String url) {
        return new StorageReference(new File(System.getProperty("firebase.storage.dir", "storage")));
    }
}
