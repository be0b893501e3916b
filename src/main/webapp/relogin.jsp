<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" %>
<html>
<head><title>重新登录</title></head>
<body>
<p><%=session.getAttribute("Account") == null ? "" : session.getAttribute("Account")%> 已退出。</p>
<p><a href="<%=com.neusoft.common.SysMaint.getSysParams("AUTH_URL")%>" target="_top">重新登录</a></p>
<p><a href="<%=request.getContextPath()%>/Auth?OptrType=reloginpage" target="_top">用基本认证重新登录</a></p>
</body>
</html>
