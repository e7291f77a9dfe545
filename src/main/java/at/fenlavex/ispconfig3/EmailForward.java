package at.fenlavex.ispconfig3;

public class EmailForward {

    private int id;
    private String forward;
    private String email;
    private boolean isActive;

    /**
     * The alias argument is stored as the forward address.
     */
    public EmailForward(int id, String alias, String email, boolean isActive) {
        this.id = id;
        this.forward = alias;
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
     * Splits on commas without trimming, so "a@x, b@x" gives " b@x" with a leading space; an empty
     * string gives one empty element, and null throws.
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
