<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" %>
<%
  Object message = request.getAttribute("errorMessage");
  String text = message == null ? "" : message.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
%>
<html>
<head><title>结果</title></head>
<body>
<p id="errorMessage"><%=text%></p>
<p><a href="javascript:history.back()">返回</a></p>
</body>
</html>
