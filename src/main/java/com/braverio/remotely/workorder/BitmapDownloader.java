/*
 * Loads a bitmap for a URL through a file cache on external storage, and separately decodes a
 * downsampled bitmap from a content URI. loadBitmap names the cache file after the SHA-1 hex of
 * the URL string. It returns the decoded file when that file exists; otherwise it fetches the URL
 * over HTTP, decodes it, and writes a JPEG copy under that name before returning it.
 * loadBitmapFromUri uses neither the cache nor the network and reads through the context's content
 * resolver.
 */
package com.braverio.remotely.workorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.braverio.remotely.commons.Sha1Hashing;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.androidannotations.annotations.EBean;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

@EBean
public class BitmapDownloader {
	private static final String TAG = BitmapDownloader.class.getSimpleName();
	
	/**
	 * Any exception in fetching, decoding or writing is logged and the current value of bitmap is
	 * returned, which is null when the failure comes before the copy is made. A cache hit skips
	 * the network, and a cached file that does not decode also yields null.
	 */
	protected final Bitmap loadBitmap(String urlPath) {
		/************* check if file exists *************************/
		Sha1Hashing sha = new Sha1Hashing(); 		
	    String filename = sha.sha1Hex(urlPath);
	    File externalStorage = Environment.getExternalStorageDirectory();
	    File file = new File(externalStorage.getAbsolutePath() + "/braverio/residentbuddy/" + filename);
	    Bitmap bitmap = null;
	    if(file.exists()) {
	    	bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
	    	return bitmap;
	    }
	    /********* Else, download file from url and save it ***********/
		try {
			URL url = new URL(urlPath);
			final HttpGet getRequest = new HttpGet(url.toURI());
			
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(getRequest);
			final HttpEntity entity = response.getEntity();
			// Buffering the whole entity gives decodeStream a complete, repeatable stream to read
			// from.
			HttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			InputStream inputStream = bufHttpEntity.getContent();
			Bitmap bit = BitmapFactory.decodeStream(inputStream);
		    inputStream.close();
		    // Copies the bitmap at its own width and height. The copy is both written to the cache
		    // and returned, even when the cache write fails.
		    bitmap = Bitmap.createScaledBitmap(bit, bit.getWidth(), bit.getHeight(), true);
		    File cacheDir = new File(externalStorage.getAbsolutePath() + "/braverio/residentbuddy/");
		    // Creates the cache folder and any missing parents on first use.
		    cacheDir.mkdirs();
		    File cacheImageFile = new File(cacheDir, filename);
		    cacheImageFile.createNewFile();
		    BufferedOutputStream ostream = new BufferedOutputStream(new FileOutputStream(cacheImageFile));
		    // Cached copies are always re-encoded as JPEG at quality 80, whatever the downloaded
		    // format was.
		    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, ostream);
		    ostream.flush();
		    ostream.close();		    
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), e.toString());
		}
		return bitmap;
	}
	
	public static Bitmap loadBitmapFromUri(Context context, Uri uri) {
        Bitmap bitmap = null;
        InputStream input = null;
        try {
            input = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 8 decodes at one eighth of the width and height, so a 4000x3000
            // image comes back as 500x375.
            options.inSampleSize = 8;
            bitmap = BitmapFactory.decodeStream(input, null, options);
        } catch(FileNotFoundException ex) {
            Log.e(TAG, "Error loading image: " + uri, ex);
        }
        return bitmap;
    }
}
