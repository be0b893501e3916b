<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" %>
<%
  String pickServlet = "UpdateOperatorServlet";
  String pickAction = "oprType";
  String[] pickEcho = {"Account", "CityCode"};
  boolean pickRegions = true;
%>
<html>
<head><title>选择区域/部门</title></head>
<body>
<h3>选择区域或部门</h3>
<%@ include file="/WEB-INF/jspf/Picker.jspf" %>
</body>
</html>
