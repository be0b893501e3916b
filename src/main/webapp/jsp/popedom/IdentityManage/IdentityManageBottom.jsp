<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String radio = request.getContextPath() + "/IdentityManageServlet?oprType=radio";
  ExtPersonCollection persons = (ExtPersonCollection) request.getAttribute("PersonCollection");
  String message = (String) request.getAttribute("errorMessage");
%>
<html>
<head><title>外部身份</title></head>
<body>
<% if (message != null && !message.equals("query")) { %><p><b><%=h(message)%></b></p><% } %>
<table border="1">
<tr><th>帐号</th><th>地市</th><th>身份类型</th><th>身份</th><th>身份名称</th></tr>
<% for (int i = 0; persons != null && i < persons.getRowCount(); i++) { ExtPerson p = persons.getExtPerson(i); if (p == null) continue; %>
<tr><td><a target="_parent" href="<%=radio%>&radioCityCode=<%=java.net.URLEncoder.encode(String.valueOf(p.getCity_code()), "GB2312")%>&radioAccount=<%=java.net.URLEncoder.encode(String.valueOf(p.getAccount()), "GB2312")%>&radioKind=<%=p.getExt_kind()%>&radioId=<%=java.net.URLEncoder.encode(String.valueOf(p.getExt_id()), "GB2312")%>"><%=h(p.getAccount())%></a></td>
<td><%=h(p.getCity_code())%></td><td><%=p.getExt_kind()%></td><td><%=h(p.getExt_id())%></td><td><%=h(p.getExt_name())%></td></tr>
<% } %>
</table>
</body>
</html>
