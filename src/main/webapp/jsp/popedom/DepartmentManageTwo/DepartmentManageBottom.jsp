<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String radio = request.getContextPath() + "/DepartmentTwoServlet?oprType=radio&disabled=yes";
  DepartmentTwoCollection dc = (DepartmentTwoCollection) session.getAttribute("departmentCollection");
  String message = (String) request.getAttribute("errorMessage");
%>
<html>
<head><title>受理点管理</title></head>
<body>
<% if (message != null) { %><p id="errorMessage"><b><%=h(message)%></b></p><% } %>
<table border="1">
<tr><th>编号</th><th>名称</th><th>类型</th><th>地址</th><th>电话</th><th>负责人</th><th>手机</th><th>电子邮件</th><th>状态</th><th>状态日期</th></tr>
<% int rows = 0;
   for (int i = 0; dc != null && i < dc.getRowCount(); i++) {
     DepartmentTwo d = dc.getDepartment(i);
     if (d == null) continue;
     rows++; %>
<tr><td><a target="_parent" href="<%=h(radio + "&cityCode=" + java.net.URLEncoder.encode(String.valueOf(d.getCity_code()), "GB2312") + "&dealerId=" + java.net.URLEncoder.encode(String.valueOf(d.getDealer_id()), "GB2312"))%>"><%=h(d.getDealer_id())%></a></td>
<td><%=h(d.getDealer_name())%></td><td><%=d.getDealer_kind()%></td><td><%=h(d.getAcptSiteAddr())%></td><td><%=h(d.getAcptSitePhone())%></td>
<td><%=h(d.getAcptSiteRepName())%></td><td><%=h(d.getAcptSiteRepMobPhone())%></td><td><%=h(d.getAcptSiteRepEmail())%></td>
<td><%=h(d.getAcptSiteStat())%></td><td><%=h(d.getAcptSiteStatDate())%></td></tr>
<% } %>
</table>
<% if (rows == 0) { %><p>没有找到受理点。</p><% } %>
</body>
</html>
