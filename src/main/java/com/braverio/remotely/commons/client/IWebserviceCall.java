/*
 * Serializable description of one webservice request: its command, parameter map, entity to
 * update, deletable, encrypted password, multipart bytes and parent entity, plus a free tag.
 * Parent entity, wrap flag and path id can only be read through this interface.
 */
package com.braverio.remotely.commons.client;

import java.io.Serializable;
import java.util.HashMap;

public interface IWebserviceCall<T> extends Serializable {

    public Object getTag();

    public void setTag(Object tag);

    public WebserviceCommand getWebserviceMethod();

    public void setWebserviceMethod(WebserviceCommand webserviceMethod);

    public void setRequestParams(HashMap<String, String> requestParams);

    public void setUpdateEntity(T updateEntity);

    public HashMap<String, String> getRequestParams();

    public T getUpdateEntity();

    public IDeletable getDeletable();

    public void setDeletable(IDeletable deletable);

    String getEncryptedPassword();

    void setEncryptedPassword(String encryptedPassword);

    boolean isLegacyUrlEncoded();

    /**
     * The interface only offers a way to enable this flag, so once it is set it stays on.
     */
    @Deprecated
    void enableLegacyUrlEncoded();

    byte[] getMultipartData();

    void setMultipartData(byte[] multipartData);

    boolean hasMultipartData();

    public IRemoteEntity getParentEntity();

    public boolean isWrapResponse();

    public String getPathId();
}
