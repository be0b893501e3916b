<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" %>
<% String pageFunction = "FC"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<html>
<head><title>帐号参数权限</title></head>
<frameset cols="260,*">
  <frame name="listFrame" src="<%=request.getContextPath()%>/jsp/popedom/AccountParamManage/AccountParamLeft.jsp">
  <frame name="rightFrame" src="about:blank">
</frameset>
</html>
