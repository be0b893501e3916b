<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" %>
<%
  String pickServlet = "DeleteOperatorServlet";
  String pickAction = "oprType";
  String[] pickEcho = {};
  boolean pickRegions = false;
%>
<html>
<head><title>选择区域/部门</title></head>
<body>
<h3>下级部门：<%=pickH(request.getParameter("dealer_id"))%></h3>
<%@ include file="/WEB-INF/jspf/Picker.jspf" %>
</body>
</html>
