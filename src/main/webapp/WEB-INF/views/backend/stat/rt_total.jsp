<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Real time totals ${year}-${month}-${day}</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Real time totals ${year}-${month}-${day}</h1>
<form action="${ctx}/backend/stat/rtstat/total_total">
date <input name="date" value="${date}"> statType <input name="statType">
<button>total_total</button> <button formaction="${ctx}/backend/stat/rtstat/total_hour">total_hour</button>
<button formaction="${ctx}/backend/stat/rtstat/day_hour">Hourly page</button></form>
<form action="${ctx}/backend/stat/rtstat/item_show">
date <input name="date" value="${date}"> itemId <input name="itemId"> statType <input name="statType">
<button>Item page</button></form>
</body></html>
