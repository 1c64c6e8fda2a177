package com.sun.portlet.core.actions;

import javax.portlet.ActionRequest;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/**
 * The default action bean that is used when no alternate ActionFormBean
 * class is configured for an action.
 *
 */
public class DefaultActionFormBean extends BaseActionFormBean {
    
    /**
     * Pass in the ActionRequest object
     */
    public DefaultActionFormBean(ActionRequest request) {
        // BasePortlet instantiates the bean reflectively through this exact constructor signature.
        super(request);
    }
    
    /**
     * Does no work and always reports success.
     */
    public boolean execute(RenderRequest portletRequest, RenderResponse portletResponse) {
        return true;
    }
    
}
