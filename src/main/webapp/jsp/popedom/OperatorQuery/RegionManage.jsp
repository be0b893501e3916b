<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" %>
<%
  String pickServlet = "OperatorQuery";
  String pickAction = "OptrType";
  String[] pickEcho = {"RoleId", "Account", "Namess", "PersonLevel", "Status", "WorkNo", "RowsOfOnePage", "CurrentPage"};
  boolean pickRegions = true;
%>
<html>
<head><title>Picker</title></head>
<body>
<h3>Choose a region or department</h3>
<%@ include file="/WEB-INF/jspf/Picker.jspf" %>
</body>
</html>
