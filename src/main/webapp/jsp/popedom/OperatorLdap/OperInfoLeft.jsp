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
<head><title>操作员</title>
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
<input type="radio" name="GroupMethod" value="city"<%=byDept ? "" : " checked"%>>地市
<input type="text" name="CityCode" value="<%=h(cityCode)%>" size="10">
<input type="radio" name="GroupMethod" value="department"<%=byDept ? " checked" : ""%>>部门
<input type="text" name="DealerId" value="<%=h(dealerId)%>" size="10">
<input type="submit" value="查询操作员">
</form>
<form method="post" action="<%=servlet%>" target="rightFrame">
<input type="hidden" name="OptrType" value="ldapInfoShow">
<input type="hidden" name="GroupMethod" value="<%=byDept ? "department" : "city"%>">
<input type="hidden" name="CityCode" value="<%=h(cityCode)%>">
<input type="hidden" name="DealerId" value="<%=h(dealerId)%>">
<input type="submit" value="显示目录">
</form>
<form method="post" action="<%=servlet%>" target="rightFrame" onsubmit="join(this)">
<input type="hidden" name="OptrType" value="insert">
<input type="hidden" name="accStr" value="">
<input type="hidden" name="GroupMethod" value="<%=byDept ? "department" : "city"%>">
<input type="hidden" name="CityCode" value="<%=h(cityCode)%>">
<input type="hidden" name="DealerId" value="<%=h(dealerId)%>">
<table border="1">
<tr><th></th><th>帐号</th><th>姓名</th><th>地市</th><th>部门</th></tr>
<% int rows = 0;
   for (int i = 0; oc != null && i < oc.getRowCount(); i++) {
     Operator op = oc.getOperator(i);
     if (op == null) continue;
     rows++; %>
<tr><td><input type="checkbox" name="acc" value="<%=h(op.getAccount())%>"></td><td><%=h(op.getAccount())%></td>
<td><%=h(op.getName())%></td><td><%=h(op.getCity_code())%></td><td><%=h(op.getDepartment())%></td></tr>
<% } %>
</table>
<% if (rows == 0) { %><p>没有找到操作员。</p><% } %>
<input type="submit" value="同步到LDAP">
</form>
</body>
</html>
