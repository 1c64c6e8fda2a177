/*
 * Runs BasePortlet through an action and then a render using Spring's portlet mocks, with an
 * actions.ini written into a temporary WEB-INF. Action and render share one session, so the bean
 * the action phase stores there is the one the render phase executes and whose NextPage it
 * includes. The tests cover a configured action, an unknown action falling back to
 * DefaultActionFormBean and the default view, and a section naming a class that does not exist.
 */
package com.sun.portlet.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.portlet.core.actions.ActionBeanFormException;
import com.sun.portlet.core.actions.BaseActionFormBean;
import com.sun.portlet.core.actions.DefaultActionFormBean;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.io.Writer;
import java.util.Locale;
import java.util.PropertyResourceBundle;

import javax.portlet.ActionRequest;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockActionResponse;
import org.springframework.mock.web.portlet.MockPortletConfig;
import org.springframework.mock.web.portlet.MockPortletContext;
import org.springframework.mock.web.portlet.MockPortletSession;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;

public class BasePortletTest {

    /** A bean whose execute marks the render request. */
    public static class TestBean extends BaseActionFormBean {
        public TestBean(ActionRequest request) {
            super(request);
        }

        /**
         * The go section names this bean. During render, execute copies the action name it was
         * built from onto the render request, so the test can tell that it ran.
         */
        public boolean execute(RenderRequest portletRequest, RenderResponse portletResponse) {
            portletRequest.setAttribute("executed", getParameter(PortletConstants.ACTION_NAME));
            return true;
        }
    }

    @Rule
    public TemporaryFolder webapp = new TemporaryFolder();

    private BasePortlet portlet = new BasePortlet();
    private MockPortletContext context;
    private MockPortletSession session;

    @Before
    public void setUp() throws Exception {
        // The portlet is expected to read WEB-INF/actions.ini from the context root. The go
        // section maps to TestBean and next.jsp, and the bad section maps to a class that is not
        // on the classpath.
        File ini = new File(webapp.newFolder("WEB-INF"), "actions.ini");
        Writer writer = new FileWriter(ini);
        writer.write("[go]\nClass=" + TestBean.class.getName() + "\nNextPage=/WEB-INF/jsps/next.jsp\n"
                + "[bad]\nClass=com.sun.portlet.core.NoSuchBean\nNextPage=/x.jsp\n");
        writer.close();
        // The file: base path together with a file system loader makes the mock context resolve
        // resource paths against the temporary folder.
        context = new MockPortletContext("file:" + webapp.getRoot().getAbsolutePath(), new FileSystemResourceLoader());
        MockPortletConfig config = new MockPortletConfig(context, "test");
        // Supplies the javax.portlet.title entry that a portlet looks up for its title during
        // render.
        config.setResourceBundle(Locale.ENGLISH, new PropertyResourceBundle(new StringReader("javax.portlet.title=Test")));
        portlet.init(config);
        session = new MockPortletSession(context);
    }

    private void action(String name) throws Exception {
        MockActionRequest request = new MockActionRequest();
        // Attaching the shared session is what carries the form bean from processAction to the
        // later render.
        request.setSession(session);
        request.setParameter(PortletConstants.ACTION_NAME, name);
        portlet.processAction(request, new MockActionResponse());
    }

    private MockRenderResponse render(MockRenderRequest request) throws Exception {
        request.setSession(session);
        MockRenderResponse response = new MockRenderResponse();
        portlet.render(request, response);
        return response;
    }

    @Test
    public void actionBeanRunsAndNextPageShows() throws Exception {
        action("go");
        // The bean is expected under the session key TEST.
        assertTrue(session.getAttribute("TEST") instanceof TestBean);
        MockRenderRequest request = new MockRenderRequest();
        assertEquals("/WEB-INF/jsps/next.jsp", render(request).getIncludedUrl());
        assertEquals("go", request.getAttribute("executed"));
    }

    @Test
    public void defaultsWithoutSectionOrAction() throws Exception {
        assertEquals(PortletConstants.DEFAULT_VIEW_JSP, render(new MockRenderRequest()).getIncludedUrl());
        // A name with no section still yields a bean, the plain DefaultActionFormBean, and render
        // keeps the default view JSP.
        action("none");
        assertEquals(DefaultActionFormBean.class, session.getAttribute("TEST").getClass());
        assertEquals(PortletConstants.DEFAULT_VIEW_JSP, render(new MockRenderRequest()).getIncludedUrl());
    }

    @Test(expected = ActionBeanFormException.class)
    public void unknownClassFailsTheAction() throws Exception {
        action("bad");
    }
}
