<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" %>
<%@ page import="com.neusoft.popedom.MainMenu,com.neusoft.popedom.MainMenuCollection" %>
<%
  String ctx = request.getContextPath();
  MainMenuCollection systems = (MainMenuCollection) request.getAttribute("SystemColl");
%>
<html>
<head><title>top</title></head>
<body>
<p>
  用户：<%=session.getAttribute("Account")%> <%=session.getAttribute("operatorName")%>
  &nbsp; 工号：<%=session.getAttribute("WorkNo")%>
  &nbsp; 地市：<%=session.getAttribute("CityName")%>
  &nbsp; 部门：<%=session.getAttribute("DepartmentName")%>
</p>
<% if ("true".equals(session.getAttribute("alertInvalid"))) { %>
<p><b>口令已过期，请修改口令！</b></p>
<% } else if ("true".equals(session.getAttribute("alert"))) { %>
<p><b>口令将于 <%=session.getAttribute("invalidDate")%> 过期，请及时修改！</b></p>
<% } %>
<p>
<% for (int i = 0; systems != null && i < systems.getRowCount(); i++) {
     MainMenu menu = systems.getMainMenu(i); %>
  <a href="<%=ctx%>/Auth?OptrType=leftshow&systemId=<%=menu.getSystem_id()%>" target="leftFrame"><%=menu.getSystem_name()%></a> |
<% } %>
  <a href="<%=ctx%>/jsp/popedom/PasswordUpdate/PasswordUpdate.jsp" target="mainFrame">修改口令</a> |
  <a href="<%=ctx%>/Auth?OptrType=relogin" target="_top">退出</a>
</p>
</body>
</html>
