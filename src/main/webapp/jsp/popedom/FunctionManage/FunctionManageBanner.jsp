<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String servlet = request.getContextPath() + "/FunctionManageServlet";
  MainMenuCollection mmc = (MainMenuCollection) session.getAttribute("mainMenuCollection");
  FunctionInfo f = "yes".equals(request.getParameter("disabled")) ? (FunctionInfo) session.getAttribute("functionInfo") : null;
  boolean add = f == null || "yes".equals(request.getParameter("IfAdd"));
  // a new function goes under the picked one (IfAdd=yes), else at the top of its subsystem
  String systemId = f == null ? (mmc != null && mmc.getRowCount() > 0 ? String.valueOf(mmc.getMainMenu(0).getSystem_id()) : "") : String.valueOf(f.getSystem_id());
  FunctionInfo edit = add ? null : f;
%>
<html>
<head><title>Functions</title></head>
<body>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="query">
Subsystem: <select name="systemId">
<% for (int i = 0; mmc != null && i < mmc.getRowCount(); i++) { MainMenu m = mmc.getMainMenu(i); %><%=opt(String.valueOf(m.getSystem_id()), m.getSystem_name(), systemId)%><% } %>
</select> <input type="submit" value="List functions">
</form>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="<%=add ? "insert" : "update"%>">
<% if (add) { %>
<p><%=f == null ? "New top-level function" : "New function under " + h(f.getFunction_name()) + " (" + h(f.getFunction_string()) + ")"%></p>
Subsystem: <select name="System_id">
<% for (int i = 0; mmc != null && i < mmc.getRowCount(); i++) { MainMenu m = mmc.getMainMenu(i);
     if (f == null || String.valueOf(m.getSystem_id()).equals(systemId)) { %><%=opt(String.valueOf(m.getSystem_id()), m.getSystem_name(), systemId)%><% } } %>
</select>
<input type="hidden" name="Function_string" value="<%=h(f == null ? "" : f.getFunction_string())%>">
<input type="hidden" name="Parent_layer" value="<%=f == null ? 0 : f.getLayer()%>">
<input type="hidden" name="NewLayer" value="<%=f == null ? 1 : f.getLayer() + 1%>">
Function code: <input type="text" name="New_Function_string" value="<%=h(f == null ? "" : f.getFunction_string())%>">
<% } else { %>
<p>Function <%=h(edit.getFunction_name())%> (<%=h(edit.getFunction_string())%>)</p>
<input type="hidden" name="System_id" value="<%=edit.getSystem_id()%>">
<input type="hidden" name="Function_string" value="<%=h(edit.getFunction_string())%>">
<% } %>
Name: <input type="text" name="Function_name" value="<%=h(edit == null ? "" : edit.getFunction_name())%>">
Kind: <select name="Function_sign">
<% String sign = edit == null ? "1" : String.valueOf(edit.getFunction_sign()); %>
<%=opt("2", "menu", sign)%><%=opt("1", "window", sign)%><%=opt("0", "button", sign)%>
</select>
<br>
Page link: <input type="text" name="Page_link" size="50" value="<%=h(edit == null ? "" : edit.getPage_link())%>">
Open in: <select name="Open_method">
<% String open = edit == null ? "0" : String.valueOf(edit.getOpen_method()); %>
<%=opt("0", "same frame", open)%><%=opt("1", "new window", open)%>
</select>
<br>
In use: <select name="If_inuse"><% String inuse = edit == null ? "1" : String.valueOf(edit.getIf_inuse()); %><%=opt("1", "yes", inuse)%><%=opt("0", "no", inuse)%></select>
Logged: <select name="If_log"><% String logged = edit == null ? "1" : String.valueOf(edit.getIf_log()); %><%=opt("1", "yes", logged)%><%=opt("0", "no", logged)%></select>
<% if (add) { %>Remark: <input type="text" name="Remark"><% } %>
<br>
<% if (add) { %>
<input type="submit" value="Add">
<% } else { %>
<input type="submit" value="Save" onclick="this.form.oprType.value='update'">
<input type="submit" value="Delete with its sub-functions" onclick="this.form.oprType.value='delete'; return confirm('Delete this function?')">
<% } %>
<% if (f != null) { %><a href="<%=request.getContextPath()%>/jsp/popedom/FunctionManage/FunctionManageBanner.jsp">New top-level function</a><% } %>
</form>
</body>
</html>
