<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<% String pageFunction = "BB"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String servlet = request.getContextPath() + "/RoleAddServlet";
  CityCollection cc = CityMaint.getCityCollection((String) session.getAttribute("CityCode"));
  String cityCode = request.getParameter("CityCode");
  if ((cityCode == null || cityCode.length() == 0) && cc != null && cc.getRowCount() > 0) cityCode = cc.getCity(0).getCity_code();
  SystemRoleCollection src = cityCode == null ? null : SysRoleMaint.getSystemRole(cityCode);
  String sysRole = request.getParameter("SysRole");
  if ((sysRole == null || sysRole.length() == 0) && src != null && src.getRowCount() > 0) sysRole = String.valueOf(src.getSystemRole(0).getRole_id());
  boolean ready = cityCode != null && sysRole != null && sysRole.length() > 0;
%>
<html>
<head><title>增加角色</title>
<%@ include file="/WEB-INF/jspf/FunctionTree.jspf" %>
</head>
<body>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="OptrType" value="change">
地市：<select name="CityCode" onchange="this.form.SysRole.value='';this.form.submit()">
<% for (int i = 0; cc != null && i < cc.getRowCount(); i++) { City c = cc.getCity(i); %><%=opt(c.getCity_code(), c.getCity_name(), cityCode)%><% } %>
</select>
系统角色：<select name="SysRole" onchange="this.form.submit()">
<% for (int i = 0; src != null && i < src.getRowCount(); i++) { SystemRole s = src.getSystemRole(i); %><%=opt(String.valueOf(s.getRole_id()), s.getRole_name(), sysRole)%><% } %>
</select>
<input type="submit" value="切换">
</form>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="OptrType" value="query">
<input type="hidden" name="CityCode" value="<%=h(cityCode)%>">
<input type="hidden" name="SysRole" value="<%=h(sysRole)%>">
<input type="submit" value="查询功能"<%=ready ? "" : " disabled"%>>
</form>
<form method="post" action="<%=servlet%>" onsubmit="this.LogRecord.value = logRecord(window.frames['bottomFrame']); return true;">
<input type="hidden" name="OptrType" value="insert">
<input type="hidden" name="CityCode" value="<%=h(cityCode)%>">
<input type="hidden" name="SysRole" value="<%=h(sysRole)%>">
<input type="hidden" name="LogRecord" value="">
角色名称：<input type="text" name="RoleName"> 备注：<input type="text" name="RemarkName">
<input type="submit" value="按勾选的功能增加角色"<%=ready ? "" : " disabled"%>>
</form>
<iframe name="bottomFrame" src="about:blank" width="100%" height="400"></iframe>
</body>
</html>
