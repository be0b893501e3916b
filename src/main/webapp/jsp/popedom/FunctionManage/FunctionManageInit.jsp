<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" %>
<% String pageFunction = "EA"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<html>
<head><title>功能管理</title></head>
<frameset rows="230,*">
  <frame name="bannerFrame" src="<%=request.getContextPath()%>/jsp/popedom/FunctionManage/FunctionManageBanner.jsp">
  <frame name="bottomFrame" src="about:blank">
</frameset>
</html>
