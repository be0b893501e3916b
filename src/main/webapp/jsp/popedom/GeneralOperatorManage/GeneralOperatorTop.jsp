<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String servlet = request.getContextPath() + "/GeneralOperatorServlet";
  CityCollection cc = (CityCollection) session.getAttribute("cityCollection");
  String cityCode = (String) session.getAttribute("cityCodeAccount");
  String generalOperator = (String) request.getAttribute("generalOperator");
%>
<html>
<head><title>地市通用操作员</title></head>
<body>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="changeCity">
地市：<select name="cityCode">
<% for (int i = 0; cc != null && i < cc.getRowCount(); i++) { City c = cc.getCity(i); if (c != null) { %><%=opt(c.getCity_code(), c.getCity_name(), cityCode)%><% } } %>
</select> <input type="submit" value="切换地市">
</form>
<p>地市 <%=h(cityCode)%> 的通用操作员：<b id="generalOperator"><%=h(generalOperator == null || generalOperator.length() == 0 ? "(无)" : generalOperator)%></b></p>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="query">
<input type="hidden" name="cityCode" value="<%=h(cityCode)%>">
<input type="submit" value="查询操作员">
</form>
</body>
</html>
