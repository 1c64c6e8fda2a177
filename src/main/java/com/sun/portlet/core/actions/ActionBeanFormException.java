package com.sun.portlet.core.actions;

/**
 * Exception thrown when an ActionFormBean cannot be populated for an action.  
 */
public class ActionBeanFormException extends RuntimeException {
    /**
     * Unchecked, so callers of populateFormBean need not catch it; the cause holds the original
     * failure.
     */
    public ActionBeanFormException(Throwable e) {
        super(e);   
    }
}
