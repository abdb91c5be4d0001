/*
 * Stand-in for Google Mobile Ads' AdRequest: it keeps what a request asks for (the network extras
 * and the child-directed tag) so that the stand-in ads can log it.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {
    private final boolean childDirected;
    private final String extras;

    private AdRequest(Builder builder) {
        childDirected = builder.childDirected;
        extras = builder.extras.toString();
    }

    @Override
    public String toString() {
        return "childDirected=" + childDirected + " extras=" + extras;
    }

    public static final class Builder {
        private boolean childDirected;
        private final StringBuilder extras = new StringBuilder();

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            extras.append(adapterClass.getSimpleName()).append('{');
            for (String key : new java.util.TreeSet<>(networkExtras.keySet())) {
                extras.append(key).append('=').append(networkExtras.get(key)).append(';');
            }
            extras.append('}');
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
