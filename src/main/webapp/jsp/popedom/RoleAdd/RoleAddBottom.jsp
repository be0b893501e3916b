<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<html>
<head><title>功能</title>
<%@ include file="/WEB-INF/jspf/FunctionTree.jspf" %>
</head>
<body>
<p>请勾选新角色的功能：</p>
<%=functionTree((FunctionCollection) session.getAttribute("queryData"), false)%>
</body>
</html>
