<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<% String pageFunction = "AH"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%!
  static String attr(HttpServletRequest request, String name, String other) {
    Object o = request.getAttribute(name);
    if (o == null && other != null) o = request.getAttribute(other);
    return o == null ? "" : o.toString();
  }
%>
<%
  String servlet = request.getContextPath() + "/OperatorQuery";
  // after radio the picked city and departments come in the request, otherwise from the session
  CityCollection cc = (CityCollection) request.getAttribute("cityColl");
  if (cc == null) cc = (CityCollection) session.getAttribute("cityColl");
  DepartmentCollection dc = (DepartmentCollection) request.getAttribute("departmentColl");
  if (dc == null) dc = (DepartmentCollection) session.getAttribute("departmentColl");
  RoleCollection rc = (RoleCollection) session.getAttribute("roleColl");
  PersonLevelCollection plc = PersonLevelMaint.getPersonLevel();
  String cityCode = attr(request, "CityCode", "cityCode");
  String department = attr(request, "Department", "dealer_id");
  String personLevel = attr(request, "PersonLevel", null);
  String status = attr(request, "Status", null);
  String rows = attr(request, "RowsOfOnePage", null);
  if (rows.length() == 0 && request.getParameter("RowsOfOnePage") != null) rows = request.getParameter("RowsOfOnePage"); // refurbish does not echo it
  boolean listed = false;
  for (int i = 0; cc != null && i < cc.getRowCount(); i++) listed |= cc.getCity(i).getCity_code().trim().equals(cityCode);
%>
<html>
<head><title>操作员查询</title>
<script>
function go(form, optrType) {
  form.OptrType.value = optrType; form.target = "_self"; form.Namess.value = form.Name.value; form.submit();
}
</script>
</head>
<body>
<h3>操作员查询</h3>
<form name="queryForm" method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="OptrType" value="query">
<input type="hidden" name="Namess" value="">
<table>
<tr><td>地市</td><td><select name="CityCode" onchange="go(this.form, 'refurbish')">
<% for (int i = 0; cc != null && i < cc.getRowCount(); i++) { City c = cc.getCity(i); %><%=opt(c.getCity_code(), c.getCity_name(), cityCode)%><% } %>
<% if (!listed && cityCode.length() > 0 && !cityCode.equals("no")) { %><% City own = CityMaint.getCity(cityCode); %><%=opt(cityCode, own == null ? cityCode : own.getCity_name(), cityCode)%><% } %>
<%=opt("no", "(不限地市)", cityCode)%>
</select> <input type="button" value="选择区域/部门" onclick="go(this.form, 'queryRegion')"></td></tr>
<tr><td>角色</td><td><select name="RoleId"><%=opt("all", "(全部)", attr(request, "RoleId", null))%>
<% for (int i = 0; rc != null && i < rc.getRowCount(); i++) { Role r = rc.getRole(i); %><%=opt(String.valueOf(r.getRole_id()), r.getRole_name(), attr(request, "RoleId", null))%><% } %>
</select></td></tr>
<tr><td>部门</td><td><select name="Department"><%=opt("all", "(全部)", department)%>
<% for (int i = 0; dc != null && i < dc.getRowCount(); i++) { Department d = dc.getDepartment(i); %><%=opt(d.getDealer_id(), d.getDealer_name(), department)%><% } %>
</select></td></tr>
<tr><td>帐号</td><td><input type="text" name="Account" value="<%=h(attr(request, "Account", null))%>"></td></tr>
<tr><td>姓名</td><td><input type="text" name="Name" value="<%=h(attr(request, "Name", null))%>"></td></tr>
<tr><td>工号</td><td><input type="text" name="WorkNo" value="<%=h(attr(request, "WorkNo", null))%>"></td></tr>
<tr><td>人员级别</td><td><select name="PersonLevel"><%=opt("all", "(全部)", personLevel)%>
<% for (int i = 0; plc != null && i < plc.getRowCount(); i++) { PersonLevel l = plc.getPersonLevel(i); %><%=opt(l.getLevel_code(), l.getLevel_name(), personLevel)%><% } %>
</select></td></tr>
<tr><td>状态</td><td><select name="Status"><%=opt("all", "(全部)", status)%><%=opt("0", "有效", status)%><%=opt("1", "无效", status)%></select></td></tr>
<tr><td>每页行数</td><td><input type="text" name="RowsOfOnePage" value="<%=h(rows.length() == 0 ? "20" : rows)%>">
<input type="hidden" name="CurrentPage" value="1"></td></tr>
</table>
<input type="submit" value="查询">
</form>
<iframe name="bottomFrame" width="100%" height="400" frameborder="0"></iframe>
</body>
</html>
