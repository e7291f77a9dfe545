/*
 * Holds an email alias: the alias address, the email it maps to, a numeric id and an active flag,
 * all set by the constructor.
 */
package at.fenlavex.ispconfig3;

public class EmailAlias {

    private int id;
    private String alias;
    private String email;
    /**
     * Has no private modifier, so classes in this package can change it directly.
     */
    boolean active;

    public EmailAlias(int id, String alias, String email, boolean active) {
        this.id = id;
        this.alias = alias;
        this.email = email;
        this.active = active;
    }

    public int getID() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public String getEmail() {
        return email;
    }

    public boolean isActive() {
        return active;
    }

}
