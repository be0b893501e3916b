<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<% String pageFunction = "AF"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String servlet = request.getContextPath() + "/RenewPasswordServlet";
  Operator op = (Operator) request.getAttribute("operator");
  OperatorCollection opc = (OperatorCollection) request.getAttribute("operatorCollection");
  CityCollection cc = (CityCollection) request.getAttribute("cityCollection");
  RoleCollection rc = (RoleCollection) request.getAttribute("roleCollection");
  PersonLevelCollection plc = (PersonLevelCollection) request.getAttribute("personLevelCollection");
  SexCollection sc = (SexCollection) request.getAttribute("sexCollection");
  DepartmentCollection dc = (DepartmentCollection) request.getAttribute("departmentCollection");
  String cityCode = (String) request.getAttribute("cityCode");
  if (cityCode == null && op != null) cityCode = op.getCity_code();
  String account = op == null ? "" : op.getAccount();
%>
<html>
<head><title>密码重置</title></head>
<body>
<h3>重置操作员密码</h3>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="refreshCity">
地市：<select name="cityCode" onchange="this.form.submit()">
<% for (int i = 0; cc != null && i < cc.getRowCount(); i++) { City c = cc.getCity(i); %><%=opt(c.getCity_code(), c.getCity_name(), cityCode)%><% } %>
</select> <input type="submit" value="显示操作员">
</form>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="refreshAccount">
操作员：<select name="account" onchange="this.form.submit()">
<% for (int i = 0; opc != null && i < opc.getRowCount(); i++) { Operator o = opc.getOperator(i); %><%=opt(o.getAccount(), o.getAccount() + " " + (o.getName() == null ? "" : o.getName()), account)%><% } %>
</select> <input type="submit" value="显示">
</form>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="queryRegion">
<input type="submit" value="选择区域/部门">
</form>
<% if (op == null) { %>
<p>未选择操作员。</p>
<% } else { %>
<%@ include file="/WEB-INF/jspf/OperatorDetails.jspf" %>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="renew">
<input type="hidden" name="account" value="<%=h(account)%>">
<input type="hidden" name="accountUpdate" value="<%=h(account)%>">
<p>新密码为随机字母数字（长度同帐号，6至15个字符），重置成功后显示。</p>
<input type="submit" value="重置密码">
</form>
<% } %>
</body>
</html>
