<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String radio = request.getContextPath() + "/FunctionManageServlet?oprType=radio&functionId=";
  FunctionCollection fc = (FunctionCollection) session.getAttribute("functionCollection");
  Object message = request.getAttribute("errorMessage");
%>
<html>
<head><title>Functions</title></head>
<body>
<% if (message != null) { %><p id="errorMessage"><%=h(message)%></p><% } %>
<table border="1">
<tr><th>Function</th><th>Code</th><th>Kind</th><th>Page link</th><th>In use</th><th></th></tr>
<% for (int i = 0; fc != null && i < fc.getRowCount(); i++) {
     FunctionInfo f = fc.getFunctionInfo(i);
     String indent = "";
     for (int l = 1; l < f.getLayer(); l++) indent += "&nbsp;&nbsp;&nbsp;&nbsp;"; %>
<tr><td><%=indent%><a target="bannerFrame" href="<%=radio%><%=f.getFunction_id()%>&IfAdd=no"><%=h(f.getFunction_name())%></a></td>
<td><%=h(f.getFunction_string())%></td>
<td><%=f.getFunction_sign() == FunctionInfo.FUNCTION_BUTTON ? "button" : f.getFunction_sign() == FunctionInfo.FUNCTION_WINDOW ? "window" : "menu"%></td>
<td><%=h(f.getPage_link())%></td><td><%=f.getIf_inuse() == 1 ? "yes" : "no"%></td>
<td><a target="bannerFrame" href="<%=radio%><%=f.getFunction_id()%>&IfAdd=yes">add child</a></td></tr>
<% } %>
</table>
<% if (fc == null || fc.getRowCount() == 0) { %><p>No functions.</p><% } %>
</body>
</html>
