/*
 * Volley POST that uploads one file plus string form fields as multipart/form-data. getBody uses
 * MultipartWriter to write each form field, then the file part, then the closing boundary into an
 * in-memory buffer. getBodyContentType supplies the matching boundary. Whatever the server
 * replies, the listener receives the fixed string "Uploaded".
 */
package com.braverio.remotely.commons.client.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.braverio.remotely.commons.ui.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MultipartRequest extends Request
{
    private static final String TAG = MultipartRequest.class.getSimpleName();

    private final Response.Listener<String> listener;

    private String fieldName;

    private byte[] fileData;

    private String fileName;

    private HashMap<String, String> formParams;

    @Override
    protected final void deliverResponse(Object response)
    {
        // parseNetworkResponse only produces a String, so this cast holds for responses parsed
        // here.
        String myResult = (String) response;
        this.listener.onResponse(myResult);
    }

    public MultipartRequest(String url, String fieldName, byte[] fileData, String fileName,
            HashMap<String, String> formParams, Response.Listener<String> listener, Response.ErrorListener errorListener)
    {
        super(Method.POST, url, errorListener);

        this.fieldName = fieldName;
        this.fileData = fileData;
        this.fileName = fileName;
        this.formParams = formParams;
        this.listener = listener;
    }

    /**
     * Multipart content type including the boundary.
     */
    @Override
    public final String getBodyContentType()
    {
        return MultipartWriter.CONTENT_TYPE;
    }

    /**
     * Adds MIME-formatted data for all fields, files and bounds.
     *
     * @see MultipartWriter
     */
    @Override
    public final byte[] getBody()
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try
        {
            // formParams must be non-null, or this loop throws outside the IOException catch.
            // Fields are written in HashMap iteration order, which is not insertion order.
            for (Map.Entry<String, String> entry : formParams.entrySet())
            {
                MultipartWriter.writeField(dos, entry.getKey(), entry.getValue());
            }

            // The file part follows all fields, and writeEnd must come last to close the body.
            MultipartWriter.writeFile(dos, fieldName, fileName, fileData);
            MultipartWriter.writeEnd(dos);
            return bos.toByteArray();
        }
        catch (IOException e)
        {
            Log.e(TAG, null, e);
        }
        finally
        {
            // The finally block runs after toByteArray has copied the bytes, so closing cannot
            // lose the returned body.
            StreamUtils.closeQuietly(dos);
            StreamUtils.closeQuietly(bos);
        }

        // Reached only after an IOException; the raw file bytes are then returned without
        // multipart framing.
        return fileData;
    }

    @Override
    protected final Response<String> parseNetworkResponse(NetworkResponse response)
    {
        // The response body is ignored; the request's own cache entry, possibly null, is attached.
        return Response.success("Uploaded", getCacheEntry());
    }
}
