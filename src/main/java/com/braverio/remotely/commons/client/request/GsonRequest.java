/*
 * Volley request that decodes the response into a given type with Gson, optionally sending
 * caller-supplied headers. parseNetworkResponse decodes the body as GsonBodyRequest does. It then
 * builds or adjusts a cache entry so a response the server would not let Volley cache, or one
 * already expired, stays fresh for five seconds. deliverResponse passes the parsed value to the
 * listener.
 */
package com.braverio.remotely.commons.client.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

public class GsonRequest<T> extends Request<T>
{
    private static final String TAG = GsonRequest.class.getSimpleName();

    private final Gson gson;

    private final Type type;

    private final Map<String, String> headers;

    private final Response.Listener<T> listener;

    public GsonRequest(Gson gson, int method, String url, Type type, Map<String, String> headers, Response.Listener<T> listener,
            Response.ErrorListener errorListener)
    {
        super(method, url, errorListener);

        this.gson = gson;
        this.type = type;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError
    {
        // A null map falls back to super.getHeaders(), while an empty map replaces it.
        return headers == null ? super.getHeaders() : headers;
    }

    @Override
    public final Map<String, String> getParams() throws AuthFailureError
    {
        // Returns whatever the base Request supplies; no form parameters of its own are added.
        return super.getParams();
    }

    @Override
    public final void deliverResponse(T response)
    {
        this.listener.onResponse(response);
    }

    @Override
    public final Response<T> parseNetworkResponse(NetworkResponse response)
    {
        Response result;

        try
        {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            Object data = json;

            // Void.class gives a null result, String.class the raw text, and anything else is
            // decoded by Gson into the given type.
            if (this.type == Void.class)
            {
                data = null;
            }
            else if (this.type != String.class)
            {
                data = this.gson.fromJson(json, type);
            }

            // parseCacheHeaders returns null when the response forbids caching, for example with
            // Cache-Control no-cache or no-store.
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            long now = System.currentTimeMillis();

            // Keep responses cached for five seconds
            if (cacheEntry == null)
            {
                // The entry is built from the raw response. For example, at now = 1000 ms both
                // softTtl and ttl become 6000, so the cached copy counts as fresh until then.
                cacheEntry = new Cache.Entry();
                cacheEntry.data = response.data;
                // A present ETag lets a later revalidation be conditional; a missing header leaves
                // it null.
                cacheEntry.etag = response.headers.get("ETag");
                cacheEntry.softTtl = now + 5000L;
                cacheEntry.ttl = cacheEntry.softTtl;
                // serverDate comes from the local clock, not from a Date header.
                cacheEntry.serverDate = now;
                cacheEntry.responseHeaders = response.headers;
            }
            else
            {
                // Only when isExpired() holds is the server's expiry replaced by the five-second window.
                if (cacheEntry.isExpired())
                {
                    cacheEntry.softTtl = now + 5000L;
                    cacheEntry.ttl = cacheEntry.softTtl;
                }
            }

            // The parsed data later reaches deliverResponse; the entry is stored in Volley's cache
            // when the request allows caching.
            result = Response.success(data, cacheEntry);
        }
        catch (UnsupportedEncodingException | JsonSyntaxException exception)
        {
            // Charset or JSON errors become a ParseError delivered to the error listener, and
            // nothing is cached.
            result = Response.error(new ParseError(exception));
        }

        return result;
    }
}
