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
<head><title>功能管理</title></head>
<body>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="query">
子系统：<select name="systemId">
<% for (int i = 0; mmc != null && i < mmc.getRowCount(); i++) { MainMenu m = mmc.getMainMenu(i); %><%=opt(String.valueOf(m.getSystem_id()), m.getSystem_name(), systemId)%><% } %>
</select> <input type="submit" value="查询功能">
</form>
<form method="post" action="<%=servlet%>" target="bottomFrame">
<input type="hidden" name="oprType" value="<%=add ? "insert" : "update"%>">
<% if (add) { %>
<p><%=f == null ? "新增顶级功能" : "新增下级功能，上级功能：" + h(f.getFunction_name()) + " (" + h(f.getFunction_string()) + ")"%></p>
子系统：<select name="System_id">
<% for (int i = 0; mmc != null && i < mmc.getRowCount(); i++) { MainMenu m = mmc.getMainMenu(i);
     if (f == null || String.valueOf(m.getSystem_id()).equals(systemId)) { %><%=opt(String.valueOf(m.getSystem_id()), m.getSystem_name(), systemId)%><% } } %>
</select>
<input type="hidden" name="Function_string" value="<%=h(f == null ? "" : f.getFunction_string())%>">
<input type="hidden" name="Parent_layer" value="<%=f == null ? 0 : f.getLayer()%>">
<input type="hidden" name="NewLayer" value="<%=f == null ? 1 : f.getLayer() + 1%>">
功能编码：<input type="text" name="New_Function_string" value="<%=h(f == null ? "" : f.getFunction_string())%>">
<% } else { %>
<p>功能 <%=h(edit.getFunction_name())%> (<%=h(edit.getFunction_string())%>)</p>
<input type="hidden" name="System_id" value="<%=edit.getSystem_id()%>">
<input type="hidden" name="Function_string" value="<%=h(edit.getFunction_string())%>">
<% } %>
名称：<input type="text" name="Function_name" value="<%=h(edit == null ? "" : edit.getFunction_name())%>">
类型：<select name="Function_sign">
<% String sign = edit == null ? "1" : String.valueOf(edit.getFunction_sign()); %>
<%=opt("2", "菜单", sign)%><%=opt("1", "窗口", sign)%><%=opt("0", "按钮", sign)%>
</select>
<br>
页面链接：<input type="text" name="Page_link" size="50" value="<%=h(edit == null ? "" : edit.getPage_link())%>">
打开方式：<select name="Open_method">
<% String open = edit == null ? "0" : String.valueOf(edit.getOpen_method()); %>
<%=opt("0", "本框架", open)%><%=opt("1", "新窗口", open)%>
</select>
<br>
是否使用：<select name="If_inuse"><% String inuse = edit == null ? "1" : String.valueOf(edit.getIf_inuse()); %><%=opt("1", "是", inuse)%><%=opt("0", "否", inuse)%></select>
记录日志：<select name="If_log"><% String logged = edit == null ? "1" : String.valueOf(edit.getIf_log()); %><%=opt("1", "是", logged)%><%=opt("0", "否", logged)%></select>
<% if (add) { %>备注：<input type="text" name="Remark"><% } %>
<br>
<% if (add) { %>
<input type="submit" value="增加">
<% } else { %>
<input type="submit" value="保存" onclick="this.form.oprType.value='update'">
<input type="submit" value="删除（含下级功能）" onclick="this.form.oprType.value='delete'; return confirm('确定删除该功能及其下级功能吗？')">
<% } %>
<% if (f != null) { %><a href="<%=request.getContextPath()%>/jsp/popedom/FunctionManage/FunctionManageBanner.jsp">新增顶级功能</a><% } %>
</form>
</body>
</html>
