package com.sun.portlet.core.actions;

import com.sun.portlet.core.PortletConstants;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

import javax.portlet.ActionRequest;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/**
 * Base class for all additional ActionFormBean objects for processing 
 * actions in the GenericPortletExecutor.
 */
public abstract class BaseActionFormBean {
    
    private Map _params;
    private String _nextPage;
    
    
    /**
     * Subclasses must keep a public constructor taking only an ActionRequest, since BasePortlet
     * looks it up by reflection. The request's parameter map is held by reference.
     */
    public BaseActionFormBean(ActionRequest request) {
        _params = request.getParameterMap();

        // Default target until BasePortlet calls setNextPage with the configured page.
        _nextPage = PortletConstants.DEFAULT_VIEW_JSP;
    }
    
    
    /**
         * Returns the value of a request parameter as a String, or null if
         * the parameter does not exist. Request parameters are extra
         * information sent with the request. For HTTP servlets, parameters
         * are contained in the query string or posted form data.
         */
    public String getParameter(String key) {
        Object value = null;
        
        if(_params.containsKey(key)) {
            value = _params.get(key);
            // A value may be a String or a String[]; for an array only the first element is
            // returned.
            if(value instanceof String) {
                return (String)value;
            }
            else {
                return ((String[])value)[0];
            }
        }
        
        return null;
    }
    
    /**
         * Returns an Enumeration of String objects containing the names of the
         * parameters contained in this request. If the request has no
         * parameters, the method returns an empty Enumeration.
         */
    public Enumeration getParameterNames() {
        return Collections.enumeration(_params.keySet());
    }
    
    
    /**
         * Returns an array of String objects containing all the values the
         * given request parameter has, or null if the parameter does not
         * exist. If the parameter has a single value, the array has a length
         * of 1.
         *
         * When multiple values are associated with a parameter name, they are
         * stored as separate elements of the mapped array object.
         */
    public String[] getParameterValues(String name) {
        String[] retVals = null;
        
        // Unlike getParameter, this tolerates a null map and returns null. A single String is
        // wrapped into a one-element array.
        if(_params != null) {
            Object value = _params.get(name);
            if(value != null) {
                if(value instanceof String) {
                    retVals = new String[]{(String)value};
                }
                else {
                    retVals = (String[])value;
                }
            }
        }
        
        return retVals;
    }
    
    
    /**
     * What the return value means is left to the caller; DefaultActionFormBean always returns
     * true.
     */
    public abstract boolean execute(RenderRequest portletRequest, RenderResponse portletResponse);
    
    public String getNextPage() {
        return _nextPage;
    }
    
    public void setNextPage(String page) {
        _nextPage = page;
    }
}
