<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<% String pageFunction = "AB"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String servlet = request.getContextPath() + "/AddOperatorServlet";
  CityCollection cc = (CityCollection) request.getAttribute("cityCollection");
  RoleCollection rc = (RoleCollection) request.getAttribute("roleCollection");
  ParamRoleCollection prc = (ParamRoleCollection) request.getAttribute("paramRoleCollection");
  PersonLevelCollection plc = (PersonLevelCollection) request.getAttribute("personLevelCollection");
  SexCollection sc = (SexCollection) request.getAttribute("sexCollection");
  DepartmentCollection dc = (DepartmentCollection) request.getAttribute("departmentCollection");
  String cityCode = (String) request.getAttribute("cityCode");
  String dealerId = (String) request.getAttribute("dealer_id");
  // typed values come back after a pick (attributes after a department, parameters after a region) or a city change
  String[] echo = {"Account", "Name", "WorkNo", "Password", "RePassword"};
  java.util.Map typed = new java.util.HashMap();
  for (int i = 0; i < echo.length; i++) {
    Object v = request.getAttribute(echo[i]);
    if (v == null) v = request.getParameter(echo[i]);
    if (v == null) v = request.getParameter(echo[i].substring(0, 1).toLowerCase() + echo[i].substring(1)); // the main form's own fields (after refreshCity)
    typed.put(echo[i], h(v));
  }
%>
<html>
<head><title>增加操作员</title>
<script type="text/javascript">
function refreshCity() { var f = document.mainForm; f.oprType.value = "refreshCity"; f.submit(); }
function pick() {
  var f = document.pickForm, m = document.mainForm;
  f.Account.value = m.account.value; f.Name.value = m.name.value; f.WorkNo.value = m.workNo.value;
  f.Password.value = m.password.value; f.RePassword.value = m.RePassword.value; f.submit();
}
function check(f) {
  if (f.password.value != f.RePassword.value) { alert("两次输入的密码不一致"); return false; }
  return true;
}
</script>
</head>
<body>
<h3>增加操作员</h3>
<form name="pickForm" method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="queryRegion">
<input type="hidden" name="Account"><input type="hidden" name="Name"><input type="hidden" name="WorkNo">
<input type="hidden" name="Password"><input type="hidden" name="RePassword">
</form>
<form name="mainForm" method="post" action="<%=servlet%>" onsubmit="return check(this)">
<input type="hidden" name="oprType" value="insert">
<table>
<tr><td>帐号</td><td><input type="text" name="account" value="<%=typed.get("Account")%>"></td></tr>
<tr><td>姓名</td><td><input type="text" name="name" value="<%=typed.get("Name")%>"></td></tr>
<tr><td>密码</td><td><input type="password" name="password" value="<%=typed.get("Password")%>"></td></tr>
<tr><td>确认密码</td><td><input type="password" name="RePassword" value="<%=typed.get("RePassword")%>"></td></tr>
<tr><td>工号</td><td><input type="text" name="workNo" value="<%=typed.get("WorkNo")%>"></td></tr>
<tr><td>地市</td><td><select name="cityCode" onchange="refreshCity()">
<% for (int i = 0; cc != null && i < cc.getRowCount(); i++) { City c = cc.getCity(i); %><%=opt(c.getCity_code(), c.getCity_name(), cityCode)%><% } %>
</select> <input type="button" value="选择区域/部门" onclick="pick()"></td></tr>
<tr><td>角色</td><td><select name="role">
<% for (int i = 0; rc != null && i < rc.getRowCount(); i++) { Role r = rc.getRole(i); %><%=opt(new Integer(r.getRole_id()), r.getRole_name(), null)%><% } %>
</select></td></tr>
<tr><td>参数角色</td><td><select name="paramRole">
<% for (int i = 0; prc != null && i < prc.getRowCount(); i++) { ParamRole p = prc.getParamRole(i); %><%=opt(new Integer(p.getRole_id()), p.getName(), null)%><% } %>
</select></td></tr>
<tr><td>管理角色</td><td><select name="adminRole"><%=opt("0", "0", null)%>
<% for (int i = 0; rc != null && i < rc.getRowCount(); i++) { Role r = rc.getRole(i); %><%=opt(new Integer(r.getRole_id()), r.getRole_name(), null)%><% } %>
</select></td></tr>
<tr><td>人员级别</td><td><select name="personLevel">
<% for (int i = 0; plc != null && i < plc.getRowCount(); i++) { PersonLevel l = plc.getPersonLevel(i); %><%=opt(l.getLevel_code(), l.getLevel_name(), null)%><% } %>
</select></td></tr>
<tr><td>状态</td><td><select name="status"><%=opt("0", "有效", null)%><%=opt("1", "无效", null)%></select></td></tr>
<tr><td>部门</td><td>
<% if (dc == null || dc.getRowCount() == 0) { %><input type="text" name="dealerId" value="<%=h(dealerId)%>">
<% } else { %><select name="dealerId">
<% for (int i = 0; i < dc.getRowCount(); i++) { Department d = dc.getDepartment(i); %><%=opt(d.getDealer_id(), d.getDealer_name(), dealerId)%><% } %>
</select><% } %></td></tr>
<tr><td>性别</td><td><select name="sex">
<% for (int i = 0; sc != null && i < sc.getRowCount(); i++) { Sex s = sc.getSex(i); %><%=opt(new Integer(s.getSex_kind()), s.getName(), null)%><% } %>
</select></td></tr>
<tr><td>电子邮件</td><td><input type="text" name="email"></td></tr>
<tr><td>办公地址</td><td><input type="text" name="officeAddress"></td></tr>
<tr><td>办公电话</td><td><input type="text" name="officePhone"></td></tr>
<tr><td>家庭地址</td><td><input type="text" name="homeAddress"></td></tr>
<tr><td>家庭电话</td><td><input type="text" name="homePhone"></td></tr>
<tr><td>邮编</td><td><input type="text" name="postCode"></td></tr>
<tr><td>手机</td><td><input type="text" name="mobile"></td></tr>
<tr><td>传真</td><td><input type="text" name="fax"></td></tr>
</table>
<input type="submit" value="增加">
</form>
</body>
</html>
