<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String update = request.getContextPath() + "/GeneralOperatorServlet?oprType=update&Account=";
  OperatorCollection oc = (OperatorCollection) request.getAttribute("operCol");
%>
<html>
<head><title>General operator</title></head>
<body>
<p>Operators of <%=h(session.getAttribute("cityCodeAccount"))%>:</p>
<table border="1">
<tr><th>Account</th><th>Name</th><th>Work no</th><th></th></tr>
<% int rows = 0;
   for (int i = 0; oc != null && i < oc.getRowCount(); i++) {
     Operator op = oc.getOperator(i);
     if (op == null) continue;
     rows++; %>
<tr><td><%=h(op.getAccount())%></td><td><%=h(op.getName())%></td><td><%=h(op.getWork_no())%></td>
<td><a target="hiddenFrame" href="<%=h(update + java.net.URLEncoder.encode(op.getAccount(), "GB2312"))%>">Set as general operator</a></td></tr>
<% } %>
</table>
<% if (rows == 0) { %><p>No operators found.</p><% } %>
</body>
</html>
