/*
 * Holds a forwarding entry: a forward address, a comma-separated list of target emails, an id and
 * an active flag.
 */
package at.fenlavex.ispconfig3;

public class EmailForward {

    private int id;
    private String forward;
    private String email;
    private boolean isActive;

    public EmailForward(int id, String forward, String email, boolean isActive) {
        this.id = id;
        this.forward = forward;
        this.email = email;
        this.isActive = isActive;
    }

    public int getID() {
        return id;
    }

    public String getForward() {
        return forward;
    }

    /**
     * Splits on commas without trimming, so "a@x, b@y" gives "a@x" and " b@y". A null list throws
     * NullPointerException.
     */
    public String[] getEmail() {
        return email.split(",");
    }

    public String getEmailAsStr() {
        return email;
    }

    public boolean isActive() {
        return isActive;
    }

}
