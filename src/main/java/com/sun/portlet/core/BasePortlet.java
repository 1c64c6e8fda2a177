package com.sun.portlet.core;

import com.sun.portlet.core.actions.ActionBeanFormException;
import com.sun.portlet.core.actions.BaseActionFormBean;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletConfig;
import javax.portlet.PortletException;
import javax.portlet.PortletRequestDispatcher;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/**
 * Portlet base that maps the ACTION_NAME request parameter to a section of actions.ini, builds
 * that section's form bean and keeps it in the portlet session. A view takes that bean back, runs
 * its execute and includes its next page; before any action it includes the default view page.
 */
public class BasePortlet extends GenericPortlet {

    /**
     * The actions.ini file is located in the WEB-INF directory.  It maps action names
     * to the ActionFormBean class and the next page for each action.
     */
    private static final String RELATIVE_ACTIONS_INI = "/WEB-INF/actions.ini";

    /**
     * Default bean for handling actions in the portlet.
     */
    private static final String DEFAULT_ACTION_FORM_BEAN = "com.sun.portlet.core.actions.DefaultActionFormBean";
    
    /**
     * Initialization method called before any other operation on this portlet is allowed.
     *
     * @param config	the configuration object for this portlet
     *
     * @throws PortletException if an exception has occurred that interferes with the portlet's normal operation
     */
    public void init (PortletConfig config) throws PortletException {
        super.init(config);
    }
    
    /**
     * Builds the form bean for the action named in the request.
     */
    public void processAction(ActionRequest request, ActionResponse response) throws PortletException, IOException {
        populateFormBean(request, response);
    }
    
    /**
     * Runs the form bean kept by the last action and includes its next page, or the default
     * view page when no action has run yet.
     */
    public void doView(RenderRequest request, RenderResponse response) throws PortletException, IOException {
        String page = PortletConstants.DEFAULT_VIEW_JSP;
        BaseActionFormBean actionBean = (BaseActionFormBean) request.getPortletSession().getAttribute(getPortletName().toUpperCase());
        if(actionBean != null) {
            actionBean.execute(request, response);
            page = actionBean.getNextPage();
        }
        dispatchToJsp(request, response, getPortletContext().getRequestDispatcher(page));
    }
    
    /**
     * Creates an ActionFormBean object in the PortletSession with
     * parameters from the incoming request and sets the path.
     *
     * @param	request	ActionRequest object
     * @param	response	ActionResponse object
     *
     * @return the instantiated ActionFormBean object
     */
    public BaseActionFormBean populateFormBean(ActionRequest request, ActionResponse response) throws ActionBeanFormException {
        BaseActionFormBean actionBean;
        
        // Any failure is printed and rethrown wrapped in the unchecked ActionBeanFormException.
        // This covers a missing actions.ini, an unknown class, a class without a public
        // constructor taking one ActionRequest, and a class not extending BaseActionFormBean.
        try {
            //Look up the section of the action named in the request parameter.
            IniSection action = getActionSection(request, response);
            
            //Will default to the DefaultActionFormBean object if no
            //section is found for the action in actions.ini file.
            String clsString = DEFAULT_ACTION_FORM_BEAN;
            String nextPage = PortletConstants.DEFAULT_VIEW_JSP;
            
            //Check to see if user has specified a different bean to use in the actions.ini file
            if(action != null) {
                // A section without a Class or NextPage key keeps the default.
                clsString = action.getAttribute("Class", clsString);
                nextPage = action.getAttribute("NextPage", nextPage);
            }
            
            Debug.debug("Instantiating ActionFormBean : " + clsString + " and will redirect to " + nextPage + " after executing action");
            
            //Get the class from the string.
            Class cls = Class.forName(clsString);
            //Get the constructor for this class from the getConstructor method, pass it
            //an array of Classes.
            Constructor constructor = cls.getConstructor(new Class[] { ActionRequest.class });
            //Since the constructor takes one ActionRequest argument, pass it to getConstructor
            //as an Array
            actionBean = (BaseActionFormBean) constructor.newInstance(new Object[] { request });
            // This replaces the DEFAULT_VIEW_JSP set by the bean's constructor. The bean is then
            // stored under the upper-cased portlet name, creating the session if needed, so a
            // later action replaces the earlier bean.
            actionBean.setNextPage(nextPage);
            
            //Put the ActionFormBean into a session object for 
            //retrieval later.
            request.getPortletSession(true).setAttribute(getPortletName().toUpperCase(), actionBean);
            
            return actionBean;            
        } catch(Exception e) {
            e.printStackTrace();
           throw new ActionBeanFormException(e);
        }
    }

    /**
     * An IOException from the include is printed and rethrown as a PortletException, so the
     * caller learns that the page failed.
     */
    public void dispatchToJsp(RenderRequest portletRequest, RenderResponse portletResponse, PortletRequestDispatcher dispatcher) throws PortletException {
        try {
            dispatcher.include(portletRequest, portletResponse); 
        } catch (java.io.IOException ioe) {
            ioe.printStackTrace();
            throw new PortletException(ioe);
        }
        
    }

    /**
     * Loads the actions.ini and returns an IniSection object of the Action named in the 
     * parameter map.  Returns null if not found.
     *
     * @throws IOException
     *
     * @return an IniSection object of the Action named in the parameter map.  Returns null if not found.
     */
    
    private IniSection getActionSection(ActionRequest request, ActionResponse response) throws java.io.IOException {
        // A missing parameter gives null, which matches no section read from the file, so the
        // default bean is used.
        String action = request.getParameter(PortletConstants.ACTION_NAME);
        // actions.ini is reread from disk on every action. getRealPath returns null when the
        // application is not available as files, and opening the file then fails.
        String actionIniPath = getPortletContext().getRealPath(RELATIVE_ACTIONS_INI);
        
        // Opened before the try so the finally only closes a reader that exists. The Ini name is
        // just the path and plays no part in reading.
        BufferedReader reader = new BufferedReader(new FileReader(actionIniPath));
        try {
            Ini actionIni = new Ini(actionIniPath);
            actionIni.readIni(reader);

            return actionIni.getSection(action);
        } finally {
            reader.close();
        }
    }
}
