package quavonex.netifysdk.Model;

/**
 * The signed-in account as the login reply gives it; userId and pw_session authenticate later calls.
 */
public class QuavonexUser {
    private String email;
    private String userId;
    private String pw_session;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPw_session() {
        return pw_session;
    }

    public void setPw_session(String pw_session) {
        this.pw_session = pw_session;
    }
}
