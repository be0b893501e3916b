<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*,com.neusoft.common.SysMaint" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%!
  static String boardTable(BoardListCollection boards) {
    if (boards == null || boards.getRowCount() == 0) return "<p>None.</p>\n";
    StringBuffer out = new StringBuffer("<table border=\"1\">\n<tr><th>Id</th><th>Notice</th><th>Level</th><th>Target</th>"
        + "<th>Created by</th><th>Created</th><th>Valid from</th><th>Valid until</th><th>Published</th></tr>\n");
    for (int i = 0; i < boards.getRowCount(); i++) {
      BoardList b = boards.getBoardList(i);
      out.append("<tr><td>").append(b.getList_id()).append("</td><td>").append(h(b.getInfo()))
         .append("</td><td>").append(b.getInfo_level()).append("</td><td>").append(h(b.getTarget()))
         .append("</td><td>").append(h(b.getCreate_person())).append("</td><td>").append(h(b.getCreate_date()))
         .append("</td><td>").append(h(b.getValid_time())).append("</td><td>").append(h(b.getInvalid_time()))
         .append("</td><td>").append(h(b.getPublic_time())).append("</td></tr>\n");
    }
    return out.append("</table>\n").toString();
  }
%>
<%
  BoardListCollection online = (BoardListCollection) request.getAttribute("BoardListCollection");
  BoardListCollection waiting = (BoardListCollection) request.getAttribute("WaitBoardListColl");
  Object message = request.getAttribute("Message");
  String servlet = request.getContextPath() + "/BoardListServlet";
  String now = SysMaint.stringDateTime(SysMaint.today(), "yyyy-MM-dd HH:mm:ss");
  String later = SysMaint.stringDateTime(SysMaint.dateAdd(SysMaint.today(), java.util.Calendar.DATE, 7), "yyyy-MM-dd HH:mm:ss");
%>
<html>
<head><title>Notices</title></head>
<body>
<% if (message != null) { %><p id="Message"><%=h(message)%></p><% } %>
<h3>New notice</h3>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="OprType" value="submit">
<table>
<tr><td>Notice</td><td><textarea name="Info" rows="4" cols="60"></textarea></td></tr>
<tr><td>Publish</td><td><input type="radio" name="Public_flag" value="1" checked> now
<input type="radio" name="Public_flag" value="0"> at the valid time</td></tr>
<tr><td>Valid from</td><td><input type="text" name="Valid_time" value="<%=now%>"> (yyyy-MM-dd HH:mm:ss)</td></tr>
<tr><td>Valid until</td><td><input type="text" name="Invalid_time" value="<%=later%>"> (yyyy-MM-dd HH:mm:ss)</td></tr>
</table>
<input type="submit" value="Submit">
</form>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="OprType" value="init">
<input type="submit" value="Refresh">
</form>
<h3>Published notices</h3>
<div id="online"><%=boardTable(online)%></div>
<h3>Waiting notices</h3>
<div id="waiting"><%=boardTable(waiting)%></div>
</body>
</html>
