/*
 * Mutable, serializable holder for one request's settings that implements IWebserviceCall by plain
 * field access. Setters store the given references as they are, so a parameter map or byte array
 * the caller changes afterwards also changes the call. Every interface method is final, so
 * subclasses cannot override them.
 */
package com.braverio.remotely.commons.client;

import java.util.HashMap;

public class WebserviceCall<T> implements IWebserviceCall<T> {


    private Object mTag;
    /**
     * Public, like mDeletable and mUpdateEntity, so code can write it directly without going
     * through the setter.
     */
    public WebserviceCommand mWebserviceMethod;
    public IDeletable mDeletable;
    public T mUpdateEntity;
    private HashMap<String, String> mRequestParams;
    private String mEncryptedPassword;
    /**
     * Starts false, and enableLegacyUrlEncoded is the only method that changes it, setting it to
     * true; nothing here resets it.
     */
    private boolean mLegacyUrlEncoded;
    private byte[] mMultipartData;
    /**
     * Exposed only through a getter in this class, as are mWrapResponse and mPathId; the defaults
     * are null and false.
     */
    private IRemoteEntity mParentEntity;
    private boolean mWrapResponse;
    private String mPathId;


    @Override
    public final Object getTag() {
        return mTag;
    }

    @Override
    public final void setTag(Object tag) {
        mTag = tag;
    }

    @Override
    public final WebserviceCommand getWebserviceMethod() {
        return mWebserviceMethod;
    }

    @Override
    public final void setWebserviceMethod(WebserviceCommand webserviceMethod) {
        mWebserviceMethod = webserviceMethod;
    }

    @Override
    public final HashMap<String, String> getRequestParams() {
        return mRequestParams;
    }

    @Override
    public final void setRequestParams(HashMap<String, String> requestParams) {
        mRequestParams = requestParams;
    }

    @Override
    public final T getUpdateEntity() {
        return mUpdateEntity;
    }

    @Override
    public final void setUpdateEntity(T updateEntity) {
        mUpdateEntity = updateEntity;
    }

    @Override
    public final IDeletable getDeletable() {
        return mDeletable;
    }

    @Override
    public final void setDeletable(IDeletable deletable) {
        mDeletable = deletable;
    }

    @Override
    public final String getEncryptedPassword() {
        return mEncryptedPassword;
    }

    @Override
    public final void setEncryptedPassword(String encryptedPassword) {
        mEncryptedPassword = encryptedPassword;
    }

    @Override
    public final boolean isLegacyUrlEncoded() {
        return mLegacyUrlEncoded;
    }

    @Override
    public final void enableLegacyUrlEncoded() {
        mLegacyUrlEncoded = true;
    }

    @Override
    public final byte[] getMultipartData() {
        return mMultipartData;
    }

    @Override
    public final void setMultipartData(byte[] multipartData) {
        mMultipartData = multipartData;
    }

    @Override
    public final boolean hasMultipartData() {
        // Presence is only a null check, so an empty array still counts as multipart data.
        return mMultipartData != null;
    }

    @Override
    public final IRemoteEntity getParentEntity() {
        return mParentEntity;
    }

    @Override
    public final boolean isWrapResponse() {
        return mWrapResponse;
    }

    @Override
    public final String getPathId() {
        return mPathId;
    }


    @Override
    public String toString() {
        // Prints only the tag, command and parameters, leaving out the password, the entities and
        // the multipart bytes.
        return "WebserviceCall{" +
                "mTag='" + mTag + '\'' +
                ", mWebserviceMethod=" + mWebserviceMethod +
                ", mRequestParams=" + mRequestParams +
                '}';
    }
}
