<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" %>
<% String pageFunction = "AI"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<html>
<head><title>操作员角色</title></head>
<frameset rows="220,*">
  <frame name="bannerFrame" src="<%=request.getContextPath()%>/jsp/popedom/OperatorRoleManage/OperatorRoleTop.jsp">
  <frame name="bottomFrame" src="about:blank">
</frameset>
</html>
