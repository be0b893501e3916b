<%@ page contentType="text/html; charset=GB2312" pageEncoding="UTF-8" import="com.neusoft.popedom.City" %>
<%!
  static String js(String s) {
    if (s == null) return "";
    return s.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c").replace("\r", "").replace("\n", "\\n");
  }
%>
<%
  City city = (City) request.getAttribute("CityInfo");
%>
<html>
<head><title>区域</title></head>
<body>
<script type="text/javascript">
<% if (city == null) { %>
alert('没有找到区域 <%=js(request.getParameter("Code"))%>');
<% } else { %>
var f = parent.document.forms['regionForm'];
if (f) {
  f.Code.value = '<%=js(city.getCity_code())%>';
  f.City_name.value = '<%=js(city.getCity_name())%>';
  f.Area_code.value = '<%=js(city.getArea_code())%>';
  f.B_area_code.value = '<%=js(city.getB_area_code())%>';
  f.Region_code.value = '<%=js(city.getRegion_code())%>';
}
<% } %>
</script>
</body>
</html>
