<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String servlet = request.getContextPath() + "/SysRoleServlet";
  CityCollection cc = (CityCollection) session.getAttribute("cityCollection");
  SystemRole role = "yes".equals(request.getParameter("disabled")) ? (SystemRole) session.getAttribute("systemRole") : null;
%>
<html>
<head><title>System roles</title></head>
<body>
<form method="post" action="<%=servlet%>" target="listFrame">
<input type="hidden" name="oprType" value="query">
City: <select name="cityCode">
<%=opt("all", "(all)", null)%>
<% for (int i = 0; cc != null && i < cc.getRowCount(); i++) { City c = cc.getCity(i); %><%=opt(c.getCity_code(), c.getCity_name(), role == null ? null : role.getCity_code())%><% } %>
</select> <input type="submit" value="Query">
</form>
<form method="post" action="<%=servlet%>" target="listFrame">
<input type="hidden" name="oprType" value="insert">
<input type="hidden" name="roleId" value="<%=role == null ? "" : String.valueOf(role.getRole_id())%>">
City: <select name="cityCode">
<% for (int i = 0; cc != null && i < cc.getRowCount(); i++) { City c = cc.getCity(i);
     if (role == null || c.getCity_code().equals(role.getCity_code())) { %><%=opt(c.getCity_code(), c.getCity_name(), role == null ? null : role.getCity_code())%><% } } %>
</select>
Name: <input type="text" name="roleName" value="<%=h(role == null ? "" : role.getRole_name())%>">
Remark: <input type="text" name="remark" value="<%=h(role == null ? "" : role.getRemark())%>">
<input type="submit" value="Add" onclick="this.form.oprType.value='insert'">
<input type="submit" value="Save" onclick="this.form.oprType.value='update'"<%=role == null ? " disabled" : ""%>>
<input type="submit" value="Delete" onclick="this.form.oprType.value='delete'; return confirm('Delete this system role?')"<%=role == null ? " disabled" : ""%>>
</form>
<% if (role == null) { %><p>Pick a system role in the list to change or delete it, or to grant it subsystems.</p><% } %>
</body>
</html>
