<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" %>
<html>
<head><title>操作员角色</title></head>
<frameset rows="220,*">
  <frame name="bannerFrame" src="<%=request.getContextPath()%>/jsp/popedom/OperatorRoleManage/OperatorRoleTop.jsp">
  <frame name="bottomFrame" src="about:blank">
</frameset>
</html>
