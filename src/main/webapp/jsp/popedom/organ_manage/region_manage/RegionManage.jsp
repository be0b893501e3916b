<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="java.util.Properties,com.neusoft.popedom.*" %>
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
<head><title>Regions</title></head>
<body>
<% if (message != null) { %><p><b><%=h(message)%></b></p><% } %>
<h3>Region hierarchy</h3>
<% if (cities == null || cities.getRowCount() == 0) { %>
<p>No region list available. Enter the region code below and press "Load".</p>
<% } else { %>
<table border="1">
<tr><th>Code</th><th>Name</th><th>Level</th><th>Parent</th><th>Area code</th><th>B area code</th><th>Region code</th></tr>
<% for (int i = 0; i < cities.getRowCount(); i++) { City c = cities.getCity(i); if (c == null) continue; %>
<tr><td><% for (int l = 1; l < c.getCity_level(); l++) { %>&nbsp;&nbsp;&nbsp;<% } %><a href="<%=servlet%>?OprType=query&amp;Code=<%=h(c.getCity_code())%>" target="hiddenFrame"><%=h(c.getCity_code())%></a></td>
<td><%=h(c.getCity_name())%></td><td><%=c.getCity_level()%></td><td><%=h(c.getSubcompany_code())%></td>
<td><%=h(c.getArea_code())%></td><td><%=h(c.getB_area_code())%></td><td><%=h(c.getRegion_code())%></td></tr>
<% } %>
</table>
<% } %>
<form method="post" action="<%=servlet%>" target="hiddenFrame">
<input type="hidden" name="OprType" value="query">
Load region: <input type="text" name="Code"> <input type="submit" value="Load">
</form>
<form name="regionForm" method="post" action="<%=servlet%>">
<input type="hidden" name="OprType" value="add">
<table>
<tr><td>Selected region (parent for add, target for modify/delete)</td><td><input type="text" name="Code" value="<%=h(params.getProperty("Code"))%>"></td></tr>
<tr><td>New region code (add)</td><td><input type="text" name="City_code" value="<%=h(params.getProperty("City_code"))%>"></td></tr>
<tr><td>Name</td><td><input type="text" name="City_name" value="<%=h(params.getProperty("City_name"))%>"></td></tr>
<tr><td>Area code</td><td><input type="text" name="Area_code" value="<%=h(params.getProperty("Area_code"))%>"></td></tr>
<tr><td>B area code</td><td><input type="text" name="B_area_code" value="<%=h(params.getProperty("B_area_code"))%>"></td></tr>
<tr><td>Region code</td><td><input type="text" name="Region_code" value="<%=h(params.getProperty("Region_code"))%>"></td></tr>
</table>
<input type="submit" value="Add" onclick="this.form.OprType.value='add';">
<input type="submit" value="Modify" onclick="this.form.OprType.value='modify';">
<input type="submit" value="Delete" onclick="this.form.OprType.value='delete';">
</form>
<iframe name="hiddenFrame" width="0" height="0" frameborder="0"></iframe>
</body>
</html>
