<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" %>
<%
  String message = (String) request.getAttribute("Message");
  String cityCode = (String) session.getAttribute("cityCodeAccount");
  String js = message == null ? "" : message.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c").replace("\r", "").replace("\n", "\\n");
%>
<html>
<head><title>地市通用操作员</title></head>
<body>
<script type="text/javascript">
alert('<%=js%>');
parent.bannerFrame.location.href = '<%=request.getContextPath()%>/GeneralOperatorServlet?oprType=changeCity&cityCode=<%=cityCode == null ? "" : java.net.URLEncoder.encode(cityCode, "GB2312")%>';
</script>
</body>
</html>
