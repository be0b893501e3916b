<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<% String pageFunction = "AE"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String servlet = request.getContextPath() + "/OperatorModifyServlet";
  Operator op = (Operator) request.getAttribute("operator");
  OperatorCollection operColl = (OperatorCollection) request.getAttribute("operColl");
  CityCollection cc = (CityCollection) request.getAttribute("CityColl");
  if (cc == null) cc = CityMaint.getCityCollection((String) session.getAttribute("CityCode"));
  String cityCode = (String) request.getAttribute("CityCode");
  String account = op != null ? op.getAccount() : (String) request.getAttribute("Account");
  if (account == null) account = "";
  String warError = request.getParameter("warError");
%>
<html>
<head><title>操作员权限</title></head>
<body>
<h3>操作员权限微调</h3>
<% if (warError != null) { %><p id="warError"><%=h(warError)%></p><% } %>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="OptrType" value="change">
<input type="hidden" name="Account" value="<%=h(account)%>">
地市：<select name="CityCode" onchange="this.form.submit()">
<% for (int i = 0; cc != null && i < cc.getRowCount(); i++) { City c = cc.getCity(i); %><%=opt(c.getCity_code(), c.getCity_name(), cityCode)%><% } %>
</select> <input type="submit" value="切换地市">
</form>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="OptrType" value="query2">
帐号：<input type="text" name="Account" value="<%=h(account)%>"> <input type="submit" value="查询">
</form>
<% if (operColl != null) { %>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="OptrType" value="query2">
操作员：<select name="Account">
<% for (int i = 0; i < operColl.getRowCount(); i++) { Operator o = operColl.getOperator(i); %><%=opt(o.getAccount(), o.getAccount() + " " + (o.getName() == null ? "" : o.getName()), account)%><% } %>
</select> <input type="submit" value="查询">
</form>
<% } %>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="OptrType" value="queryRegion">
<input type="submit" value="选择区域/部门">
</form>
<% if (op != null) { %>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="OptrType" value="query">
<input type="hidden" name="CityCode" value="<%=h(cityCode)%>">
<input type="hidden" name="Account" value="<%=h(account)%>">
操作员 <%=h(account)%> <%=h(op.getName())%> <input type="submit" value="显示权限">
</form>
<% } %>
<iframe name="bottomFrame" width="100%" height="500" frameborder="0"></iframe>
</body>
</html>
