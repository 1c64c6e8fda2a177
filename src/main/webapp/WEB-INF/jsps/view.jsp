<%@ page contentType="text/html" %>
<%@ taglib uri="http://java.sun.com/portlet_2_0" prefix="portlet" %>
<form method="post" action="<portlet:actionURL/>">
    Action: <input type="text" name="ACTION_NAME" value="show"/>
    <input type="submit" value="Send"/>
</form>
