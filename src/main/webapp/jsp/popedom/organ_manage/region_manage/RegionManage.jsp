<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="java.util.Properties,com.neusoft.popedom.*" %>
<% String pageFunction = "CC"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String servlet = request.getContextPath() + "/RegionManageServlet";
  CityCollection cities = (CityCollection) request.getAttribute("CityColl");
  String message = (String) request.getAttribute("Message");
  // the rejected input refills the form
  Properties params = (Properties) request.getAttribute("Params");
  if (params == null) params = new Properties();
%>
<html>
<head><title>区域管理</title></head>
<body>
<% if (message != null) { %><p><b><%=h(message)%></b></p><% } %>
<h3>区域层级</h3>
<% if (cities == null || cities.getRowCount() == 0) { %>
<p>没有区域列表。请在下面输入区域代码，然后点击“加载”。</p>
<% } else { %>
<table border="1">
<tr><th>代码</th><th>名称</th><th>级别</th><th>上级区域</th><th>地区代码</th><th>B地区代码</th><th>区域代码</th></tr>
<% for (int i = 0; i < cities.getRowCount(); i++) { City c = cities.getCity(i); if (c == null) continue; %>
<tr><td><% for (int l = 1; l < c.getCity_level(); l++) { %>&nbsp;&nbsp;&nbsp;<% } %><a href="<%=servlet%>?OprType=query&amp;Code=<%=h(c.getCity_code())%>" target="hiddenFrame"><%=h(c.getCity_code())%></a></td>
<td><%=h(c.getCity_name())%></td><td><%=c.getCity_level()%></td><td><%=h(c.getSubcompany_code())%></td>
<td><%=h(c.getArea_code())%></td><td><%=h(c.getB_area_code())%></td><td><%=h(c.getRegion_code())%></td></tr>
<% } %>
</table>
<% } %>
<form method="post" action="<%=servlet%>" target="hiddenFrame">
<input type="hidden" name="OprType" value="query">
加载区域：<input type="text" name="Code"> <input type="submit" value="加载">
</form>
<form name="regionForm" method="post" action="<%=servlet%>">
<input type="hidden" name="OprType" value="add">
<table>
<tr><td>选中区域(增加时为上级区域，修改/删除时为所操作的区域)</td><td><input type="text" name="Code" value="<%=h(params.getProperty("Code"))%>"></td></tr>
<tr><td>新区域代码(增加)</td><td><input type="text" name="City_code" value="<%=h(params.getProperty("City_code"))%>"></td></tr>
<tr><td>名称</td><td><input type="text" name="City_name" value="<%=h(params.getProperty("City_name"))%>"></td></tr>
<tr><td>地区代码</td><td><input type="text" name="Area_code" value="<%=h(params.getProperty("Area_code"))%>"></td></tr>
<tr><td>B地区代码</td><td><input type="text" name="B_area_code" value="<%=h(params.getProperty("B_area_code"))%>"></td></tr>
<tr><td>区域代码</td><td><input type="text" name="Region_code" value="<%=h(params.getProperty("Region_code"))%>"></td></tr>
</table>
<input type="submit" value="增加" onclick="this.form.OprType.value='add';">
<input type="submit" value="修改" onclick="this.form.OprType.value='modify';">
<input type="submit" value="删除" onclick="this.form.OprType.value='delete';">
</form>
<iframe name="hiddenFrame" width="0" height="0" frameborder="0"></iframe>
</body>
</html>
