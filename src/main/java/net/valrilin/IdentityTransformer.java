/*
 * Plugs into Picasso's request-transform step without altering anything: the very same Request
 * object comes back, not a copy.
 */
package net.valrilin;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

/**
 * Returns the request unchanged.
 */
public final class IdentityTransformer implements Picasso.RequestTransformer {
    @Override
    public Request transformRequest(Request request) {
        return request;
    }
}
