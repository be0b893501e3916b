<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" %>
<% String pageFunction = "AJ"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<% String servlet = request.getContextPath() + "/OperatorLdapServlet"; %>
<html>
<head><title>LDAP同步</title></head>
<frameset cols="45%,*">
  <frame name="listFrame" src="<%=servlet%>?OptrType=leftShow&amp;GroupMethod=city">
  <frame name="rightFrame" src="<%=servlet%>?OptrType=ldapInfoShow&amp;GroupMethod=city">
</frameset>
</html>
