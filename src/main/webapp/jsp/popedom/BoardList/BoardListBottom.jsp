<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*,com.neusoft.common.SysMaint" %>
<% String pageFunction = "GB"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%!
  static String boardTable(BoardListCollection boards) {
    if (boards == null || boards.getRowCount() == 0) return "<p>无。</p>\n";
    StringBuffer out = new StringBuffer("<table border=\"1\">\n<tr><th>编号</th><th>公告</th><th>级别</th><th>发布对象</th>"
        + "<th>创建人</th><th>创建时间</th><th>生效时间</th><th>有效期至</th><th>发布时间</th></tr>\n");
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
<head><title>公告发布</title></head>
<body>
<% if (message != null) { %><p id="Message"><%=h(message)%></p><% } %>
<h3>新公告</h3>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="OprType" value="submit">
<table>
<tr><td>公告</td><td><textarea name="Info" rows="4" cols="60"></textarea></td></tr>
<tr><td>发布</td><td><input type="radio" name="Public_flag" value="1" checked> 立即发布
<input type="radio" name="Public_flag" value="0"> 到生效时间时发布</td></tr>
<tr><td>生效时间</td><td><input type="text" name="Valid_time" value="<%=now%>"> (yyyy-MM-dd HH:mm:ss)</td></tr>
<tr><td>有效期至</td><td><input type="text" name="Invalid_time" value="<%=later%>"> (yyyy-MM-dd HH:mm:ss)</td></tr>
</table>
<input type="submit" value="提交">
</form>
<form method="post" action="<%=servlet%>">
<input type="hidden" name="OprType" value="init">
<input type="submit" value="刷新">
</form>
<h3>已发布公告</h3>
<div id="online"><%=boardTable(online)%></div>
<h3>待发布公告</h3>
<div id="waiting"><%=boardTable(waiting)%></div>
</body>
</html>
