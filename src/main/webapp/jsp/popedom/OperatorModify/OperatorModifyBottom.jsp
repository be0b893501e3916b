<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  FunctionCollection functions = (FunctionCollection) session.getAttribute("queryData");
  String account = (String) request.getAttribute("Account");
%>
<html>
<head><title>Operator rights</title>
<script>
function collect(form) {
  var record = "-";
  for (var i = 0; i < form.elements.length; i++) {
    if (form.elements[i].name == "functionId" && form.elements[i].checked) record += form.elements[i].value + "-";
  }
  form.LogRecord.value = record;
  return true;
}
</script>
</head>
<body>
<% if (functions == null) { %>
<p>The functions of <%=h(account)%> could not be read.</p>
<% } else { %>
<form method="post" action="<%=request.getContextPath()%>/OperatorModifyServlet" target="_parent" onsubmit="return collect(this)">
<input type="hidden" name="OptrType" value="update">
<input type="hidden" name="Account" value="<%=h(account)%>">
<input type="hidden" name="LogRecord" value="">
<p>Functions of <%=h(account)%>:</p>
<% for (int i = 0; i < functions.getRowCount(); i++) { FunctionInfo f = functions.getFunctionInfo(i); %>
<% if (f.getLayer() == 0) { %><p><b><%=h(f.getFunction_name())%></b></p><% continue; } %>
<div><% for (int l = 1; l < f.getLayer(); l++) { %>&nbsp;&nbsp;&nbsp;&nbsp;<% } %><input type="checkbox" name="functionId" value="<%=f.getFunction_id()%>"<%=f.getIfSelect() ? " checked" : ""%>> <%=h(f.getFunction_name())%> (<%=h(f.getFunction_string())%>)</div>
<% } %>
<input type="submit" value="Save rights">
</form>
<% } %>
</body>
</html>
