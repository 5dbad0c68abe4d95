<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>User profile snapshot</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>User profile snapshot</h1>
<form action="${ctx}/backend/profile/snapshot/totalSearch">
date <input name="date" placeholder="yyyyMMdd or yyyyMM">
<button>totalSearch</button>
<button formaction="${ctx}/backend/profile/snapshot/tagAll">tagAll</button>
<button formaction="${ctx}/backend/profile/snapshot/tagLm">tagLm</button>
</form>
</body></html>
