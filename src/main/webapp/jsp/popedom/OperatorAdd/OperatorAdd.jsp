<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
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
<head><title>Add operator</title>
<script type="text/javascript">
function refreshCity() { var f = document.mainForm; f.oprType.value = "refreshCity"; f.submit(); }
function pick() {
  var f = document.pickForm, m = document.mainForm;
  f.Account.value = m.account.value; f.Name.value = m.name.value; f.WorkNo.value = m.workNo.value;
  f.Password.value = m.password.value; f.RePassword.value = m.RePassword.value; f.submit();
}
function check(f) {
  if (f.password.value != f.RePassword.value) { alert("The two passwords differ"); return false; }
  return true;
}
</script>
</head>
<body>
<h3>Add operator</h3>
<form name="pickForm" method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="queryRegion">
<input type="hidden" name="Account"><input type="hidden" name="Name"><input type="hidden" name="WorkNo">
<input type="hidden" name="Password"><input type="hidden" name="RePassword">
</form>
<form name="mainForm" method="post" action="<%=servlet%>" onsubmit="return check(this)">
<input type="hidden" name="oprType" value="insert">
<table>
<tr><td>Account</td><td><input type="text" name="account" value="<%=typed.get("Account")%>"></td></tr>
<tr><td>Name</td><td><input type="text" name="name" value="<%=typed.get("Name")%>"></td></tr>
<tr><td>Password</td><td><input type="password" name="password" value="<%=typed.get("Password")%>"></td></tr>
<tr><td>Password again</td><td><input type="password" name="RePassword" value="<%=typed.get("RePassword")%>"></td></tr>
<tr><td>Work no</td><td><input type="text" name="workNo" value="<%=typed.get("WorkNo")%>"></td></tr>
<tr><td>City</td><td><select name="cityCode" onchange="refreshCity()">
<% for (int i = 0; cc != null && i < cc.getRowCount(); i++) { City c = cc.getCity(i); %><%=opt(c.getCity_code(), c.getCity_name(), cityCode)%><% } %>
</select> <input type="button" value="Choose region/department" onclick="pick()"></td></tr>
<tr><td>Role</td><td><select name="role">
<% for (int i = 0; rc != null && i < rc.getRowCount(); i++) { Role r = rc.getRole(i); %><%=opt(new Integer(r.getRole_id()), r.getRole_name(), null)%><% } %>
</select></td></tr>
<tr><td>Parameter role</td><td><select name="paramRole">
<% for (int i = 0; prc != null && i < prc.getRowCount(); i++) { ParamRole p = prc.getParamRole(i); %><%=opt(new Integer(p.getRole_id()), p.getName(), null)%><% } %>
</select></td></tr>
<tr><td>Administered role</td><td><select name="adminRole"><%=opt("0", "0", null)%>
<% for (int i = 0; rc != null && i < rc.getRowCount(); i++) { Role r = rc.getRole(i); %><%=opt(new Integer(r.getRole_id()), r.getRole_name(), null)%><% } %>
</select></td></tr>
<tr><td>Person level</td><td><select name="personLevel">
<% for (int i = 0; plc != null && i < plc.getRowCount(); i++) { PersonLevel l = plc.getPersonLevel(i); %><%=opt(l.getLevel_code(), l.getLevel_name(), null)%><% } %>
</select></td></tr>
<tr><td>Status</td><td><select name="status"><%=opt("0", "valid", null)%><%=opt("1", "disabled", null)%></select></td></tr>
<tr><td>Department</td><td>
<% if (dc == null || dc.getRowCount() == 0) { %><input type="text" name="dealerId" value="<%=h(dealerId)%>">
<% } else { %><select name="dealerId">
<% for (int i = 0; i < dc.getRowCount(); i++) { Department d = dc.getDepartment(i); %><%=opt(d.getDealer_id(), d.getDealer_name(), dealerId)%><% } %>
</select><% } %></td></tr>
<tr><td>Sex</td><td><select name="sex">
<% for (int i = 0; sc != null && i < sc.getRowCount(); i++) { Sex s = sc.getSex(i); %><%=opt(new Integer(s.getSex_kind()), s.getName(), null)%><% } %>
</select></td></tr>
<tr><td>E-mail</td><td><input type="text" name="email"></td></tr>
<tr><td>Office address</td><td><input type="text" name="officeAddress"></td></tr>
<tr><td>Office phone</td><td><input type="text" name="officePhone"></td></tr>
<tr><td>Home address</td><td><input type="text" name="homeAddress"></td></tr>
<tr><td>Home phone</td><td><input type="text" name="homePhone"></td></tr>
<tr><td>Post code</td><td><input type="text" name="postCode"></td></tr>
<tr><td>Mobile</td><td><input type="text" name="mobile"></td></tr>
<tr><td>Fax</td><td><input type="text" name="fax"></td></tr>
</table>
<input type="submit" value="Add">
</form>
</body>
</html>
