// Stand-in for the Zendesk SDK's safe callback wrapper (com.zendesk.service.SafeZendeskCallback,
// shipped under the obfuscated name com.zendesk.a.e), which no registry serves. It hands each result
// on to the wrapped callback, if there is one.
package com.zendesk.a;

public class e<T> extends f<T> {

    private final f<T> callback;

    private e(f<T> callback) {
        this.callback = callback;
    }

    public static <T> e<T> a(f<T> callback) {
        return new e<T>(callback);
    }

    @Override
    public void a(T result) {
        if (callback != null) {
            callback.a(result);
        }
    }

    @Override
    public void a(a error) {
        if (callback != null) {
            callback.a(error);
        }
    }
}
