// Stand-in for the maker's jallalor.auth library: a plain stand-in for the sign-in service, which is not rebuilt.
// The session user is whatever JallalorUser is stored in the current HTTP session under SESSION_USER.
package jallalor.auth.util;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

import jallalor.auth.meta.JallalorUser;

public class SecurityContextUtil {

    /** Session attribute that holds the signed-in JallalorUser. */
    public static final String SESSION_USER = "jallalor.session.user";

    /**
     * The user of the current request's session, or null outside a request, without a session or
     * without a stored user.
     */
    public static JallalorUser getSessionUser() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (attributes == null) {
            return null;
        }
        return (JallalorUser) attributes.getAttribute(SESSION_USER, RequestAttributes.SCOPE_SESSION);
    }
}
