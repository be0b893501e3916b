<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<% String pageFunction = "EB"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  MainMenu menu = "yes".equals(request.getParameter("disabled")) ? (MainMenu) session.getAttribute("mainMenu") : null;
%>
<html>
<head><title>子系统管理</title></head>
<body>
<form method="post" action="<%=request.getContextPath()%>/SysManageServlet" target="bottomFrame">
<input type="hidden" name="optrType" value="query">
子系统编号：<input type="text" name="systemId" value="<%=menu == null ? "" : String.valueOf(menu.getSystem_id())%>"<%=menu == null ? "" : " readonly"%>>
名称：<input type="text" name="systemName" value="<%=h(menu == null ? "" : menu.getSystem_name())%>">
备注：<input type="text" name="remark" value="<%=h(menu == null ? "" : menu.getRemark())%>">
<br>
<input type="submit" value="查询" onclick="this.form.optrType.value='query'">
<input type="submit" value="增加" onclick="this.form.optrType.value='insert'"<%=menu == null ? "" : " disabled"%>>
<input type="submit" value="保存" onclick="this.form.optrType.value='update'"<%=menu == null ? " disabled" : ""%>>
<input type="submit" value="删除" onclick="this.form.optrType.value='delete'; return confirm('确定删除该子系统吗？')"<%=menu == null ? " disabled" : ""%>>
<% if (menu != null) { %><a href="<%=request.getContextPath()%>/SysManageServlet?optrType=init">新增子系统</a><% } %>
</form>
<iframe name="bottomFrame" src="<%=request.getContextPath()%>/SysManageServlet?optrType=query" width="100%" height="400"></iframe>
</body>
</html>
