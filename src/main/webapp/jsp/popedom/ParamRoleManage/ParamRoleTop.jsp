<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String servlet = request.getContextPath() + "/ParamRoleServlet";
  CityCollection cc = (CityCollection) session.getAttribute("cityCollection");
  // a query of "all" cities leaves an empty city list in the session: offer the user's cities again
  if (cc == null || cc.getRowCount() == 0) cc = CityMaint.getCityCollection((String) session.getAttribute("CityCode"));
  ParamRole role = (ParamRole) session.getAttribute("paramRole");
  boolean picked = "yes".equals(request.getParameter("disabled")) && role != null;
  StringBuffer cities = new StringBuffer();
  for (int i = 0; cc != null && i < cc.getRowCount(); i++) cities.append(opt(cc.getCity(i).getCity_code(), cc.getCity(i).getCity_name(), null));
%>
<html>
<head><title>Parameter roles</title></head>
<body>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="query">
City: <select name="cityCode"><%=opt("all", "(all)", null)%><%=cities%></select> <input type="submit" value="Query">
</form>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="insert">
City: <select name="cityCode"><%=cities%></select> Name: <input type="text" name="roleName"> <input type="submit" value="Add">
</form>
<% if (picked) { %>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="update">
<input type="hidden" name="roleId" value="<%=role.getRole_id()%>">
<input type="hidden" name="cityCode" value="<%=h(role.getCity_code())%>">
Role <%=role.getRole_id()%> of city <%=h(role.getCity_code())%>: <input type="text" name="roleName" value="<%=h(role.getName())%>"> <input type="submit" value="Rename">
</form>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="delete">
<input type="hidden" name="roleId" value="<%=role.getRole_id()%>">
<input type="hidden" name="cityCode" value="<%=h(role.getCity_code())%>">
<input type="submit" value="Delete role <%=h(role.getName())%>">
</form>
<% } else { %><p>Pick a role in the list below to rename or delete it.</p><% } %>
</body>
</html>
