<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" %>
<%@ page import="com.neusoft.popedom.*" %>
<%
  String ctx = request.getContextPath();
  String account = (String) session.getAttribute("Account");
  MainMenuCollection systems = (MainMenuCollection) request.getAttribute("SystemColl");
  String systemId = request.getParameter("systemId");
  // the functions shown, kept for the sessionChecking tag
  FunctionCollection funColl = new FunctionCollection();
%>
<html>
<head><title>menu</title></head>
<body>
<% for (int i = 0; systems != null && i < systems.getRowCount(); i++) {
     MainMenu menu = systems.getMainMenu(i);
     if (systemId != null && !systemId.equals(String.valueOf(menu.getSystem_id()))) continue;
     FunctionCollection functions = OperatorMaint.getAccountFunction(account, menu.getSystem_id()); %>
<p><b><%=menu.getSystem_name()%></b></p>
<ul>
<%   for (int j = 0; functions != null && j < functions.getRowCount(); j++) {
       FunctionInfo function = functions.getFunctionInfo(j);
       funColl.addFunctionInfo(function);
       if (function.getFunction_sign() == FunctionInfo.FUNCTION_BUTTON) continue;
       String link = function.getPage_link();
       String indent = "";
       for (int k = 0; k < function.getLayer(); k++) indent += "&nbsp;&nbsp;";
       if (link == null || link.trim().length() == 0) { %>
  <li><%=indent%><%=function.getFunction_name()%></li>
<%     } else {
         if (!link.startsWith("/") && link.indexOf("://") < 0) link = ctx + "/" + link; %>
  <li><%=indent%><a href="<%=link%>" target="<%=function.getOpen_method() == FunctionInfo.BY_NEW_WINDOW ? "_blank" : "mainFrame"%>"><%=function.getFunction_name()%></a></li>
<%     }
     } %>
</ul>
<% }
   session.setAttribute("funColl", funColl); %>
</body>
</html>
