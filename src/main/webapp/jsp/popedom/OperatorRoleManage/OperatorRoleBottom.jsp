<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*,java.util.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String radio = request.getContextPath() + "/OperatorRoleServlet?oprType=radioTop";
  RoleCollection rc = (RoleCollection) session.getAttribute("roleCollection");
  SystemRoleCollection src = (SystemRoleCollection) session.getAttribute("sysRoleCollection");
%>
<html>
<head><title>操作员角色</title></head>
<body>
<% if ("querySel".equals(request.getParameter("oprType"))) {
     List accounts = (List) session.getAttribute("accountList"); %>
<table border="1">
<tr><th>帐号</th><th>参数角色</th><th>编号</th></tr>
<% for (int i = 0; accounts != null && i < accounts.size(); i++) { String[] row = ((String) accounts.get(i)).split(",", 3); %>
<tr><% for (int k = 0; k < row.length; k++) { %><td><%=h(row[k])%></td><% } %></tr>
<% } %>
</table>
<% } else {
     OperatorCollection oc = (OperatorCollection) session.getAttribute("operatorCollection"); %>
<table border="1">
<tr><th>帐号</th><th>姓名</th><th>操作角色</th><th>系统角色</th></tr>
<% for (int i = 0; oc != null && i < oc.getRowCount(); i++) {
     Operator op = oc.getOperator(i);
     if (op == null) continue;
     String roleName = String.valueOf(op.getRole_id()), sysRoleName = String.valueOf(op.getSys_role_id());
     for (int k = 0; rc != null && k < rc.getRowCount(); k++) if (rc.getRole(k).getRole_id() == op.getRole_id() && String.valueOf(rc.getRole(k).getCity_code()).equals(op.getCity_code())) roleName = rc.getRole(k).getRole_name();
     for (int k = 0; src != null && k < src.getRowCount(); k++) if (src.getSystemRole(k).getRole_id() == op.getSys_role_id()) sysRoleName = src.getSystemRole(k).getRole_name();
%>
<tr><td><a target="bannerFrame" href="<%=radio%>&account=<%=java.net.URLEncoder.encode(op.getAccount(), "GB2312")%>&roleId=<%=op.getRole_id()%>"><%=h(op.getAccount())%></a></td>
<td><%=h(op.getName())%></td><td><%=h(roleName)%></td><td><%=h(sysRoleName)%></td></tr>
<% } %>
</table>
<% if (oc == null || oc.getRowCount() == 0 || oc.getOperator(0) == null) { %><p>没有找到操作员。</p><% } %>
<% } %>
</body>
</html>
