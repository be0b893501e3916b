<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<% String pageFunction = "AD"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String servlet = request.getContextPath() + "/DeleteOperatorServlet";
  Operator op = (Operator) request.getAttribute("operator");
  OperatorCollection opc = (OperatorCollection) request.getAttribute("operatorCollection");
  CityCollection cc = (CityCollection) request.getAttribute("cityCollection");
  RoleCollection rc = (RoleCollection) request.getAttribute("roleCollection");
  PersonLevelCollection plc = (PersonLevelCollection) request.getAttribute("personLevelCollection");
  SexCollection sc = (SexCollection) request.getAttribute("sexCollection");
  DepartmentCollection dc = (DepartmentCollection) request.getAttribute("departmentCollection");
  // after refreshCity the servlet sets cityCode to the first city; the chosen one is the parameter
  String cityCode = request.getParameter("cityCode");
  if (cityCode == null) cityCode = (String) request.getAttribute("cityCode");
  if (cityCode == null && op != null) cityCode = op.getCity_code();
  Object errorMessage = request.getAttribute("errorMessage");
  String warMessage = request.getParameter("warMessage");
  String account = op == null ? "" : op.getAccount();
%>
<html>
<head><title>删除操作员</title></head>
<body>
<h3>删除操作员</h3>
<% if (warMessage != null) { %><p id="warMessage"><%=h(warMessage)%></p><% } %>
<% if (errorMessage != null) { %><p id="errorMessage"><%=h(errorMessage)%></p><% } %>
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
<input type="hidden" name="oprType" value="refreshAccount">
帐号：<input type="text" name="account"> <input type="submit" value="查询">
</form>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="queryRegion">
<input type="submit" value="选择区域/部门">
</form>
<% if (op == null) { %>
<p>未选择操作员。</p>
<% } else { %>
<%@ include file="/WEB-INF/jspf/OperatorDetails.jspf" %>
<form method="post" action="<%=servlet%>" onsubmit="return confirm('确定删除操作员 <%=h(account)%> 吗？')">
<input type="hidden" name="oprType" value="delete">
<input type="hidden" name="account" value="<%=h(account)%>">
<input type="submit" value="删除">
</form>
<% } %>
</body>
</html>
