<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String servlet = request.getContextPath() + "/OperatorLdapServlet";
  OperatorCollection oc = (OperatorCollection) request.getAttribute("Operators");
  String groupMethod = request.getParameter("GroupMethod");
  boolean byDept = "department".equals(groupMethod);
  String dealerId = request.getParameter("DealerId");
  if (dealerId == null) dealerId = (String) session.getAttribute("Department");
  String cityCode = request.getParameter("CityCode");
  if (cityCode == null) cityCode = (String) session.getAttribute("CityCode");
%>
<html>
<head><title>Operators</title>
<script>
function join(form) {
  var s = "";
  for (var i = 0; i < form.elements.length; i++) {
    var e = form.elements[i];
    if (e.name == "acc" && e.checked) s += (s == "" ? "" : "`") + e.value;
  }
  form.accStr.value = s;
}
</script>
</head>
<body>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="OptrType" value="leftShow">
<input type="radio" name="GroupMethod" value="city"<%=byDept ? "" : " checked"%>>City
<input type="text" name="CityCode" value="<%=h(cityCode)%>" size="10">
<input type="radio" name="GroupMethod" value="department"<%=byDept ? " checked" : ""%>>Department
<input type="text" name="DealerId" value="<%=h(dealerId)%>" size="10">
<input type="submit" value="List operators">
</form>
<form method="post" action="<%=servlet%>" target="rightFrame">
<input type="hidden" name="OptrType" value="ldapInfoShow">
<input type="hidden" name="GroupMethod" value="<%=byDept ? "department" : "city"%>">
<input type="hidden" name="CityCode" value="<%=h(cityCode)%>">
<input type="hidden" name="DealerId" value="<%=h(dealerId)%>">
<input type="submit" value="Show directory">
</form>
<form method="post" action="<%=servlet%>" target="rightFrame" onsubmit="join(this)">
<input type="hidden" name="OptrType" value="insert">
<input type="hidden" name="accStr" value="">
<input type="hidden" name="GroupMethod" value="<%=byDept ? "department" : "city"%>">
<input type="hidden" name="CityCode" value="<%=h(cityCode)%>">
<input type="hidden" name="DealerId" value="<%=h(dealerId)%>">
<table border="1">
<tr><th></th><th>Account</th><th>Name</th><th>City</th><th>Department</th></tr>
<% int rows = 0;
   for (int i = 0; oc != null && i < oc.getRowCount(); i++) {
     Operator op = oc.getOperator(i);
     if (op == null) continue;
     rows++; %>
<tr><td><input type="checkbox" name="acc" value="<%=h(op.getAccount())%>"></td><td><%=h(op.getAccount())%></td>
<td><%=h(op.getName())%></td><td><%=h(op.getCity_code())%></td><td><%=h(op.getDepartment())%></td></tr>
<% } %>
</table>
<% if (rows == 0) { %><p>No operators found.</p><% } %>
<input type="submit" value="Synchronise to LDAP">
</form>
</body>
</html>
