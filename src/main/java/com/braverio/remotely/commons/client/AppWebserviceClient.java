/*
 * Sends each web service call through one shared Volley queue and returns the outcome either
 * asynchronously on the main thread or to a blocked caller. send builds the URL with buildUrl,
 * picks a multipart, JSON-body or plain Gson request, tags it with its command and records its
 * cache key. The Reply it is given stores the parsed data or a CallbackErrorResponse and then
 * calls deliver. The client is a process-wide singleton on the application context, and cacheKeys,
 * lastReplies and the lazily built Gson are shared across Volley threads and callers under locks.
 * cancelRequests, clearCache and close act on requests by their command tag or on the whole queue.
 */
package com.braverio.remotely.commons.client;

import android.accounts.Account;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ExecutorDelivery;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.braverio.remotely.commons.account.AccountSession;
import com.braverio.remotely.commons.account.SingletonAccountHolder;
import com.braverio.remotely.commons.client.gson.DefaultGsonHolder;
import com.braverio.remotely.commons.client.request.GsonBodyRequest;
import com.braverio.remotely.commons.client.request.GsonRequest;
import com.braverio.remotely.commons.client.request.MultipartRequest;
import com.braverio.remotely.commons.client.responsecallback.CallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.google.gson.Gson;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Sends web service calls over Volley to base URL + endpoint segment + path. The call's params and,
 * for commands that need auth, the session's account name and token go in the query string. Replies
 * are parsed with the app's Gson into the command's response type.
 */
public final class AppWebserviceClient implements WebserviceAsyncClient, WebserviceSyncClient {

    /**
     * The one client, created by the first getInstance call and kept for the life of the process.
     */
    private static AppWebserviceClient instance;

    private final Context context;
    /**
     * Bound to the main looper, so sendCall's callbacks always run on the UI thread whichever
     * Volley thread produced the reply.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volley hands replies over on its own threads: sendCall posts them to the main thread and
     * callSync waits for them, so callSync does not depend on the main looper.
     */
    private final RequestQueue queue;
    /**
     * Cache keys of the cached GET requests of each command. send fills it and clearCache empties
     * it. Both hold the client's own lock.
     */
    private final Map<WebserviceCommand, Set<String>> cacheKeys = new HashMap<>();
    /**
     * Last successful reply of each full URL, query string included, so one call with other params
     * or other credentials gets its own entry. It has its own lock.
     */
    private final Map<String, Object> lastReplies = new HashMap<>();
    /**
     * Built on first use by gson(); never read this field directly.
     */
    private Gson gson;

    private AppWebserviceClient(Context context) {
        this.context = context;
        // The queue caches in a "volley" folder under the app cache dir, uses HurlStack for the
        // network and runs four network dispatcher threads.
        queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()), 4, new ExecutorDelivery(new Executor() {
            @Override
            public void execute(Runnable runnable) {
                // Runs the delivery at once on the calling dispatcher thread, so Reply.onResponse
                // and onErrorResponse run off the main thread.
                runnable.run();
            }
        }) {
            // Volley hands one parsed reply to every request that waited on the same URL. The
            // app changes what it gets (automations merge their connections), so each request
            // after the first parses its own copy.
            private final Set<Response<?>> delivered = Collections.newSetFromMap(new WeakHashMap<Response<?>, Boolean>());

            @Override
            public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
                synchronized (delivered) {
                    // add returns false once the same Response object has already been delivered.
                    // Example: three GsonRequests wait on one URL. The first gets the shared
                    // Response, and the second and third each re-parse the cached bytes into a new
                    // object. Other request types always share it. The weak map lets delivered
                    // responses be collected.
                    if (!delivered.add(response) && request instanceof GsonRequest) {
                        response = ((GsonRequest<?>) request).parseNetworkResponse(
                                new NetworkResponse(response.cacheEntry.data, response.cacheEntry.responseHeaders));
                    }
                }
                // Hands on the original response or the fresh copy.
                super.postResponse(request, response, runnable);
            }
        });
        // Starts the cache and network dispatchers; requests added before this would not run.
        queue.start();
    }

    /**
     * Synchronized, so two first calls on different threads still create one client. Contexts
     * passed to later calls are ignored.
     */
    public static synchronized AppWebserviceClient getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton holds no activity.
            instance = new AppWebserviceClient(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void sendCall(final IWebserviceCall call, final ResponseCallback callback) {
        // true lets GET replies of async calls be cached.
        send(call, new Reply(call) {
            @Override
            void deliver() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread, so a request cancelled after its reply
                        // arrived but before this runs calls neither callback.
                        if (request.isCanceled()) {
                            return;
                        }
                        if (error == null) {
                            callback.onSuccess(data);
                        } else {
                            callback.onError(error);
                        }
                    }
                });
            }
        }, true);
    }

    @Override
    public SyncResult callSync(IWebserviceCall call) {
        // deliver counts this down once, on a Volley thread, for either a reply or an error.
        final CountDownLatch done = new CountDownLatch(1);
        Reply reply = new Reply(call) {
            @Override
            void deliver() {
                done.countDown();
            }
        };
        // A blocking call polls the server (the device list), so it never takes a cached reply.
        send(call, reply, false);
        boolean answered = false;
        try {
            // Volley never answers a cancelled request, so the wait ends on cancel as well.
            while (!answered && !reply.request.isCanceled()) {
                // Waits in 100 ms slices so a cancel is seen. Example: a cancel 250 ms in ends the
                // loop after the third slice, with answered still false.
                answered = done.await(100, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller. answered stays false, so the last stored
            // reply is returned.
            Thread.currentThread().interrupt();
        }
        // A stopped or failed poll hands back the last reply of the same call, so the list it
        // feeds stays as it was.
        synchronized (lastReplies) {
            if (answered && reply.error == null) {
                // Only a successful answer replaces the stored reply; errors and cancels leave it
                // as it was.
                lastReplies.put(reply.request.getUrl(), reply.data);
            }
            // Returns null when this URL has never had a successful reply.
            return new SyncResult(lastReplies.get(reply.request.getUrl()));
        }
    }

    @Override
    public void cancelRequests(WebserviceCommand command) {
        // Works because send tags every request with its command.
        queue.cancelAll(command);
    }

    @Override
    public synchronized void clearCache(WebserviceCommand command) {
        // Removing the set means later cached sends of this command start a new one.
        Set<String> keys = cacheKeys.remove(command);
        if (keys != null) {
            for (String key : keys) {
                // Deletes the cached entry under the key Volley used, so the next GET of that URL
                // goes to the network.
                queue.getCache().remove(key);
            }
        }
    }

    /**
     * Cancels the pending requests and drops the cached replies, so a later sign-in starts fresh.
     */
    @Override
    public void close() {
        // Clears the whole disk cache, not only the entries listed in cacheKeys.
        queue.getCache().clear();
        synchronized (lastReplies) {
            lastReplies.clear();
        }
        // A filter that accepts every request cancels the pending requests of all commands.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    private void send(IWebserviceCall call, Reply reply, boolean cache) {
        WebserviceCommand command = call.getWebserviceMethod();
        String url = buildUrl(call);
        Request request;
        // The multipart body sends the call's params as form fields and its data as a part named
        // "photo" with the filename "photo.jpg".
        if (call.hasMultipartData()) {
            // Missing params become an empty field map.
            HashMap<String, String> fields = call.getRequestParams() == null ? new HashMap<String, String>() : call.getRequestParams();
            request = new MultipartRequest(url, "photo", call.getMultipartData(), "photo.jpg", fields, reply, reply);
        } else if (call.getUpdateEntity() != null) {
            // The update entity goes out as a Gson-serialized body with the command's HTTP method.
            request = new GsonBodyRequest(gson(), command.getRequestType(), url, command.getResponseType(), call.getUpdateEntity(), reply, reply);
        } else {
            request = new GsonRequest(gson(), command.getRequestType(), url, command.getResponseType(), null, reply, reply);
        }
        // The tag is what cancelRequests and cancelAll match.
        request.setTag(command);
        // Zero retries and a backoff multiplier of 1 give exactly one attempt, limited by the
        // command's timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(command.getTimeoutMs(), 0, 1f));
        // Only GET replies are cached (for five seconds, see GsonRequest); clearCache drops them.
        request.setShouldCache(cache && request.getMethod() == Request.Method.GET);
        // Records the key under the same lock clearCache takes, so a clear cannot miss a key added
        // at the same time.
        if (request.shouldCache()) {
            synchronized (this) {
                Set<String> keys = cacheKeys.get(command);
                if (keys == null) {
                    keys = new HashSet<>();
                    cacheKeys.put(command, keys);
                }
                keys.add(request.getCacheKey());
            }
        }
        // Set before queue.add, so the request is known to the listener before any reply can
        // arrive, and callSync can read it right after send returns.
        reply.request = request;
        queue.add(request);
    }

    private String buildUrl(IWebserviceCall call) {
        WebserviceCommand command = call.getWebserviceMethod();
        // The three parts are joined with no separator added, so each must carry its own slashes.
        Uri.Builder builder = Uri.parse(DefaultServerConfig.getInstance(context).baseUrl
                + command.getEndpoint().getSegment() + command.getPath()).buildUpon();
        // A delete names its target through the deletable's params (a DELETE sends no body).
        Map<String, String> params = call.getDeletable() != null ? call.getDeletable().getParams() : call.getRequestParams();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Params with a null value are left out instead of being sent empty.
                if (param.getValue() != null) {
                    builder.appendQueryParameter(param.getKey(), param.getValue());
                }
            }
        }
        // An encrypted password marks a login. It takes precedence over the session, so no session
        // credentials are added.
        if (call.getEncryptedPassword() != null) {
            // Login: the username is one of the call's params.
            builder.appendQueryParameter("password", call.getEncryptedPassword());
        } else if (command.requiresAuth()) {
            AccountSession session = SingletonAccountHolder.getInstance(context).getSession();
            // With no session or no account, no credentials are appended and the request goes out
            // without them.
            Account account = session == null ? null : session.getAccount();
            if (account != null) {
                builder.appendQueryParameter("username", account.name);
                // The session token travels in the "password" parameter.
                builder.appendQueryParameter("password", session.getToken());
            }
        }
        return builder.build().toString();
    }

    private synchronized Gson gson() {
        if (gson == null) {
            // Fetched once under the client's lock; later calls reuse the same Gson.
            gson = DefaultGsonHolder.getInstance(context).gsonSupplier.getGson();
        }
        return gson;
    }

    /**
     * Receives the outcome of one request on a Volley thread.
     */
    private abstract static class Reply implements Response.Listener, Response.ErrorListener {
        final IWebserviceCall call;
        /**
         * Set by send before the request is queued.
         */
        Request request;
        Object data;
        /**
         * Null on success; deliver implementations tell the outcome by it.
         */
        CallbackErrorResponse error;

        Reply(IWebserviceCall call) {
            this.call = call;
        }

        abstract void deliver();

        @Override
        public void onResponse(Object response) {
            data = response;
            deliver();
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // The message always comes from the VolleyError. The status code and body are filled
            // only when the server answered, so timeouts and connection failures leave them unset.
            error = new CallbackErrorResponse();
            error.setCall(call);
            error.mMessage = volleyError.toString();
            if (volleyError.networkResponse != null) {
                error.mErrorCode = volleyError.networkResponse.statusCode;
                error.mData = volleyError.networkResponse.data;
            }
            deliver();
        }
    }
}
