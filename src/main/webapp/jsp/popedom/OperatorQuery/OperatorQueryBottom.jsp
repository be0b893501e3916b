<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String queryFlag = request.getParameter("queryFlag");
  OperatorCollection oc = (OperatorCollection) session.getAttribute("operatorColl");
  RoleCollection roles = (RoleCollection) session.getAttribute("roleCollAll");
  DepartmentCollection departments = (DepartmentCollection) session.getAttribute("departmentCollAll");
  DepartmentCollection others = (DepartmentCollection) session.getAttribute("departmentCollOther");
  int rows = 20, pageNo = 1, count = oc == null ? 0 : oc.getRowCount();
  try { rows = Integer.parseInt((String) session.getAttribute("rowsOfOnePage")); } catch (Exception e) {}
  try { pageNo = Integer.parseInt(request.getParameter("currentPage")); } catch (Exception e) {}
  if (rows < 1) rows = 20;
  int pages = (count + rows - 1) / rows;
  if (pageNo > pages) pageNo = pages;
  if (pageNo < 1) pageNo = 1;
%>
<html>
<head><title>操作员</title></head>
<body>
<% if ("00001".equals(queryFlag)) { %>
<p id="queryFlag">查询失败。</p>
<% } else if (!"00000".equals(queryFlag)) { %>
<p id="queryFlag">没有找到操作员。</p>
<% } else { %>
<table border="1">
<tr><th>帐号</th><th>姓名</th><th>工号</th><th>地市</th><th>部门</th><th>角色</th><th>人员级别</th><th>状态</th></tr>
<% for (int i = (pageNo - 1) * rows; i < count && i < pageNo * rows; i++) {
     Operator op = oc.getOperator(i);
     Role role = roles == null ? null : roles.getRole(op.getCity_code(), op.getRole_id());
     String departmentName = op.getDepartment();
     for (int k = 0; departments != null && k < departments.getRowCount(); k++) if (op.getDepartment() != null && op.getDepartment().equals(departments.getDepartment(k).getDealer_id())) departmentName = departments.getDepartment(k).getDealer_name();
     for (int k = 0; others != null && k < others.getRowCount(); k++) if (op.getDepartment() != null && op.getDepartment().equals(others.getDepartment(k).getDealer_id())) departmentName = others.getDepartment(k).getDealer_name();
%>
<tr><td><%=h(op.getAccount())%></td><td><%=h(op.getName())%></td><td><%=h(op.getWork_no())%></td><td><%=h(op.getCity_code())%></td>
<td><%=h(departmentName)%></td><td><%=h(role == null ? String.valueOf(op.getRole_id()) : role.getRole_name())%></td>
<td><%=op.getPerson_level()%></td><td><%=op.getStatus() == 0 ? "有效" : "无效"%></td></tr>
<% } %>
</table>
<p>共 <%=count%> 个操作员，第 <%=pageNo%> 页，共 <%=pages%> 页：
<% for (int p = 1; p <= pages; p++) { %><% if (p == pageNo) { %><%=p%><% } else { %><a href="OperatorQueryBottom.jsp?queryFlag=00000&currentPage=<%=p%>"><%=p%></a><% } %> <% } %></p>
<% } %>
</body>
</html>
