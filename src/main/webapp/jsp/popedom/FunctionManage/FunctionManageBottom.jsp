<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String radio = request.getContextPath() + "/FunctionManageServlet?oprType=radio&functionId=";
  FunctionCollection fc = (FunctionCollection) session.getAttribute("functionCollection");
  Object message = request.getAttribute("errorMessage");
%>
<html>
<head><title>功能</title></head>
<body>
<% if (message != null) { %><p id="errorMessage"><%=h(message)%></p><% } %>
<table border="1">
<tr><th>功能</th><th>编码</th><th>类型</th><th>页面链接</th><th>是否使用</th><th></th></tr>
<% for (int i = 0; fc != null && i < fc.getRowCount(); i++) {
     FunctionInfo f = fc.getFunctionInfo(i);
     String indent = "";
     for (int l = 1; l < f.getLayer(); l++) indent += "&nbsp;&nbsp;&nbsp;&nbsp;"; %>
<tr><td><%=indent%><a target="bannerFrame" href="<%=radio%><%=f.getFunction_id()%>&IfAdd=no"><%=h(f.getFunction_name())%></a></td>
<td><%=h(f.getFunction_string())%></td>
<td><%=f.getFunction_sign() == FunctionInfo.FUNCTION_BUTTON ? "按钮" : f.getFunction_sign() == FunctionInfo.FUNCTION_WINDOW ? "窗口" : "菜单"%></td>
<td><%=h(f.getPage_link())%></td><td><%=f.getIf_inuse() == 1 ? "是" : "否"%></td>
<td><a target="bannerFrame" href="<%=radio%><%=f.getFunction_id()%>&IfAdd=yes">增加下级</a></td></tr>
<% } %>
</table>
<% if (fc == null || fc.getRowCount() == 0) { %><p>没有找到功能。</p><% } %>
</body>
</html>
