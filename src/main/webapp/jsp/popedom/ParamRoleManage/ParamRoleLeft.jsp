<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String radio = request.getContextPath() + "/ParamRoleServlet?oprType=radioTop";
  ParamRoleCollection prc = (ParamRoleCollection) session.getAttribute("paramRoleCollection");
  String message = (String) request.getAttribute("errorMessage");
%>
<html>
<head><title>参数角色</title></head>
<body>
<% if (message != null) { %><p><b><%=h(message)%></b></p><% } %>
<table border="1">
<tr><th>地市</th><th>编号</th><th>名称</th></tr>
<% for (int i = 0; prc != null && i < prc.getRowCount(); i++) { ParamRole r = prc.getParamRole(i); if (r == null) continue; %>
<tr><td><%=h(r.getCity_code())%></td><td><%=r.getRole_id()%></td>
<td><a target="bannerFrame" href="<%=radio%>&roleId=<%=r.getRole_id()%>&cityCode=<%=java.net.URLEncoder.encode(r.getCity_code(), "GB2312")%>"><%=r.getName() == null || r.getName().length() == 0 ? "(无名称)" : h(r.getName())%></a></td></tr>
<% } %>
</table>
<% if (prc == null || prc.getRowCount() == 0) { %><p>没有找到参数角色。</p><% } %>
</body>
</html>
