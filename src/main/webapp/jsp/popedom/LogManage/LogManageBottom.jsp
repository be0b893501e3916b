<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  WorkRecordCollection records = (WorkRecordCollection) session.getAttribute("WorkRecordCollection");
%>
<html>
<head><title>操作日志</title></head>
<body>
<% if (records == null) { %>
<p id="errorMessage">无法读取日志。</p>
<% } else if (records.getRowCount() == 0) { %>
<p>没有日志记录。</p>
<% } else { %>
<table border="1">
<tr><th>时间</th><th>帐号</th><th>地市</th><th>子系统</th><th>功能代码</th><th>功能</th><th>窗口</th><th>主机</th><th>MAC</th><th>备注</th></tr>
<% for (int i = 0; i < records.getRowCount(); i++) { WorkRecord w = records.getWorkRecord(i); %>
<tr><td><%=h(w.getOper_date())%></td><td><%=h(w.getAccount())%></td><td><%=h(w.getCity_code())%></td><td><%=w.getSystem_id()%></td>
<td><%=h(w.getFunction_string())%></td><td><%=h(w.getFunction_name())%></td><td><%=h(w.getWindow_name())%></td>
<td><%=h(w.getLog_host())%></td><td><%=h(w.getLog_mac())%></td><td><%=h(w.getRemark())%></td></tr>
<% } %>
</table>
<p>共 <%=records.getRowCount()%> 条记录。</p>
<% } %>
</body>
</html>
