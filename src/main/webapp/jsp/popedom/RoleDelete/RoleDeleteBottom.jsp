<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  Object message = request.getAttribute("errorMessage");
  String cityCode = request.getParameter("CityCode");
%>
<html>
<head><title>角色权限</title>
<%@ include file="/WEB-INF/jspf/FunctionTree.jspf" %>
</head>
<body>
<% if (message != null) { %>
<p id="errorMessage"><%=h(message)%></p>
<p><a target="_parent" href="<%=request.getContextPath()%>/RoleDeleteServlet?OptrType=change&CityCode=<%=h(cityCode)%>">重新加载角色列表</a></p>
<% } else { %>
<%=functionTree((FunctionCollection) session.getAttribute("queryData"), true)%>
<% } %>
</body>
</html>
