<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="java.util.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String servlet = request.getContextPath() + "/OperatorLdapServlet";
  List operators = (List) request.getAttribute("Operators");
  String message = (String) request.getAttribute("Message");
  String insertMessage = (String) request.getAttribute("InsertMessage");
  String groupMethod = request.getParameter("GroupMethod");
  String dealerId = request.getParameter("DealerId");
  if (dealerId == null) dealerId = (String) session.getAttribute("Department");
  String cityCode = request.getParameter("CityCode");
  if (cityCode == null) cityCode = (String) session.getAttribute("CityCode");
  String[] keys = {"cn", "uid", "sn", "givenname", "l", "MailAddress", "mobile", "dn"};
%>
<html>
<head><title>LDAP条目</title>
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
<% if (insertMessage != null) { %><p id="InsertMessage"><%=h(insertMessage)%></p><% } %>
<% if (message != null) { %><p id="Message"><%=h(message)%></p><% } %>
<form method="post" action="<%=servlet%>" onsubmit="join(this)">
<input type="hidden" name="OptrType" value="insert">
<input type="hidden" name="accStr" value="">
<input type="hidden" name="GroupMethod" value="<%=h(groupMethod == null ? "city" : groupMethod)%>">
<input type="hidden" name="CityCode" value="<%=h(cityCode)%>">
<input type="hidden" name="DealerId" value="<%=h(dealerId)%>">
<table border="1">
<tr><th></th><% for (int k = 0; k < keys.length; k++) { %><th><%=keys[k]%></th><% } %></tr>
<% int rows = 0;
   for (int i = 0; operators != null && i < operators.size(); i++) {
     Properties p = (Properties) operators.get(i);
     String account = p.getProperty("uid", p.getProperty("cn"));
     rows++; %>
<tr><td><input type="checkbox" name="acc" value="<%=h(account)%>"></td>
<% for (int k = 0; k < keys.length; k++) { %><td><%=h(p.getProperty(keys[k]))%></td><% } %></tr>
<% } %>
</table>
<% if (rows == 0) { %><p>没有找到目录条目。</p><% } %>
<input type="submit" value="同步">
</form>
</body>
</html>
