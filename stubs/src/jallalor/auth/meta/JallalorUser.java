// Stand-in for the maker's jallalor.auth library (the sign-in service): the signed-in user kept in the HTTP session.
package jallalor.auth.meta;

import java.io.Serializable;

public class JallalorUser implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userName;

    public JallalorUser() {
    }

    public JallalorUser(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
