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
<head><title>帐号参数角色</title></head>
<body>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="changeParamRole">
地市：<select name="cityCode">
<% for (int i = 0; cc != null && i < cc.getRowCount(); i++) { City c = cc.getCity(i); %><%=opt(c.getCity_code(), c.getCity_name(), cityCode)%><% } %>
</select> <input type="submit" value="切换地市">
</form>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="query">
<input type="hidden" name="cityCode" value="<%=h(cityCode)%>">
地市 <%=h(cityCode)%> 的帐号（为空表示全部）：<input type="text" name="Account"> <input type="submit" value="查询">
</form>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="update">
帐号：<input type="text" name="Account" value="<%=h(picked ? accountRadio : "")%>" readonly>
参数角色：<select name="ParamRole">
<%=opt("-1", "无设置", session.getAttribute("selectedRoleRadio"))%>
<% for (int i = 0; prc != null && i < prc.getRowCount(); i++) { ParamRole r = prc.getParamRole(i); if (r == null) continue; %><%=opt(String.valueOf(r.getRole_id()), r.getName(), session.getAttribute("selectedRoleRadio"))%><% } %>
</select>
<input type="submit" value="保存"<%=picked ? "" : " disabled"%>>
</form>
<% if (!picked) { %><p>请在下方列表中选择一个帐号，以设置其参数角色。</p><% } %>
</body>
</html>
