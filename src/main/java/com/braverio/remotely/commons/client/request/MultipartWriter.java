package com.braverio.remotely.commons.client.request;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class MultipartWriter
{
    /**
     * Fixed once per process when the class loads. CONTENT_TYPE and every part must use this same
     * value.
     */
    private static final String BOUNDARY = "remotely_android-" + System.currentTimeMillis();

    /**
     * Http header content-type field bound with the multipart boundary value.
     */
    public static final String CONTENT_TYPE = "multipart/form-data;boundary=" + BOUNDARY;

    /**
     * Writes the form-data for the provided String type field to the output stream.
     *
     * @param dos
     *         output stream to add data to
     * @param fieldName
     *         the field name
     * @param value
     *         the field value
     */
    public static void writeField(DataOutputStream dos, String fieldName, String value) throws IOException
    {
        // Each part is "--" plus the boundary, its headers, a blank line, the content and a CRLF.
        // writeBytes keeps only the low eight bits of each char, so names and values must be
        // ISO-8859-1 text.
        dos.writeBytes("--" + BOUNDARY + "\r\n");
        dos.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"\r\n");
        dos.writeBytes("\r\n");
        dos.writeBytes(value);
        dos.writeBytes("\r\n");
    }

    /**
     * Writes the form-data for the provided file to the output stream.
     *
     * @param dos
     *         output stream to add data to
     * @param fieldName
     *         the file field name
     * @param fileName
     *         the file name
     * @param fileData
     *         the file bytes data
     */
    public static void writeFile(DataOutputStream dos, String fieldName, String fileName, byte[] fileData)
            throws IOException
    {
        dos.writeBytes("--" + BOUNDARY + "\r\n");
        dos.writeBytes(
                "Content-Disposition: form-data; name=\"" + fieldName + "\";filename=\"" + fileName
                        + "\"\r\n");
        dos.writeBytes("\r\n");

        // Limit file content chunk size to 1 MB.
        ByteArrayInputStream fileInputStream = new ByteArrayInputStream(fileData);
        // Copies in chunks of at most 1 MB, so a 2.5 MB array goes out as 1 MB, 1 MB, then 0.5 MB.
        // An empty array writes no bytes.
        int bufferSize = Math.min(fileInputStream.available(), 1024 * 1024);
        byte[] buffer = new byte[bufferSize];

        int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
        while (bytesRead > 0)
        {
            dos.write(buffer, 0, bufferSize);
            bufferSize = Math.min(fileInputStream.available(), 1024 * 1024);
            bytesRead = fileInputStream.read(buffer, 0, bufferSize);
        }

        dos.writeBytes("\r\n");
    }

    /**
     * Writes an end marker to the output stream.
     *
     * @param dos
     *         output stream to add data to
     */
    public static void writeEnd(DataOutputStream dos) throws IOException
    {
        // The closing delimiter is the boundary with a trailing "--", written once after the last
        // part.
        dos.writeBytes("--" + BOUNDARY + "--\r\n");
    }
}
