<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<html>
<head><title>角色权限</title>
<%@ include file="/WEB-INF/jspf/FunctionTree.jspf" %>
</head>
<body>
<form method="post" action="<%=request.getContextPath()%>/RoleUpdateServlet" target="_parent" onsubmit="this.LogRecord.value = logRecord(window); return true;">
<input type="hidden" name="OptrType" value="update">
<input type="hidden" name="CityCode" value="<%=h(request.getParameter("CityCode"))%>">
<input type="hidden" name="RoleID" value="<%=h(request.getParameter("RoleID"))%>">
<input type="hidden" name="LogRecord" value="">
<%=functionTree((FunctionCollection) session.getAttribute("queryData"), false)%>
<input type="submit" value="保存权限">
</form>
</body>
</html>
