<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="java.util.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String radio = request.getContextPath() + "/AccountParamRoleServlet?oprType=radioTop";
  List accounts = (List) session.getAttribute("accountList");
%>
<html>
<head><title>帐号参数角色</title></head>
<body>
<p>地市 <%=h(session.getAttribute("cityCodeAccount"))%></p>
<table border="1">
<tr><th>帐号</th><th>参数角色</th><th>编号</th></tr>
<% for (int i = 0; accounts != null && i < accounts.size(); i++) {
     String item = (String) accounts.get(i);
     int first = item.indexOf(','), last = item.lastIndexOf(',');
     if (first < 0 || last <= first) continue;
     String[] row = {item.substring(0, first), item.substring(first + 1, last), item.substring(last + 1)}; %>
<tr><td><a target="bannerFrame" href="<%=radio%>&account=<%=java.net.URLEncoder.encode(row[0], "GB2312")%>&roleId=<%=h(row[2])%>"><%=h(row[0])%></a></td>
<td><%=h(row[1])%></td><td><%=h(row[2])%></td></tr>
<% } %>
</table>
<% if (accounts == null || accounts.size() == 0) { %><p>没有找到帐号。</p><% } %>
</body>
</html>
