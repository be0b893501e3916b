<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  FunctionCollection functions = (FunctionCollection) session.getAttribute("queryData");
  String account = (String) request.getAttribute("Account");
%>
<html>
<head><title>操作员权限</title>
<%@ include file="/WEB-INF/jspf/FunctionTree.jspf" %>
</head>
<body>
<% if (functions == null) { %>
<p>无法读取 <%=h(account)%> 的功能。</p>
<% } else { %>
<form method="post" action="<%=request.getContextPath()%>/OperatorModifyServlet" target="_parent" onsubmit="this.LogRecord.value = logRecord(window); return true;">
<input type="hidden" name="OptrType" value="update">
<input type="hidden" name="Account" value="<%=h(account)%>">
<input type="hidden" name="LogRecord" value="">
<p><%=h(account)%> 的功能：</p>
<%=functionTree(functions, false)%>
<input type="submit" value="保存权限">
</form>
<% } %>
</body>
</html>
