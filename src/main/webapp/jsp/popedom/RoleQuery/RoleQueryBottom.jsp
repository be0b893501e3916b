<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<html>
<head><title>Rights of the role</title>
<%@ include file="/WEB-INF/jspf/FunctionTree.jspf" %>
</head>
<body>
<p>System role: <span id="SysRoleName"><%=h(session.getAttribute("SysRoleName"))%></span></p>
<%=functionTree((FunctionCollection) session.getAttribute("queryData"), true)%>
</body>
</html>
