<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String ctx = request.getContextPath();
  SystemRoleCollection src = (SystemRoleCollection) session.getAttribute("systemRoleCollection");
  Object message = request.getAttribute("errorMessage");
%>
<html>
<head><title>系统角色</title></head>
<body>
<% if (message != null) { %><p id="errorMessage"><%=h(message)%></p><% } %>
<table border="1">
<tr><th>地市</th><th>编号</th><th>名称</th><th>备注</th></tr>
<% for (int i = 0; src != null && i < src.getRowCount(); i++) {
     SystemRole s = src.getSystemRole(i);
     String keys = "&roleId=" + s.getRole_id() + "&cityCode=" + java.net.URLEncoder.encode(s.getCity_code(), "GB2312"); %>
<tr><td><%=h(s.getCity_code())%></td><td><%=s.getRole_id()%></td>
<td><a target="bannerFrame" href="<%=ctx%>/SysRoleServlet?oprType=radioTop<%=keys%>"
 onclick="parent.frames['rightFrame'].location.href='<%=ctx%>/SysRolePowerServlet?oprType=radioRight<%=keys%>'"><%=h(s.getRole_name())%></a></td>
<td><%=h(s.getRemark())%></td></tr>
<% } %>
</table>
<% if (src == null || src.getRowCount() == 0) { %><p>没有找到系统角色。</p><% } %>
</body>
</html>
