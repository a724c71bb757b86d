/*
 * Carries app version information as a serializable bean: two URLs (url and url_service), a
 * message and two update flags. No accessor converts or checks anything, so unset values come back
 * null.
 */
package com.pririvia.obj;

import java.io.Serializable;

/**
 * App版本Model
 *
 */
public class AppVersion implements Serializable {

    private String url_service;
    private String url;
    /**
     * Both update flags are stored as String rather than boolean, so callers must compare their
     * text themselves.
     */
    private String isForceUpdate;
    private String isupdate;
    private String message;

    public String getUrl_service() {
        return url_service;
    }

    public void setUrl_service(String url_service) {
        this.url_service = url_service;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public String getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(String isupdate) {
        this.isupdate = isupdate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
