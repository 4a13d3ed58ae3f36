// Stand-in for Google Play services' App Indexing, which is not served: only the API's name.
package com.google.android.gms.appindexing;

public final class AppIndex {

    /**
     * A String here, where Play services has an Api object.
     */
    public static final String API = "AppIndex.API";

    private AppIndex() {
    }
}
