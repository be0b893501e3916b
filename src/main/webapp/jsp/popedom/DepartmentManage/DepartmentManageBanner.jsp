<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*,com.neusoft.common.*" %>
<% String pageFunction = "CA"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String servlet = request.getContextPath() + "/DepartmentServlet";
  City cityInfo = (City) session.getAttribute("CityInfo");
  CityCollection cc = (CityCollection) session.getAttribute("cityCollection");
  DepartmentKindCollection kinds = (DepartmentKindCollection) session.getAttribute("departmentKindCollection");
  DepartmentCollection dealers = (DepartmentCollection) session.getAttribute("dealerColl");
  ParamObjectCollection areas = (ParamObjectCollection) request.getAttribute("AreaColl");
  String disabled = request.getParameter("disabled");
  String cityCode = (String) request.getAttribute("changeCityCode");
  if (cityCode == null && cityInfo != null) cityCode = cityInfo.getCity_code();
  String regionCode = cityInfo == null ? "" : cityInfo.getRegion_code();
  // a department picked in the list: from departmentObject, else from the listed rows
  Department d = null;
  String pickedId = request.getParameter("dealerId");
  if ("yes".equals(disabled) && pickedId != null) {
    d = (Department) session.getAttribute("departmentObject");
    if (d == null || !pickedId.equals(d.getDealer_id())) {
      DepartmentCollection listed = (DepartmentCollection) session.getAttribute("departmentCollection");
      d = listed == null ? null : listed.getDepartment(String.valueOf(request.getParameter("cityCode")), pickedId);
    }
  }
  if (d != null && d.getCity_code() != null) cityCode = d.getCity_code();
  String kind = d == null ? null : String.valueOf(d.getDealer_kind());
  String parent = d == null ? null : d.getParent_dealer_id();
  String area = d == null ? null : d.getArea_code();
%>
<html>
<head><title>部门管理</title></head>
<body>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="change">
地市：<select name="cityCode">
<% for (int i = 0; cc != null && i < cc.getRowCount(); i++) { City c = cc.getCity(i); if (c != null) { %><%=opt(c.getCity_code(), c.getCity_name(), cityCode)%><% } } %>
</select> <input type="submit" value="切换地市">
</form>
<p>区域：
<% for (int i = 0; cc != null && i < cc.getRowCount(); i++) { City c = cc.getCity(i); if (c == null) continue; %>
<a href="<%=servlet%>?oprType=radioRegion&amp;Code=<%=h(c.getCity_code())%>&amp;disabled=<%=h(disabled)%>"><%=h(c.getCity_name())%> (<%=h(c.getRegion_code())%>)</a>
<% } %></p>
<form name="departmentForm" method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="query">
<input type="hidden" name="cityCode" value="<%=h(cityCode)%>">
<table>
<tr><td>地市</td><td><%=h(cityCode)%></td></tr>
<tr><td>区域代码</td><td><input type="text" name="region_code" value="<%=h(regionCode)%>"></td></tr>
<tr><td>类型</td><td><select name="dealerKind">
<% for (int i = 0; kinds != null && i < kinds.getRowCount(); i++) { DepartmentKind k = kinds.getDepartmentKind(i); if (k != null) { %><%=opt(String.valueOf(k.getKind()), k.getName(), kind)%><% } } %>
</select></td></tr>
<tr><td>编号</td><td><input type="text" name="dealerId" value="<%=h(d == null ? "" : d.getDealer_id())%>"<%=d == null ? "" : " readonly"%>> (增加时自动生成)</td></tr>
<tr><td>名称</td><td><input type="text" name="dealerName" value="<%=h(d == null ? "" : d.getDealer_name())%>"></td></tr>
<tr><td>上级部门</td><td><select name="parentDealer">
<%=opt("", "(无 / 全部)", parent)%>
<% boolean parentListed = parent == null || parent.length() == 0;
   for (int i = 0; dealers != null && i < dealers.getRowCount(); i++) { Department p = dealers.getDepartment(i); if (p == null) continue;
     parentListed |= String.valueOf(p.getDealer_id()).equals(parent); %><%=opt(p.getDealer_id(), p.getDealer_name(), parent)%><% } %>
<% if (!parentListed) { %><%=opt(parent, parent, parent)%><% } %>
</select></td></tr>
<tr><td>地区</td><td><select name="Area_code">
<% for (int i = 0; areas != null && i < areas.getRowCount(); i++) { ParamObject a = areas.getParamObject(i); if (a != null) { %><%=opt(a.getIds(), a.getName(), area)%><% } } %>
</select></td></tr>
</table>
<input type="submit" value="查询" onclick="this.form.oprType.value='query';">
<input type="submit" value="增加" onclick="this.form.oprType.value='insert';">
<input type="submit" value="修改" onclick="this.form.oprType.value='update';">
<input type="submit" value="删除" onclick="this.form.oprType.value='delete';">
</form>
<iframe name="bottomFrame" width="100%" height="300" frameborder="0"></iframe>
</body>
</html>
