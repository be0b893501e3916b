<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String servlet = request.getContextPath() + "/SysRoleServlet";
  CityCollection cc = (CityCollection) session.getAttribute("cityCollection");
  SystemRole role = "yes".equals(request.getParameter("disabled")) ? (SystemRole) session.getAttribute("systemRole") : null;
%>
<html>
<head><title>系统角色</title></head>
<body>
<form method="post" action="<%=servlet%>" target="listFrame">
<input type="hidden" name="oprType" value="query">
地市：<select name="cityCode">
<%=opt("all", "(全部)", null)%>
<% for (int i = 0; cc != null && i < cc.getRowCount(); i++) { City c = cc.getCity(i); %><%=opt(c.getCity_code(), c.getCity_name(), role == null ? null : role.getCity_code())%><% } %>
</select> <input type="submit" value="查询">
</form>
<form method="post" action="<%=servlet%>" target="listFrame">
<input type="hidden" name="oprType" value="insert">
<input type="hidden" name="roleId" value="<%=role == null ? "" : String.valueOf(role.getRole_id())%>">
地市：<select name="cityCode">
<% for (int i = 0; cc != null && i < cc.getRowCount(); i++) { City c = cc.getCity(i);
     if (role == null || c.getCity_code().equals(role.getCity_code())) { %><%=opt(c.getCity_code(), c.getCity_name(), role == null ? null : role.getCity_code())%><% } } %>
</select>
名称：<input type="text" name="roleName" value="<%=h(role == null ? "" : role.getRole_name())%>">
备注：<input type="text" name="remark" value="<%=h(role == null ? "" : role.getRemark())%>">
<input type="submit" value="增加" onclick="this.form.oprType.value='insert'">
<input type="submit" value="保存" onclick="this.form.oprType.value='update'"<%=role == null ? " disabled" : ""%>>
<input type="submit" value="删除" onclick="this.form.oprType.value='delete'; return confirm('确定删除该系统角色吗？')"<%=role == null ? " disabled" : ""%>>
</form>
<% if (role == null) { %><p>请在列表中选择一个系统角色，以修改、删除它或为它分配子系统。</p><% } %>
</body>
</html>
