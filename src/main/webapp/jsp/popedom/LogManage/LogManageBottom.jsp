<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  WorkRecordCollection records = (WorkRecordCollection) session.getAttribute("WorkRecordCollection");
%>
<html>
<head><title>Operation log</title></head>
<body>
<% if (records == null) { %>
<p id="errorMessage">The log could not be read.</p>
<% } else if (records.getRowCount() == 0) { %>
<p>No log records.</p>
<% } else { %>
<table border="1">
<tr><th>Time</th><th>Account</th><th>City</th><th>Subsystem</th><th>Function code</th><th>Function</th><th>Window</th><th>Host</th><th>MAC</th><th>Remark</th></tr>
<% for (int i = 0; i < records.getRowCount(); i++) { WorkRecord w = records.getWorkRecord(i); %>
<tr><td><%=h(w.getOper_date())%></td><td><%=h(w.getAccount())%></td><td><%=h(w.getCity_code())%></td><td><%=w.getSystem_id()%></td>
<td><%=h(w.getFunction_string())%></td><td><%=h(w.getFunction_name())%></td><td><%=h(w.getWindow_name())%></td>
<td><%=h(w.getLog_host())%></td><td><%=h(w.getLog_mac())%></td><td><%=h(w.getRemark())%></td></tr>
<% } %>
</table>
<p><%=records.getRowCount()%> records.</p>
<% } %>
</body>
</html>
