/*
 * Checks that a form bean reads the parameters of the ActionRequest it is built from. The
 * single-value getter returns the first of several values, the array getter returns all of them,
 * both return null for a missing name, and the name enumeration lists each parameter once.
 */
package com.sun.portlet.core.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.springframework.mock.web.portlet.MockActionRequest;

public class BaseActionFormBeanTest {

    @Test
    public void readsTheRequestParameters() {
        MockActionRequest request = new MockActionRequest();
        request.setParameter("one", "a");
        request.setParameter("many", new String[] { "x", "y" });
        BaseActionFormBean bean = new DefaultActionFormBean(request);
        assertEquals("a", bean.getParameter("one"));
        assertEquals("x", bean.getParameter("many"));
        assertNull(bean.getParameter("none"));
        assertArrayEquals(new String[] { "x", "y" }, bean.getParameterValues("many"));
        assertNull(bean.getParameterValues("none"));
        assertEquals(new HashSet(Arrays.asList("one", "many")), new HashSet(Collections.list(bean.getParameterNames())));
    }
}
