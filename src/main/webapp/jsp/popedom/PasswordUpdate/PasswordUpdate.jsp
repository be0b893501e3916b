<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" %>
<% String pageFunction = "AA"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<%
  String message = (String) session.getAttribute("errorMessage");
  session.removeAttribute("errorMessage");
%>
<html>
<head><title>修改口令</title>
<script type="text/javascript">
function check(form) {
  if (form.newPassword.value != form.confirmPassword.value) {
    alert("两次输入的新口令不一致");
    return false;
  }
  return true;
}
</script>
</head>
<body>
<h3>修改口令</h3>
<% if (message != null) { %>
<p id="errorMessage"><%=message%></p>
<% } %>
<p>用户：<%=session.getAttribute("Account")%></p>
<form method="post" action="<%=request.getContextPath()%>/PasswordUpdateServlet" onsubmit="return check(this)">
  <table>
    <tr><td>旧口令</td><td><input type="password" name="oldPassword"></td></tr>
    <tr><td>新口令</td><td><input type="password" name="newPassword"></td></tr>
    <tr><td>确认新口令</td><td><input type="password" name="confirmPassword"></td></tr>
    <tr><td colspan="2"><input type="submit" value="修改"></td></tr>
  </table>
</form>
</body>
</html>
