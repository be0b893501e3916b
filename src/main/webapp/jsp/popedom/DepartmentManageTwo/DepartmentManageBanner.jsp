<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<% String pageFunction = "CB"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String servlet = request.getContextPath() + "/DepartmentTwoServlet";
  CityCollection cc = (CityCollection) session.getAttribute("cityCollection");
  DepartmentTwoCollection agents = (DepartmentTwoCollection) session.getAttribute("dealerColl");
  // the site picked in the list (the servlet redirects here with disabled=yes)
  DepartmentTwo d = "yes".equals(request.getParameter("disabled")) ? (DepartmentTwo) session.getAttribute("departmentObject") : null;
  String cityCode = request.getParameter("changeCityCode");
  if (d != null) cityCode = d.getCity_code();
  if (cityCode == null && cc != null && cc.getRowCount() > 0) cityCode = cc.getCity(0).getCity_code();
  String[][] fields = {{"dealerName", "名称"}, {"acptSiteAddr", "地址"}, {"acptSitePhone", "电话"},
      {"acptSiteRepName", "负责人"}, {"acptSiteRepPhone", "负责人电话"},
      {"acptSiteRepMobPhone", "负责人手机"}, {"acptSiteRepEmail", "负责人电子邮件"},
      {"acptSiteRepFax", "负责人传真"}, {"acptSiteStat", "状态"}};
  String[] values = d == null ? new String[fields.length] : new String[] {d.getDealer_name(), d.getAcptSiteAddr(),
      d.getAcptSitePhone(), d.getAcptSiteRepName(), d.getAcptSiteRepPhone(), d.getAcptSiteRepMobPhone(),
      d.getAcptSiteRepEmail(), d.getAcptSiteRepFax(), d.getAcptSiteStat()};
%>
<html>
<head><title>受理点管理</title></head>
<body>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="change">
地市：<select name="cityCode">
<% for (int i = 0; cc != null && i < cc.getRowCount(); i++) { City c = cc.getCity(i); if (c != null) { %><%=opt(c.getCity_code(), c.getCity_name(), cityCode)%><% } } %>
</select> <input type="submit" value="切换地市">
</form>
<% if (agents != null && agents.getRowCount() > 0) { %><p>代理商：
<% for (int i = 0; i < agents.getRowCount(); i++) { DepartmentTwo a = agents.getDepartment(i); if (a == null) continue; %>
<a href="<%=servlet%>?oprType=radio&amp;cityCode=<%=h(a.getCity_code())%>&amp;dealerId=<%=h(a.getDealer_id())%>&amp;disabled=yes"><%=h(a.getDealer_name())%></a>
<% } %></p><% } %>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="query">
<input type="hidden" name="cityCode" value="<%=h(cityCode)%>">
<input type="hidden" name="dealerId" value="<%=h(d == null ? "" : d.getDealer_id())%>">
<table>
<tr><td>地市</td><td><%=h(cityCode)%></td></tr>
<tr><td>编号</td><td><%=h(d == null ? "(增加时自动生成)" : d.getDealer_id())%></td></tr>
<% for (int i = 0; i < fields.length; i++) { %>
<tr><td><%=fields[i][1]%></td><td><input type="text" name="<%=fields[i][0]%>" value="<%=h(values[i])%>"></td></tr>
<% } %>
</table>
<input type="submit" value="查询" onclick="this.form.oprType.value='query';">
<input type="submit" value="增加" onclick="this.form.oprType.value='insert';">
<input type="submit" value="修改" onclick="this.form.oprType.value='update';">
<input type="submit" value="删除" onclick="this.form.oprType.value='delete';">
</form>
<iframe name="bottomFrame" width="100%" height="300" frameborder="0"></iframe>
</body>
</html>
