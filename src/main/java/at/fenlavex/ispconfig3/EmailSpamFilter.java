/*
 * Holds a spam filter entry that links an email address and full name to a policy id with a
 * priority. All values come from the constructor.
 */
package at.fenlavex.ispconfig3;

public class EmailSpamFilter {

    private int id;
    private int policyID;
    /**
     * These three fields have no private modifier, so classes in this package can reassign them
     * directly.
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

    public int getID() {
        return id;
    }

    public int getPolicyID() {
        return policyID;
    }

    public int getPriority() {
        return priority;
    }

    public String getEmail() {
        return email;
    }

    public String getFullname() {
        return fullname;
    }
}
