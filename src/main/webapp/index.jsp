<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" %>
<%
  if (session.getAttribute("logon.isDone") == null) {
    response.sendRedirect(com.neusoft.common.SysMaint.getSysParams("AUTH_URL"));
    return;
  }
  String ctx = request.getContextPath();
  String mainFrame = com.neusoft.auth.AuthUtil.getMainFrame();
  if ("true".equals(session.getAttribute("alertInvalid"))) {
    mainFrame = "jsp/popedom/PasswordUpdate/PasswordUpdate.jsp";
  }
  if (!mainFrame.startsWith("/") && mainFrame.indexOf("://") < 0) {
    mainFrame = ctx + "/" + mainFrame;
  }
%>
<html>
<head><title>权限管理系统</title></head>
<frameset rows="80,*">
  <frame name="topFrame" src="<%=ctx%>/Auth?OptrType=toppage">
  <frameset cols="200,*">
    <frame name="leftFrame" src="<%=ctx%>/Auth?OptrType=leftshow">
    <frame name="mainFrame" src="<%=mainFrame%>">
  </frameset>
</frameset>
</html>
