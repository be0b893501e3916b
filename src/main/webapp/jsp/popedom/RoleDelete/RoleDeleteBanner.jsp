<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<% String pageFunction = "BD"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String servlet = request.getContextPath() + "/RoleDeleteServlet";
  CityCollection cc = CityMaint.getCityCollection((String) session.getAttribute("CityCode"));
  String cityCode = request.getParameter("CityCode");
  if ((cityCode == null || cityCode.length() == 0) && cc != null && cc.getRowCount() > 0) cityCode = cc.getCity(0).getCity_code();
  Integer adminRoleId = (Integer) session.getAttribute("AdminRoleID");
  RoleCollection rc = cityCode == null || adminRoleId == null ? null
      : RoleMaint.getRoleCollection(cityCode, (String) session.getAttribute("OrganCode"), adminRoleId.intValue());
  boolean any = rc != null && rc.getRowCount() > 0;
%>
<html>
<head><title>删除角色</title></head>
<body>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="OptrType" value="change">
地市：<select name="CityCode" onchange="this.form.submit()">
<% for (int i = 0; cc != null && i < cc.getRowCount(); i++) { City c = cc.getCity(i); %><%=opt(c.getCity_code(), c.getCity_name(), cityCode)%><% } %>
</select> <input type="submit" value="切换地市">
</form>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="OptrType" value="query">
<input type="hidden" name="CityCode" value="<%=h(cityCode)%>">
角色：<select name="RoleID">
<% for (int i = 0; any && i < rc.getRowCount(); i++) { Role r = rc.getRole(i); %><%=opt(String.valueOf(r.getRole_id()), r.getRole_name(), null)%><% } %>
</select>
<input type="submit" value="显示" onclick="this.form.OptrType.value='query'"<%=any ? "" : " disabled"%>>
<input type="submit" value="删除" onclick="this.form.OptrType.value='delete'; return confirm('确定删除该角色吗？')"<%=any ? "" : " disabled"%>>
</form>
<% if (!any) { %><p>没有找到本地市中您可管理的角色。</p><% } %>
<iframe name="bottomFrame" src="about:blank" width="100%" height="400"></iframe>
</body>
</html>
