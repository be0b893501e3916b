<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*,com.neusoft.common.SysMaint" %>
<% String pageFunction = "GC"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  PrivateBoardListCollection notices = (PrivateBoardListCollection) request.getAttribute("BoardQueryCollection");
  String begin = request.getParameter("Valid_time");
  String end = request.getParameter("Invalid_time");
  boolean queried = begin != null && end != null; // a result list belongs only to a window that was queried
  if (begin == null) begin = SysMaint.stringDateTime(SysMaint.dateAdd(SysMaint.today(), java.util.Calendar.DATE, -30), "yyyy-MM-dd HH:mm:ss");
  if (end == null) end = SysMaint.stringDateTime(SysMaint.today(), "yyyy-MM-dd") + " 23:59:59";
%>
<html>
<head><title>我的公告</title></head>
<body>
<form method="post" action="<%=request.getContextPath()%>/BoardQueryServlet">
<input type="hidden" name="OprType" value="query">
发布时间 <input type="text" name="Valid_time" value="<%=h(begin)%>">
至 <input type="text" name="Invalid_time" value="<%=h(end)%>"> (yyyy-MM-dd HH:mm:ss)
<input type="submit" value="查询">
</form>
<% if (!queried) { %>
<% } else if (notices == null || notices.getRowCount() == 0) { %>
<p>没有公告。</p>
<% } else { %>
<table border="1">
<tr><th>编号</th><th>公告</th><th>发布人</th><th>发布时间</th><th>有效期至</th><th>阅读状态</th></tr>
<% for (int i = 0; i < notices.getRowCount(); i++) {
     PrivateBoardList p = notices.getPrivateBoardList(i);
     BoardList b = p.getBoardList(); %>
<tr><td><%=b.getList_id()%></td><td><%=h(b.getInfo())%></td><td><%=h(b.getCreate_person())%></td>
<td><%=h(b.getPublic_time())%></td><td><%=h(b.getInvalid_time())%></td>
<td><%=p.getRead_flag() == 1 ? "已读 " + h(p.getRead_date()) : "未读"%></td></tr>
<% } %>
</table>
<% } %>
</body>
</html>
