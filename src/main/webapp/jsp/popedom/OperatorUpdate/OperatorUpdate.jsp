<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<% String pageFunction = "AC"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String servlet = request.getContextPath() + "/UpdateOperatorServlet";
  Operator op = (Operator) request.getAttribute("operator");
  // the edit form's city select refreshes the roles through refreshCity: the operator is still the edited one
  if ("refreshCity".equals(request.getParameter("oprType")) && request.getParameter("account") != null) op = OperatorMaint.getOperator(request.getParameter("account"));
  OperatorCollection opc = (OperatorCollection) request.getAttribute("operatorCollection");
  CityCollection cc = (CityCollection) request.getAttribute("cityCollection");
  RoleCollection rc = (RoleCollection) request.getAttribute("roleCollection");
  ParamRoleCollection prc = (ParamRoleCollection) request.getAttribute("paramRoleCollection");
  PersonLevelCollection plc = (PersonLevelCollection) request.getAttribute("personLevelCollection");
  SexCollection sc = (SexCollection) request.getAttribute("sexCollection");
  DepartmentCollection dc = (DepartmentCollection) request.getAttribute("departmentCollection");
  String cityCode = (String) request.getAttribute("cityCode");
  String dealerId = (String) request.getAttribute("dealer_id");
  if (cityCode == null && op != null) cityCode = op.getCity_code();
  if (dealerId == null && op != null) dealerId = op.getDepartment();
  Object errorMessage = request.getAttribute("errorMessage");
  String warError = request.getParameter("warError");
  String account = op == null ? "" : op.getAccount();
%>
<html>
<head><title>修改操作员</title></head>
<body>
<h3>修改操作员</h3>
<% if (warError != null) { %><p id="warError"><%=h(warError)%></p><% } %>
<% if (errorMessage != null) { %><p id="errorMessage"><%=h(errorMessage)%></p><% } %>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="refreshCity">
地市：<select name="regionCode" onchange="this.form.submit()">
<% for (int i = 0; cc != null && i < cc.getRowCount(); i++) { City c = cc.getCity(i); %><%=opt(c.getCity_code(), c.getCity_name(), cityCode)%><% } %>
</select> <input type="submit" value="显示操作员">
</form>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="refreshAccount">
操作员：<select name="account" onchange="this.form.submit()">
<% for (int i = 0; opc != null && i < opc.getRowCount(); i++) { Operator o = opc.getOperator(i); %><%=opt(o.getAccount(), o.getAccount() + " " + (o.getName() == null ? "" : o.getName()), account)%><% } %>
</select> <input type="submit" value="显示">
</form>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="refreshAccount">
帐号：<input type="text" name="account"> <input type="submit" value="查询">
</form>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="queryRegion">
<input type="hidden" name="Account" value="<%=h(account)%>">
<input type="hidden" name="CityCode" value="<%=h(cityCode)%>">
<input type="submit" value="选择区域/部门">
</form>
<% if (op == null) { %>
<p>未选择操作员。</p>
<% } else {
     int adminRole = op.getAdmin_role_id();
     boolean adminListed = adminRole == 0;
     for (int i = 0; rc != null && i < rc.getRowCount(); i++) if (rc.getRole(i).getRole_id() == adminRole) adminListed = true;
%>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="update"><input type="hidden" name="regionCode">
<input type="hidden" name="account" value="<%=h(account)%>">
<input type="hidden" name="pager" value="<%=h(op.getPager())%>">
<table>
<tr><td>帐号</td><td><%=h(account)%></td></tr>
<tr><td>姓名</td><td><input type="text" name="name" value="<%=h(op.getName())%>"></td></tr>
<tr><td>工号</td><td><input type="text" name="workNo" value="<%=h(op.getWork_no())%>"></td></tr>
<tr><td>地市</td><td><select name="cityCode" onchange="var f = this.form; f.oprType.value = 'refreshCity'; f.regionCode.value = this.value; f.submit()">
<% for (int i = 0; cc != null && i < cc.getRowCount(); i++) { City c = cc.getCity(i); %><%=opt(c.getCity_code(), c.getCity_name(), cityCode)%><% } %>
</select></td></tr>
<tr><td>角色</td><td><select name="role">
<% for (int i = 0; rc != null && i < rc.getRowCount(); i++) { Role r = rc.getRole(i); %><%=opt(new Integer(r.getRole_id()), r.getRole_name(), new Integer(op.getRole_id()))%><% } %>
</select></td></tr>
<tr><td>参数角色</td><td><select name="paramRole"><%=opt("-1", "(不变)", new Integer(op.getParamRole()))%>
<% for (int i = 0; prc != null && i < prc.getRowCount(); i++) { ParamRole p = prc.getParamRole(i); %><%=opt(new Integer(p.getRole_id()), p.getName(), new Integer(op.getParamRole()))%><% } %>
</select></td></tr>
<tr><td>管理角色</td><td><select name="adminRole"><%=opt("0", "0", new Integer(adminRole))%>
<% if (!adminListed) { %><%=opt(new Integer(adminRole), new Integer(adminRole), new Integer(adminRole))%><% } %>
<% for (int i = 0; rc != null && i < rc.getRowCount(); i++) { Role r = rc.getRole(i); %><%=opt(new Integer(r.getRole_id()), r.getRole_name(), new Integer(adminRole))%><% } %>
</select></td></tr>
<tr><td>人员级别</td><td><select name="personLevel">
<% for (int i = 0; plc != null && i < plc.getRowCount(); i++) { PersonLevel l = plc.getPersonLevel(i); %><%=opt(l.getLevel_code(), l.getLevel_name(), new Integer(op.getPerson_level()))%><% } %>
</select></td></tr>
<tr><td>状态</td><td><select name="status"><%=opt("0", "有效", new Integer(op.getStatus()))%><%=opt("1", "无效", new Integer(op.getStatus()))%></select></td></tr>
<tr><td>部门</td><td>
<% if (dc == null || dc.getRowCount() == 0) { %><input type="text" name="dealerId" value="<%=h(dealerId)%>">
<% } else { %><select name="dealerId">
<% for (int i = 0; i < dc.getRowCount(); i++) { Department d = dc.getDepartment(i); %><%=opt(d.getDealer_id(), d.getDealer_name(), dealerId)%><% } %>
</select><% } %></td></tr>
<tr><td>性别</td><td><select name="sex">
<% for (int i = 0; sc != null && i < sc.getRowCount(); i++) { Sex s = sc.getSex(i); %><%=opt(new Integer(s.getSex_kind()), s.getName(), new Integer(op.getSex()))%><% } %>
</select></td></tr>
<tr><td>电子邮件</td><td><input type="text" name="email" value="<%=h(op.getEmail())%>"></td></tr>
<tr><td>办公地址</td><td><input type="text" name="officeAddress" value="<%=h(op.getOffice_address())%>"></td></tr>
<tr><td>办公电话</td><td><input type="text" name="officePhone" value="<%=h(op.getOffice_phone())%>"></td></tr>
<tr><td>家庭地址</td><td><input type="text" name="homeAddress" value="<%=h(op.getHome_address())%>"></td></tr>
<tr><td>家庭电话</td><td><input type="text" name="homePhone" value="<%=h(op.getHome_phone())%>"></td></tr>
<tr><td>邮编</td><td><input type="text" name="postCode" value="<%=h(op.getPost_code())%>"></td></tr>
<tr><td>手机</td><td><input type="text" name="mobile" value="<%=h(op.getMobile())%>"></td></tr>
<tr><td>传真</td><td><input type="text" name="fax" value="<%=h(op.getFax())%>"></td></tr>
</table>
<input type="submit" value="保存">
</form>
<% } %>
</body>
</html>
