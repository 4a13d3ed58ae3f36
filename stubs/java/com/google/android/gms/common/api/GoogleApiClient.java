// Stand-in for Google Play services' GoogleApiClient: the services app that it connects to does
// not run here, and nothing connects it, so it holds nothing.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    public static final class Builder {

        public Builder(Context context) {
        }

        /**
         * Ignores the API, which the real Builder adds to the client.
         */
        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
