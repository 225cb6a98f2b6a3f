/*
 * Mutable result of an NDDS call holding the header fields (error code, messages, session id), an
 * access key and raw response bytes. A new instance starts as a success, with code "000000",
 * message "success" and empty strings elsewhere. responseData stays null until it is set.
 */
package com.skt.tmap.engine.navigation.network.ndds;

public final class NddsResponseData
{
    private String errorCode;
    private String errorMessage;
    private String errorDetailCode;
    private String errorDetailMessage;
    private String sessionId;
    private String accessKey;
    private byte[] responseData;

    public NddsResponseData()
    {
        this.errorCode = "000000";
        this.errorMessage = "success";
        this.errorDetailCode = "";
        this.errorDetailMessage = "";
        this.sessionId = "";
        this.accessKey = "";
    }

    public String getErrorCode()
    {
        return this.errorCode;
    }

    public String getErrorDetailCode()
    {
        return this.errorDetailCode;
    }

    public String getErrorDetailMessage()
    {
        return this.errorDetailMessage;
    }

    public String getErrorMessage()
    {
        return this.errorMessage;
    }

    /**
     * Returns the stored array itself, so changes made by the caller affect this object; the value
     * is null until setResponseData is called.
     */
    public byte[] getResponseData()
    {
        return this.responseData;
    }

    public String getSessionId()
    {
        return this.sessionId;
    }

    public void setAccessKey(String accessKey)
    {
        this.accessKey = accessKey;
    }

    public void setErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
    }

    public void setErrorDetailCode(String errorDetailCode)
    {
        this.errorDetailCode = errorDetailCode;
    }

    public void setErrorDetailMessage(String errorDetailMessage)
    {
        this.errorDetailMessage = errorDetailMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public void setResponseData(byte[] responseData)
    {
        // The array is stored by reference, not copied.
        this.responseData = responseData;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }
}
