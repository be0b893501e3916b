<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  MainMenuCollection mmc = (MainMenuCollection) session.getAttribute("mainMenuCollection");
  Object message = request.getAttribute("errorMessage");
%>
<html>
<head><title>子系统</title></head>
<body>
<% if (message != null) { %><p id="errorMessage"><%=h(message)%></p><% } %>
<table border="1">
<tr><th>子系统编号</th><th>名称</th><th>备注</th></tr>
<% for (int i = 0; mmc != null && i < mmc.getRowCount(); i++) { MainMenu m = mmc.getMainMenu(i); %>
<tr><td><a target="_parent" href="<%=request.getContextPath()%>/SysManageServlet?optrType=radio&systemId=<%=m.getSystem_id()%>"><%=m.getSystem_id()%></a></td>
<td><%=h(m.getSystem_name())%></td><td><%=h(m.getRemark())%></td></tr>
<% } %>
</table>
<% if (mmc == null || mmc.getRowCount() == 0) { %><p>没有找到子系统。</p><% } %>
</body>
</html>
