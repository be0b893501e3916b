<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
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
<head><title>Reset password</title></head>
<body>
<h3>Reset an operator's password</h3>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="refreshCity">
City: <select name="cityCode" onchange="this.form.submit()">
<% for (int i = 0; cc != null && i < cc.getRowCount(); i++) { City c = cc.getCity(i); %><%=opt(c.getCity_code(), c.getCity_name(), cityCode)%><% } %>
</select> <input type="submit" value="Show operators">
</form>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="refreshAccount">
Operator: <select name="account" onchange="this.form.submit()">
<% for (int i = 0; opc != null && i < opc.getRowCount(); i++) { Operator o = opc.getOperator(i); %><%=opt(o.getAccount(), o.getAccount() + " " + (o.getName() == null ? "" : o.getName()), account)%><% } %>
</select> <input type="submit" value="Show">
</form>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="queryRegion">
<input type="submit" value="Choose region/department">
</form>
<% if (op == null) { %>
<p>No operator selected.</p>
<% } else { %>
<%@ include file="/WEB-INF/jspf/OperatorDetails.jspf" %>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="renew">
<input type="hidden" name="account" value="<%=h(account)%>">
<input type="hidden" name="accountUpdate" value="<%=h(account)%>">
<p>The new password is the account padded with '0' to 6 characters (at most its first 15 characters).</p>
<input type="submit" value="Reset password">
</form>
<% } %>
</body>
</html>
