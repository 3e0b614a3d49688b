package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

/**
 * Stand-in for Firebase Storage, a server: each bucket is a folder under the one that the system
 * property "firebase.storage.dir" names, by default firebase-storage in the temp dir.
 */
public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReferenceFromUrl(String fullUrl) {
        String defaultDir = new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath();
        Uri url = Uri.parse(fullUrl);
        return new StorageReference(new File(System.getProperty("firebase.storage.dir", defaultDir), url.getHost() + url.getPath()));
    }
}
