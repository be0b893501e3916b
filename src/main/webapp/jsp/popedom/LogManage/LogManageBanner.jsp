<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*,com.neusoft.common.SysMaint" %>
<% String pageFunction = "GA"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  MainMenuCollection mmc = (MainMenuCollection) session.getAttribute("mainMenuCollection");
  CityCollection cc = (CityCollection) session.getAttribute("CityCollection");
  String today = SysMaint.stringDateTime(SysMaint.today(), "yyyy-MM-dd");
  int month = Integer.parseInt(SysMaint.stringDateTime(SysMaint.today(), "M"));
%>
<html>
<head><title>操作日志</title></head>
<body>
<h3>操作日志</h3>
<form method="post" action="<%=request.getContextPath()%>/LogManageServlet" target="bottomFrame">
<input type="hidden" name="oprType" value="query">
<table>
<tr><td>地市</td><td><select name="cityCode">
<% for (int i = 0; cc != null && i < cc.getRowCount(); i++) { City c = cc.getCity(i); %><%=opt(c.getCity_code(), c.getCity_name(), null)%><% } %>
</select></td></tr>
<tr><td>子系统</td><td><select name="systemId">
<% for (int i = 0; mmc != null && i < mmc.getRowCount(); i++) { MainMenu m = mmc.getMainMenu(i); %><%=opt(String.valueOf(m.getSystem_id()), m.getSystem_name(), "40")%><% } %>
</select></td></tr>
<tr><td>功能代码</td><td><input type="text" name="functionString" value=""> (可选，如 ABA)</td></tr>
<tr><td>月份</td><td><select name="month">
<% for (int m = 1; m <= 12; m++) { %><%=opt(String.valueOf(m), String.valueOf(m), String.valueOf(month))%><% } %>
</select></td></tr>
<tr><td>起止日期</td><td><input type="text" name="beginTime" value="<%=today%>"> 至 <input type="text" name="endTime" value="<%=today%>"> (yyyy-MM-dd)</td></tr>
</table>
<input type="submit" value="查询">
</form>
<iframe name="bottomFrame" width="100%" height="400" frameborder="0"></iframe>
</body>
</html>
