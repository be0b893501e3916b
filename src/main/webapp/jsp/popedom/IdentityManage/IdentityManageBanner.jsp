<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*,com.neusoft.common.*" %>
<% String pageFunction = "AG"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String servlet = request.getContextPath() + "/IdentityManageServlet";
  CityCollection cc = (CityCollection) request.getAttribute("cityCollection");
  ParamObjectCollection kinds = (ParamObjectCollection) request.getAttribute("identityKindColl");
  ParamObjectCollection codes = (ParamObjectCollection) request.getAttribute("identityCodeColl");
  OperatorCollection operators = (OperatorCollection) request.getAttribute("operatorColl");
  boolean edit = "yes".equals(request.getAttribute("flagIden"));
  // the city and kind the identity codes belong to: as picked, else the servlet's first ones
  String city = (String) request.getAttribute("cityFlag");
  if (city == null) city = (String) session.getAttribute("OrganCode");
  String kind = (String) request.getAttribute("identityKind");
  if (kind == null && kinds != null && kinds.getRowCount() > 0) kind = String.valueOf(kinds.getParamObject(0).getId());
  String account = (String) request.getAttribute("selectAccount");
  if (account == null) account = "";
  StringBuffer cities = new StringBuffer(), kindOptions = new StringBuffer(), codeOptions = new StringBuffer(), operatorOptions = new StringBuffer();
  for (int i = 0; cc != null && i < cc.getRowCount(); i++) cities.append(opt(cc.getCity(i).getCity_code(), cc.getCity(i).getCity_name(), city));
  for (int i = 0; kinds != null && i < kinds.getRowCount(); i++) kindOptions.append(opt(String.valueOf(kinds.getParamObject(i).getId()), kinds.getParamObject(i).getName(), kind));
  for (int i = 0; codes != null && i < codes.getRowCount(); i++) codeOptions.append(opt(codes.getParamObject(i).getIds(), codes.getParamObject(i).getIds() + " " + codes.getParamObject(i).getName(), request.getAttribute("identityId")));
  String kindName = kind;
  for (int i = 0; kinds != null && i < kinds.getRowCount(); i++) if (String.valueOf(kinds.getParamObject(i).getId()).equals(kind)) kindName = kinds.getParamObject(i).getName();
  for (int i = 0; operators != null && i < operators.getRowCount(); i++) if (operators.getOperator(i) != null) operatorOptions.append(opt(operators.getOperator(i).getAccount(), operators.getOperator(i).getAccount() + " " + operators.getOperator(i).getName(), account));
%>
<html>
<head><title>外部身份</title></head>
<body>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="change">
地市：<select name="DisableCityCode"><%=cities%></select>
操作员：<input type="text" name="DisableAccount" value="<%=h(account)%>">
身份类型：<select name="IdentityKind"><%=kindOptions%></select>
<input type="submit" value="显示操作员和身份">
</form>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="query">
地市：<select name="CityCode"><%=cities%></select> 帐号（为空则全部）：<input type="text" name="Account">
<input type="submit" value="查询">
</form>
<% if (edit && account.length() > 0) { %>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="update">
<input type="hidden" name="IdentityKind" value="<%=h(kind)%>">
地市：<input type="text" name="DisableCityCode" value="<%=h(city)%>" readonly>
操作员：<input type="text" name="DisableAccount" value="<%=h(account)%>" readonly>
<%=h(kindName)%>身份：<select name="IdentityCode"><%=codeOptions%></select>
<input type="submit" value="修改绑定">
</form>
<% } %>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="insert">
<input type="hidden" name="CityCode" value="<%=h(city)%>">
<input type="hidden" name="IdentityKind" value="<%=h(kind)%>">
在地市 <%=h(city)%> 增加绑定：操作员 <% if (operatorOptions.length() > 0) { %><select name="Operator"><%=operatorOptions%></select><% } else { %><input type="text" name="Operator" value="<%=h(account)%>"><% } %>
<%=h(kindName)%>身份：<select name="IdentityCode"><%=codeOptions%></select>
<input type="submit" value="绑定">
</form>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="delete">
地市：<select name="CityCode"><%=cities%></select> 操作员：<input type="text" name="Operator">
<input type="submit" value="解除绑定">
</form>
<iframe name="bottomFrame" width="100%" height="320" src="about:blank"></iframe>
</body>
</html>
