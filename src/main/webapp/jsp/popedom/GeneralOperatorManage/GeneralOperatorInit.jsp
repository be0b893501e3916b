<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<% String pageFunction = "CD"; %><%@ include file="/WEB-INF/jspf/CheckPage.jspf" %>
<%
  CityCollection cc = (CityCollection) session.getAttribute("cityCollection");
  String first = cc == null || cc.getRowCount() == 0 ? "" : cc.getCity(0).getCity_code();
%>
<html>
<head><title>地市通用操作员</title></head>
<frameset rows="120,*,0">
  <frame name="bannerFrame" src="<%=request.getContextPath()%>/GeneralOperatorServlet?oprType=changeCity&amp;cityCode=<%=java.net.URLEncoder.encode(first, "GB2312")%>">
  <frame name="bottomFrame" src="about:blank">
  <frame name="hiddenFrame" src="about:blank">
</frameset>
</html>
