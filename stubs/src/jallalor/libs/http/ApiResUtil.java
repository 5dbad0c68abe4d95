// Stand-in for the maker's jallalor.libs http library: writes a reply text straight to the servlet response.
// The callers build the text themselves, JSONP included (callback + "(" + json + ")"), so it is written as given.
// The content type is application/javascript when the request carries a valid `callback` parameter
// ([0-9A-Za-z_.$]+), otherwise application/json; always UTF-8.
package jallalor.libs.http;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ApiResUtil {
    private static final Pattern CALLBACK_PATTERN = Pattern.compile("[0-9A-Za-z_.$]+");

    public static void sendResponse(HttpServletRequest request, HttpServletResponse response, CharSequence content)
            throws IOException {
        String callback = request.getParameter("callback");
        boolean jsonp = callback != null && CALLBACK_PATTERN.matcher(callback).matches();
        response.setCharacterEncoding("UTF-8");
        response.setContentType(jsonp ? "application/javascript;charset=UTF-8" : "application/json;charset=UTF-8");
        PrintWriter writer = response.getWriter();
        writer.write(content.toString());
        writer.flush();
    }
}
