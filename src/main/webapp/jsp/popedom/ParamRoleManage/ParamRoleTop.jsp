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
<head><title>参数角色</title></head>
<body>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="query">
地市：<select name="cityCode"><%=opt("all", "(全部)", null)%><%=cities%></select> <input type="submit" value="查询">
</form>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="insert">
地市：<select name="cityCode"><%=cities%></select> 名称：<input type="text" name="roleName"> <input type="submit" value="增加">
</form>
<% if (picked) { %>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="update">
<input type="hidden" name="roleId" value="<%=role.getRole_id()%>">
<input type="hidden" name="cityCode" value="<%=h(role.getCity_code())%>">
角色 <%=role.getRole_id()%>（地市 <%=h(role.getCity_code())%>）：<input type="text" name="roleName" value="<%=h(role.getName())%>"> <input type="submit" value="重命名">
</form>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="delete">
<input type="hidden" name="roleId" value="<%=role.getRole_id()%>">
<input type="hidden" name="cityCode" value="<%=h(role.getCity_code())%>">
<input type="submit" value="删除角色 <%=h(role.getName())%>">
</form>
<% } else { %><p>请在下方列表中选择一个角色，以重命名或删除它。</p><% } %>
</body>
</html>
