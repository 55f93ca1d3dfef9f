// Stand-in for the Zendesk SDK's result callback (com.zendesk.service.ZendeskCallback, shipped under
// the obfuscated name com.zendesk.a.f), which no registry serves: a(T) on success, a(a) on error.
package com.zendesk.a;

public abstract class f<T> {

    public abstract void a(T result);

    public abstract void a(a error);
}
