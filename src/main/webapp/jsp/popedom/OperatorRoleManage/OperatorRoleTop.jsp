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
<head><title>Operator roles</title></head>
<body>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="changeParamRole">
City: <select name="cityCode" onchange="this.form.submit()">
<% for (int i = 0; cc != null && i < cc.getRowCount(); i++) { City c = cc.getCity(i); %><%=opt(c.getCity_code(), c.getCity_name(), cityCode)%><% } %>
</select> <input type="submit" value="Change city">
</form>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="query">
<input type="hidden" name="cityCode" value="<%=h(cityCode)%>">
Account (empty = all of the city): <input type="text" name="Account"> <input type="submit" value="Query roles">
</form>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="querySel">
City: <select name="cityCode"><%=opt(cityCode, cityCode, cityCode)%><%=opt("all", "(all)", cityCode)%></select>
Account: <input type="text" name="Account"> <input type="submit" value="Query parameter roles">
</form>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="update">
Account: <input type="text" name="Account" value="<%=h(picked ? accountRadio : "")%>" readonly>
Operation role: <select name="ParamRole">
<% for (int i = 0; rc != null && i < rc.getRowCount(); i++) { Role r = rc.getRole(i); %><%=opt(String.valueOf(r.getRole_id()), r.getRole_name(), session.getAttribute("selectedRoleRadio"))%><% } %>
</select>
System role: <select name="SysParamRole">
<% for (int i = 0; src != null && i < src.getRowCount(); i++) { SystemRole s = src.getSystemRole(i); %><%=opt(String.valueOf(s.getRole_id()), s.getRole_name(), sysRole)%><% } %>
</select>
<input type="submit" value="Save roles"<%=picked ? "" : " disabled"%>>
</form>
<% if (!picked) { %><p>Pick an operator in the list below to change its roles.</p><% } %>
</body>
</html>
