<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String servlet = request.getContextPath() + "/OperatorRoleServlet";
  CityCollection cc = (CityCollection) session.getAttribute("cityCollection");
  RoleCollection rc = (RoleCollection) session.getAttribute("roleCollection");
  SystemRoleCollection src = (SystemRoleCollection) session.getAttribute("sysRoleCollection");
  String cityCode = (String) session.getAttribute("cityCodeAccount");
  if ((cityCode == null || cityCode.equals("all")) && cc != null && cc.getRowCount() > 0) cityCode = cc.getCity(0).getCity_code();
  String accountRadio = (String) session.getAttribute("AccountRadio");
  boolean picked = "yes".equals(request.getParameter("disabled")) && accountRadio != null && accountRadio.length() > 0;
  // the picked operator's current system role, from the listed operators
  OperatorCollection listed = (OperatorCollection) session.getAttribute("operatorCollection");
  String sysRole = null;
  for (int i = 0; picked && listed != null && i < listed.getRowCount(); i++) {
    Operator o = listed.getOperator(i);
    if (o != null && accountRadio.equals(o.getAccount())) sysRole = String.valueOf(o.getSys_role_id());
  }
%>
<html>
<head><title>操作员角色</title></head>
<body>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="changeParamRole">
地市：<select name="cityCode" onchange="this.form.submit()">
<% for (int i = 0; cc != null && i < cc.getRowCount(); i++) { City c = cc.getCity(i); %><%=opt(c.getCity_code(), c.getCity_name(), cityCode)%><% } %>
</select> <input type="submit" value="切换地市">
</form>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="query">
<input type="hidden" name="cityCode" value="<%=h(cityCode)%>">
帐号（为空则为本地市全部）：<input type="text" name="Account"> <input type="submit" value="查询角色">
</form>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="querySel">
地市：<select name="cityCode"><%=opt(cityCode, cityCode, cityCode)%><%=opt("all", "(全部)", cityCode)%></select>
帐号：<input type="text" name="Account"> <input type="submit" value="查询参数角色">
</form>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="update">
帐号：<input type="text" name="Account" value="<%=h(picked ? accountRadio : "")%>" readonly>
操作角色：<select name="ParamRole">
<% for (int i = 0; rc != null && i < rc.getRowCount(); i++) { Role r = rc.getRole(i); %><%=opt(String.valueOf(r.getRole_id()), r.getRole_name(), session.getAttribute("selectedRoleRadio"))%><% } %>
</select>
系统角色：<select name="SysParamRole">
<% for (int i = 0; src != null && i < src.getRowCount(); i++) { SystemRole s = src.getSystemRole(i); %><%=opt(String.valueOf(s.getRole_id()), s.getRole_name(), sysRole)%><% } %>
</select>
<input type="submit" value="保存角色"<%=picked ? "" : " disabled"%>>
</form>
<% if (!picked) { %><p>请在下方列表中选择一个操作员以修改其角色。</p><% } %>
</body>
</html>
