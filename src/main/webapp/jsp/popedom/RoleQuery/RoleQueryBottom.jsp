<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<html>
<head><title>角色权限</title>
<%@ include file="/WEB-INF/jspf/FunctionTree.jspf" %>
</head>
<body>
<p>系统角色：<span id="SysRoleName"><%=h(session.getAttribute("SysRoleName"))%></span></p>
<%=functionTree((FunctionCollection) session.getAttribute("queryData"), true)%>
</body>
</html>
