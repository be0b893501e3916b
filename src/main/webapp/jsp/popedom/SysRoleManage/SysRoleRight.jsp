<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  MainMenuCollection all = (MainMenuCollection) session.getAttribute("mainMenuCollection");
  MainMenuCollection granted = (MainMenuCollection) session.getAttribute("mainMenuCollectionById");
  Object message = request.getAttribute("errorMessage");
%>
<html>
<head><title>系统角色的子系统</title>
<script>
function collect(form) {
  var ids = "";
  for (var i = 0; i < form.elements.length; i++) {
    if (form.elements[i].name == "systemId" && form.elements[i].checked) ids += (ids == "" ? "" : "-") + form.elements[i].value;
  }
  form.allSystemId.value = ids;
  return true;
}
</script>
</head>
<body>
<% if (message != null) { %><p id="errorMessage"><%=h(message)%></p><% } %>
<p>系统角色 <%=h(session.getAttribute("roleIdForSysRoleUpdate"))%>（地市 <%=h(session.getAttribute("cityCodeForSysRoleUpdate"))%>）的子系统：</p>
<form method="post" action="<%=request.getContextPath()%>/SysRolePowerServlet" onsubmit="return collect(this)">
<input type="hidden" name="oprType" value="update">
<input type="hidden" name="allSystemId" value="">
<% for (int i = 0; all != null && i < all.getRowCount(); i++) {
     MainMenu m = all.getMainMenu(i);
     boolean on = granted != null && granted.getMainMenu(String.valueOf(m.getSystem_id())) != null; %>
<div><input type="checkbox" name="systemId" value="<%=m.getSystem_id()%>"<%=on ? " checked" : ""%>> <%=m.getSystem_id()%> <%=h(m.getSystem_name())%></div>
<% } %>
<input type="submit" value="保存">
</form>
</body>
</html>
