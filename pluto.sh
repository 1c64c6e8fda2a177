#!/usr/bin/env bash
# Builds the war, lays out Apache Pluto 2.0.3's portal on Tomcat 9.0.98 under target/tomcat with
# the portlet deployed in it, and runs Tomcat in the foreground on 127.0.0.1.
set -euo pipefail
cd "$(dirname "$0")"

PORT=${PORT:-18080}
CONTEXT=portlet-core
PORTLET=BasePortlet
DL=target/pluto-dl
TC=target/tomcat

mvn -B -q package -DskipTests

rm -rf "$DL" "$TC"
for a in org.apache.tomcat:tomcat:9.0.98:zip \
         org.apache.portals.pluto:pluto-portal:2.0.3:war \
         org.apache.portals.pluto:pluto-container-api:2.0.3 \
         org.apache.portals.pluto:pluto-container-driver-api:2.0.3 \
         org.apache.portals.pluto:pluto-taglib:2.0.3 \
         org.apache.portals:portlet-api_2.0_spec:1.0 \
         javax.ccpp:ccpp:1.0; do
    mvn -B -q dependency:copy -Dartifact="$a" -DoutputDirectory="$DL"
done

# Tomcat, with the portal's shared jars in lib/ and no webapps of its own.
unzip -q "$DL/tomcat-9.0.98.zip" -d target
mv target/apache-tomcat-9.0.98 "$TC"
chmod +x "$TC"/bin/*.sh
mv "$DL"/*.jar "$TC/lib/"
rm -rf "$TC"/webapps/*
sed -i -e 's/port="8005"/port="-1"/' \
       -e "s/<Connector port=\"8080\"/<Connector address=\"127.0.0.1\" port=\"$PORT\"/" "$TC/conf/server.xml"
sed -i 's#</tomcat-users>#<role rolename="pluto"/><user username="pluto" password="pluto" roles="pluto"/></tomcat-users>#' \
    "$TC/conf/tomcat-users.xml"

# The portal, with one page holding the portlet.
unzip -q "$DL/pluto-portal-2.0.3.war" -d "$TC/webapps/pluto"
echo '<Context crossContext="true"/>' > "$TC/webapps/pluto/META-INF/context.xml"
perl -0pi -e "s#<render-config.*</render-config>#<render-config default=\"$PORTLET\">
    <page name=\"$PORTLET\" uri=\"/WEB-INF/themes/pluto-default-theme.jsp\">
      <portlet context=\"/$CONTEXT\" name=\"$PORTLET\"/>
    </page>
  </render-config>#s" "$TC/webapps/pluto/WEB-INF/pluto-portal-driver-config.xml"

# The portlet application, with the web.xml through which the portal calls the portlet.
cp -r target/portlet-core-1.0 "$TC/webapps/$CONTEXT"
cat > "$TC/webapps/$CONTEXT/WEB-INF/web.xml" <<XML
<?xml version="1.0" encoding="UTF-8"?>
<web-app xmlns="http://java.sun.com/xml/ns/javaee" version="2.5">
    <servlet>
        <servlet-name>$PORTLET</servlet-name>
        <servlet-class>org.apache.pluto.container.driver.PortletServlet</servlet-class>
        <init-param>
            <param-name>portlet-name</param-name>
            <param-value>$PORTLET</param-value>
        </init-param>
        <load-on-startup>1</load-on-startup>
    </servlet>
    <servlet-mapping>
        <servlet-name>$PORTLET</servlet-name>
        <url-pattern>/PlutoInvoker/$PORTLET</url-pattern>
    </servlet-mapping>
</web-app>
XML

echo "Portal: http://127.0.0.1:$PORT/pluto/portal (login pluto / pluto); the portlet is ready about 10 s after start."
exec "$TC/bin/catalina.sh" run
