<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*,java.util.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String servlet = request.getContextPath() + "/AccountParamServlet";
  String rights = request.getContextPath() + "/AccountParamPowerServlet?oprType=radioRight";
  CityCollection cc = (CityCollection) session.getAttribute("cityCollection");
  String cityCode = request.getParameter("cityCode");
  // the account list of the last query; shown only as the answer to a query
  List accounts = "query".equals(request.getParameter("oprType")) ? (List) session.getAttribute("accountList") : null;
%>
<html>
<head><title>帐号参数权限</title></head>
<body>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="query">
地市：<select name="cityCode">
<% for (int i = 0; cc != null && i < cc.getRowCount(); i++) { City c = cc.getCity(i); %><%=opt(c.getCity_code(), c.getCity_name(), cityCode)%><% } %>
</select> <input type="submit" value="查询帐号">
</form>
<% if (accounts != null) { %>
<table border="1">
<tr><th>帐号</th></tr>
<% for (int i = 0; i < accounts.size(); i++) {
     String[] row = ((String) accounts.get(i)).split(",cityCode=", 2);
     String city = row.length > 1 ? row[1] : ""; %>
<tr><td><a target="rightFrame" href="<%=rights%>&cityCode=<%=java.net.URLEncoder.encode(city, "GB2312")%>&account=<%=java.net.URLEncoder.encode(row[0], "GB2312")%>"><%=h(row[0])%></a></td></tr>
<% } %>
</table>
<% if (accounts.size() == 0) { %><p>没有找到帐号。</p><% } %>
<% } %>
</body>
</html>
