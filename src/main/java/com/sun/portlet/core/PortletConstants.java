/*
 * Shared strings: BasePortlet reads the action name from the ACTION_NAME parameter and falls back
 * to DEFAULT_VIEW_JSP when no next page is configured.
 */
package com.sun.portlet.core;

/**
 * Constants used for Generic Portlet Executor
 */

public interface PortletConstants {
    public static final String BLANK_STRING   = null;
    
    public static final String BEAN_PREFIX = "com.sun.portal.";
    
    public static final String TARGET_PAGE = "TARGET_PAGE";
    
    public static final String ACTION_NAME = "ACTION_NAME";
    
    public static final String FORM_PARAMETERS = "FORM_PARAMETERS";
    
    public static final String DEFAULT_VIEW_JSP = "/WEB-INF/jsps/view.jsp";
}
