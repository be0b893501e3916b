<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" %>
<html>
<head><title>权限管理系统</title></head>
<body>
<p>欢迎使用权限管理系统，请从左侧菜单选择功能。</p>
</body>
</html>
