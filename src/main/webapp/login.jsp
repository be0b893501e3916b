<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" %>
<html>
<head><title>权限管理系统 - 登录</title></head>
<body>
<h3>权限管理系统</h3>
<form method="post" action="<%=request.getContextPath()%>/CommonAuth" target="_top">
  <table>
    <tr><td>用户名</td><td><input type="text" name="UserName"></td></tr>
    <tr><td>口令</td><td><input type="password" name="Password"></td></tr>
    <tr><td colspan="2"><input type="submit" value="登录"></td></tr>
  </table>
</form>
</body>
</html>
