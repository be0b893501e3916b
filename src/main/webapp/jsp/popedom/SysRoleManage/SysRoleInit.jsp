<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" %>
<% String pageFunction = "EC"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<html>
<head><title>系统角色</title></head>
<frameset rows="160,*">
  <frame name="bannerFrame" src="<%=request.getContextPath()%>/jsp/popedom/SysRoleManage/SysRoleTop.jsp">
  <frameset cols="50%,50%">
    <frame name="listFrame" src="about:blank">
    <frame name="rightFrame" src="about:blank">
  </frameset>
</frameset>
</html>
