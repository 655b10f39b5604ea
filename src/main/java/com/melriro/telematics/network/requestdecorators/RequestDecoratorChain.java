/*
 * Combines several decorators into one by forwarding each decorate call to every registered
 * decorator, so callers apply all header rules through a single object.
 */
package com.melriro.telematics.network.requestdecorators;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;

import java.net.URLConnection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.SetUtils;

public class RequestDecoratorChain implements RequestDecorator {
    /**
     * Held in a HashSet, so adding the same instance twice has no effect and the calling order is
     * unspecified. If two decorators set the same header, which value wins is not fixed.
     */
    private Set<RequestDecorator> decorators = new HashSet<RequestDecorator>();

    @Override
    public void decorate(@NonNull URLConnection connection, @NonNull Context context) {
        for (RequestDecorator decorator : decorators) {
            decorator.decorate(connection, context);
        }
    }

    @Override
    public void decorate(@NonNull Request<?> request, @NonNull Map<String, String> headers, @NonNull Context context) {
        for (RequestDecorator decorator : decorators) {
            decorator.decorate(request, headers, context);
        }

    }

    public void addDecorator(@NonNull RequestDecorator decorator) {
        decorators.add(decorator);
    }

    public @NonNull Set<RequestDecorator> getDecorators() {
        // Returns a read-only view, so later adds and removes still show through it.
        return SetUtils.unmodifiableSet(decorators);
    }

    public void removeDecorator(@NonNull RequestDecorator decorator) {
        decorators.remove(decorator);
    }
}
