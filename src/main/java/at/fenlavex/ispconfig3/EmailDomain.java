/*
 * Holds a mail domain and its numeric id. The name and the active flag can change after
 * construction, but the id cannot.
 */
package at.fenlavex.ispconfig3;

public class EmailDomain {

    private String domain;
    private int domainID;
    private boolean active;

    public EmailDomain(int domainID, String domain, boolean active) {
        this.domainID = domainID;
        this.domain = domain;
        this.active = active;
    }

    public int getID() {
        return domainID;
    }

    public boolean isActive() {
        return active;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * Sets the active flag to true. disable sets it back to false.
     */
    public void enbale() {
        active = true;
    }

    public void disable() {
        active = false;
    }

}
