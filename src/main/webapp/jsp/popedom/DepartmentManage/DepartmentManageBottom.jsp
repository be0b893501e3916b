<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.*" %>
<%@ include file="/WEB-INF/jspf/Options.jspf" %>
<%
  String radio = request.getContextPath() + "/DepartmentServlet?oprType=radio&disabled=yes";
  DepartmentCollection dc = (DepartmentCollection) session.getAttribute("departmentCollection");
  DepartmentCollection all = (DepartmentCollection) session.getAttribute("departmentCollectionAll");
  String regionCode = request.getParameter("region_code");
  String message = (String) request.getAttribute("errorMessage");
%>
<html>
<head><title>部门管理</title></head>
<body>
<% if (message != null) { %><p id="errorMessage"><b><%=h(message)%></b></p><% } %>
<table border="1">
<tr><th>编号</th><th>名称</th><th>类型</th><th>上级部门</th><th>地市</th><th>地区</th></tr>
<% int rows = 0;
   for (int i = 0; dc != null && i < dc.getRowCount(); i++) {
     Department d = dc.getDepartment(i);
     if (d == null) continue;
     rows++;
     String parent = d.getParent_dealer_id();
     for (int k = 0; parent != null && all != null && k < all.getRowCount(); k++) {
       Department p = all.getDepartment(k);
       if (p != null && parent.equals(p.getDealer_id())) parent = parent + " " + p.getDealer_name();
     }
%>
<tr><td><a target="_parent" href="<%=h(radio + "&cityCode=" + java.net.URLEncoder.encode(String.valueOf(d.getCity_code()), "GB2312") + "&dealerId=" + java.net.URLEncoder.encode(String.valueOf(d.getDealer_id()), "GB2312") + "&regionCode=" + java.net.URLEncoder.encode(String.valueOf(regionCode), "GB2312"))%>"><%=h(d.getDealer_id())%></a></td>
<td><%=h(d.getDealer_name())%></td><td><%=d.getDealer_kind()%></td><td><%=h(parent)%></td><td><%=h(d.getCity_code())%></td><td><%=h(d.getArea_code())%></td></tr>
<% } %>
</table>
<% if (rows == 0) { %><p>没有找到部门。</p><% } %>
</body>
</html>
