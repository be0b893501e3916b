<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*,com.neusoft.common.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String servlet = request.getContextPath() + "/AccountParamPowerServlet";
  ParamObjectCollection tables = (ParamObjectCollection) session.getAttribute("tableObjCol");
  String selected = (String) request.getAttribute("selected");
  boolean ifCity = "true".equals(request.getAttribute("if_city"));
  CityCollection cities = (CityCollection) request.getAttribute("CityColl");
  ParamPowerInfoCollection rows = ifCity ? null : (ParamPowerInfoCollection) session.getAttribute("allInfoCol");
  String message = (String) request.getAttribute("errorMessage");
%>
<html>
<head><title>帐号参数权限</title>
<script>
// deleteString / addString: the boxes that went from checked to unchecked / the other way, "-"-joined
function changes(form) {
  var boxes = form.elements["row"], del = "", add = "";
  if (boxes && boxes.length === undefined) boxes = [boxes];
  for (var i = 0; boxes && i < boxes.length; i++) {
    if (boxes[i].defaultChecked && !boxes[i].checked) del += (del ? "-" : "") + boxes[i].value;
    if (!boxes[i].defaultChecked && boxes[i].checked) add += (add ? "-" : "") + boxes[i].value;
  }
  form.deleteString.value = del;
  form.addString.value = add;
}
</script>
</head>
<body>
<% if (message != null) { %><p><b><%=h(message)%></b></p><% } %>
<p>帐号 <%=h(session.getAttribute("account"))%>（地市 <%=h(session.getAttribute("cityCode"))%>）</p>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="oprType" value="query">
参数表：<select name="tableName">
<% for (int i = 0; tables != null && i < tables.getRowCount(); i++) { ParamObject t = tables.getParamObject(i); %><%=opt(t.getIds(), t.getName(), selected)%><% } %>
</select> <input type="submit" value="显示">
</form>
<% if (tables == null) { %><p>没有找到已登记的参数表。</p><% } %>
<% boolean grid = ifCity ? cities != null : rows != null; %>
<form method="post" action="<%=servlet%>"<%=grid ? " onsubmit=\"changes(this)\"" : ""%>>
<input type="hidden" name="oprType" value="update">
<input type="hidden" name="tableName" value="<%=h(selected)%>">
<% if (grid) { %><input type="hidden" name="deleteString" value=""><input type="hidden" name="addString" value=""><% } %>
<table border="1">
<tr><th>已授权</th><th>编码</th><th>名称</th><th>来源</th></tr>
<% if (ifCity) {
     for (int i = 0; cities != null && i < cities.getRowCount(); i++) { City c = cities.getCity(i); %>
<tr><td><input type="checkbox" name="row" value="<%=h(c.getCity_code())%>"<%="false".equals(c.getCheck_option()) ? " checked" : ""%>></td>
<td><%=h(c.getCity_code())%></td><td><%=h(c.getCity_name())%></td><td><%=c.getRole_check() == 1 ? "帐号" : ""%></td></tr>
<%   }
   } else {
     for (int i = 0; rows != null && i < rows.getRowCount(); i++) { ParamPowerInfo p = rows.getParamPowerInfo(i); %>
<tr><td><input type="checkbox" name="row" value="<%=i%>"<%=p.getCheck_option() == 0 ? " checked" : ""%>></td>
<td><%=h(p.getIds().length() > 0 ? p.getIds() : String.valueOf(p.getId()))%></td><td><%=h(p.getName())%></td><td><%=p.getRoleCheck() == 1 ? "参数角色" : ""%></td></tr>
<%   }
   } %>
</table>
<% if (!grid) { %>
<p>无法读取该表的数据。</p>
<% if (ifCity) { %><p>授权的地市编码：<input type="text" name="addString" value="">
撤销的地市编码：<input type="text" name="deleteString" value="">（以"-"连接）</p><% } %>
<% } %>
<% if (grid || ifCity) { %><input type="submit" value="保存"><% } %>
</form>
</body>
</html>
