<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" %>
<% String pageFunction = "FA"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<html>
<head><title>参数角色</title></head>
<frameset rows="180,*">
  <frame name="bannerFrame" src="<%=request.getContextPath()%>/jsp/popedom/ParamRoleManage/ParamRoleTop.jsp">
  <frame name="bottomFrame" src="about:blank">
</frameset>
</html>
