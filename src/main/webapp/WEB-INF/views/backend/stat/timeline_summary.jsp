<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Timeline summary</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Timeline summary</h1>
<p><a href="${ctx}/backend/stat/timeline/item/statPage">Timeline item</a></p>
<form action="${ctx}/backend/stat/timeline/lastGrid">appKey <input name="appKey"> <button>lastGrid</button></form>
<form action="${ctx}/backend/stat/timeline/trend/chart">
appKey <input name="appKey"> startDate <input name="startDate" placeholder="yyyyMMdd"> endDate <input name="endDate" placeholder="yyyyMMdd"><br>
<button>trend/chart</button>
<c:forTokens items="pv,click,channel,city,version,avg/pv,avg/click,avg/channel,avg/version,avg/city" delims="," var="r">
<button formaction="${ctx}/backend/stat/timeline/rank/${r}">rank/${r}</button></c:forTokens>
</form>
</body></html>
