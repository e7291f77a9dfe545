package at.fenlavex.ispconfig3;

/**
 * Accessors are package-private, so only classes in this package can read these values.
 */
public class EmailSpamFilter {

    private int id;
    private int policyID;
    /**
     * These fields are package-visible and not final, so classes in this package may change them.
     */
    int priority;
    String email;
    String fullname;

    public EmailSpamFilter(int id, int policyID, int priority, String email, String fullname) {
        this.id = id;
        this.policyID = policyID;
        this.priority = priority;
        this.email = email;
        this.fullname = fullname;
    }

    int getID() {
        return id;
    }

    int getPolicyID() {
        return policyID;
    }

    int getPriority() {
        return priority;
    }

    String getEmail() {
        return email;
    }

    String getFullname() {
        return fullname;
    }
}
