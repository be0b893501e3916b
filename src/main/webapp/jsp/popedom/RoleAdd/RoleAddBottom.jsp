<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<html>
<head><title>Functions</title>
<%@ include file="/WEB-INF/jspf/FunctionTree.jspf" %>
</head>
<body>
<p>Check the functions of the new role:</p>
<%=functionTree((FunctionCollection) session.getAttribute("queryData"), false)%>
</body>
</html>
