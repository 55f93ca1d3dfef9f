/*
 * Volley request that sends an object serialized by Gson as the JSON body and decodes the response
 * bytes into the requested type. Volley calls getBody and getBodyContentType while sending and
 * parseNetworkResponse on its network thread. deliverResponse then hands the parsed value to the
 * listener.
 */
package com.braverio.remotely.commons.client.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class GsonBodyRequest<RESULT, PARAM> extends Request<RESULT>
{
    private static final String TAG = GsonBodyRequest.class.getSimpleName();

    private static final String PROTOCOL_CONTENT_TYPE = "application/json; charset=UTF-8";

    private final Gson gson;

    private final Type type;

    private final PARAM body;

    private final Response.Listener<RESULT> listener;

    public GsonBodyRequest(Gson gson, int method, String url, Type type, PARAM body, Response.Listener<RESULT> listener, Response.ErrorListener errorListener)
    {
        super(method, url, errorListener);

        this.gson = gson;
        this.type = type;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public final void deliverResponse(RESULT response)
    {
        this.listener.onResponse(response);
    }

    @Override
    public final byte[] getBody()
    {
        // getBytes() uses the platform default charset, which on Android is UTF-8 and matches the
        // declared content type.
        return gson.toJson(body).getBytes();
    }

    @Override
    public final String getBodyContentType()
    {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public final Response<RESULT> parseNetworkResponse(NetworkResponse response)
    {
        Response result;

        try
        {
            // The charset comes from the response's Content-Type header, or Volley's default when
            // the header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            Object data = json;

            // Type chooses the decoding. Void.class yields a null result and String.class returns
            // the raw text. Any other type goes through Gson, so a body of {"id":3} with type
            // Foo.class becomes a Foo.
            if (this.type == Void.class)
            {
                data = null;
            }
            else if (this.type != String.class)
            {
                data = this.gson.fromJson(json, type);
            }

            // Cache headers are taken from the server response unchanged.
            result = Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (UnsupportedEncodingException | JsonSyntaxException exception)
        {
            // A bad charset name or malformed JSON becomes a ParseError, which Volley routes to
            // the error listener.
            result = Response.error(new ParseError(exception));
        }

        return result;
    }
}
