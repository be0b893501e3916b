<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*,com.neusoft.common.SysMaint" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  PrivateBoardListCollection notices = (PrivateBoardListCollection) request.getAttribute("BoardQueryCollection");
  String begin = request.getParameter("Valid_time");
  String end = request.getParameter("Invalid_time");
  if (begin == null) begin = SysMaint.stringDateTime(SysMaint.dateAdd(SysMaint.today(), java.util.Calendar.DATE, -30), "yyyy-MM-dd HH:mm:ss");
  if (end == null) end = SysMaint.stringDateTime(SysMaint.today(), "yyyy-MM-dd") + " 23:59:59";
%>
<html>
<head><title>My notices</title></head>
<body>
<form method="post" action="<%=request.getContextPath()%>/BoardQueryServlet">
<input type="hidden" name="OprType" value="query">
Published from <input type="text" name="Valid_time" value="<%=h(begin)%>">
to <input type="text" name="Invalid_time" value="<%=h(end)%>"> (yyyy-MM-dd HH:mm:ss)
<input type="submit" value="Query">
</form>
<% if (notices == null || notices.getRowCount() == 0) { %>
<p>No notices.</p>
<% } else { %>
<table border="1">
<tr><th>Id</th><th>Notice</th><th>From</th><th>Published</th><th>Valid until</th><th>Read</th></tr>
<% for (int i = 0; i < notices.getRowCount(); i++) {
     PrivateBoardList p = notices.getPrivateBoardList(i);
     BoardList b = p.getBoardList(); %>
<tr><td><%=b.getList_id()%></td><td><%=h(b.getInfo())%></td><td><%=h(b.getCreate_person())%></td>
<td><%=h(b.getPublic_time())%></td><td><%=h(b.getInvalid_time())%></td>
<td><%=p.getRead_flag() == 1 ? "read " + h(p.getRead_date()) : "new"%></td></tr>
<% } %>
</table>
<% } %>
</body>
</html>
