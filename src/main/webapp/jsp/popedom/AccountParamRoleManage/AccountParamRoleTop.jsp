<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String servlet = request.getContextPath() + "/AccountParamRoleServlet";
  CityCollection cc = (CityCollection) session.getAttribute("cityCollection");
  ParamRoleCollection prc = (ParamRoleCollection) session.getAttribute("paramRoleCollection");
  String cityCode = (String) session.getAttribute("cityCodeAccount");
  if (cityCode == null && cc != null && cc.getRowCount() > 0) cityCode = cc.getCity(0).getCity_code();
  String accountRadio = (String) session.getAttribute("AccountRadio");
  boolean picked = "yes".equals(request.getParameter("disabled")) && accountRadio != null && accountRadio.length() > 0;
%>
<html>
<head><title>Parameter roles of accounts</title></head>
<body>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="changeParamRole">
City: <select name="cityCode">
<% for (int i = 0; cc != null && i < cc.getRowCount(); i++) { City c = cc.getCity(i); %><%=opt(c.getCity_code(), c.getCity_name(), cityCode)%><% } %>
</select> <input type="submit" value="Change city">
</form>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="query">
<input type="hidden" name="cityCode" value="<%=h(cityCode)%>">
Account of city <%=h(cityCode)%> (empty = all): <input type="text" name="Account"> <input type="submit" value="Query">
</form>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="update">
Account: <input type="text" name="Account" value="<%=h(picked ? accountRadio : "")%>" readonly>
Parameter role: <select name="ParamRole">
<%=opt("-1", "无设置", session.getAttribute("selectedRoleRadio"))%>
<% for (int i = 0; prc != null && i < prc.getRowCount(); i++) { ParamRole r = prc.getParamRole(i); if (r == null) continue; %><%=opt(String.valueOf(r.getRole_id()), r.getName(), session.getAttribute("selectedRoleRadio"))%><% } %>
</select>
<input type="submit" value="Save"<%=picked ? "" : " disabled"%>>
</form>
<% if (!picked) { %><p>Pick an account in the list below to set its parameter role.</p><% } %>
</body>
</html>
