<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  MainMenu menu = "yes".equals(request.getParameter("disabled")) ? (MainMenu) session.getAttribute("mainMenu") : null;
%>
<html>
<head><title>Subsystems</title></head>
<body>
<form method="post" action="<%=request.getContextPath()%>/SysManageServlet" target="bottomFrame">
<input type="hidden" name="optrType" value="query">
System id: <input type="text" name="systemId" value="<%=menu == null ? "" : String.valueOf(menu.getSystem_id())%>"<%=menu == null ? "" : " readonly"%>>
Name: <input type="text" name="systemName" value="<%=h(menu == null ? "" : menu.getSystem_name())%>">
Remark: <input type="text" name="remark" value="<%=h(menu == null ? "" : menu.getRemark())%>">
<br>
<input type="submit" value="List" onclick="this.form.optrType.value='query'">
<input type="submit" value="Add" onclick="this.form.optrType.value='insert'"<%=menu == null ? "" : " disabled"%>>
<input type="submit" value="Save" onclick="this.form.optrType.value='update'"<%=menu == null ? " disabled" : ""%>>
<input type="submit" value="Delete" onclick="this.form.optrType.value='delete'; return confirm('Delete this subsystem?')"<%=menu == null ? " disabled" : ""%>>
<% if (menu != null) { %><a href="<%=request.getContextPath()%>/SysManageServlet?optrType=init">New subsystem</a><% } %>
</form>
<iframe name="bottomFrame" src="<%=request.getContextPath()%>/SysManageServlet?optrType=query" width="100%" height="400"></iframe>
</body>
</html>
