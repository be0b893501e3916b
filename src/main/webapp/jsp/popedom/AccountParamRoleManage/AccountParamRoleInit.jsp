<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" %>
<% String pageFunction = "FB"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<html>
<head><title>帐号参数角色</title></head>
<frameset rows="200,*">
  <frame name="bannerFrame" src="<%=request.getContextPath()%>/jsp/popedom/AccountParamRoleManage/AccountParamRoleTop.jsp">
  <frame name="bottomFrame" src="about:blank">
</frameset>
</html>
