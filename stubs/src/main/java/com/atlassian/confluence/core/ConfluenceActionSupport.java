// Stand-in for Confluence's action base class: xwork ActionSupport plus the action name, global settings and current request.
package com.atlassian.confluence.core;

import com.atlassian.confluence.setup.settings.Settings;
import com.opensymphony.xwork2.ActionSupport;

import javax.servlet.http.HttpServletRequest;

import stubs.host.HostSettings;
import stubs.host.RequestHolder;

public class ConfluenceActionSupport extends ActionSupport {

    private static final long serialVersionUID = 1L;

    public String getActionName() {
        return getClass().getSimpleName();
    }

    public Settings getGlobalSettings() {
        return new Settings(HostSettings.getBaseUrl());
    }

    /** The request being served on this thread, or null. */
    public HttpServletRequest getCurrentRequest() {
        return RequestHolder.get();
    }
}
