<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" %>
<html>
<head><title>认证失败</title></head>
<body>
<p>认证失败！</p>
<p><a href="<%=request.getContextPath()%>/Auth?OptrType=init" target="_top">重试</a></p>
</body>
</html>
