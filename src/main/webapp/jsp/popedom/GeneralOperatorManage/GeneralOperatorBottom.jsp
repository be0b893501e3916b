<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String update = request.getContextPath() + "/GeneralOperatorServlet?oprType=update&Account=";
  OperatorCollection oc = (OperatorCollection) request.getAttribute("operCol");
%>
<html>
<head><title>地市通用操作员</title></head>
<body>
<p>地市 <%=h(session.getAttribute("cityCodeAccount"))%> 的操作员：</p>
<table border="1">
<tr><th>帐号</th><th>姓名</th><th>工号</th><th></th></tr>
<% int rows = 0;
   for (int i = 0; oc != null && i < oc.getRowCount(); i++) {
     Operator op = oc.getOperator(i);
     if (op == null) continue;
     rows++; %>
<tr><td><%=h(op.getAccount())%></td><td><%=h(op.getName())%></td><td><%=h(op.getWork_no())%></td>
<td><a target="hiddenFrame" href="<%=h(update + java.net.URLEncoder.encode(op.getAccount(), "GB2312"))%>">设为通用操作员</a></td></tr>
<% } %>
</table>
<% if (rows == 0) { %><p>没有找到操作员。</p><% } %>
</body>
</html>
