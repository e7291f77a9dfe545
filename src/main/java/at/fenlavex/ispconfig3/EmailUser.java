/*
 * Carries one mail user's stored settings: address, quota in bytes, mail and home directories, UID
 * and GID, switches for access, Postfix, IMAP, POP3 and autoresponder, plus autoresponder and mail
 * filter text. The constructor sets every field once and the getters read them back. Only getQuota
 * converts its value, from bytes to whole megabytes.
 */
package at.fenlavex.ispconfig3;

/**
 * This class represents an entry in a mailuser table.
 */
public class EmailUser {

    private int id;
    private String email;
    /**
     * Kept as a long because byte counts can exceed the int range, even though getQuota returns an
     * int.
     */
    private long quota;
    private String mailDir;
    private String homeDir;

    private int UID;
    private int GID;

    private boolean isAccess;
    private boolean isPostfix;
    private boolean isIMAPenabled;
    private boolean isPOP3enabled;
    /**
     * The flag and the autoresponder text are stored independently, so text can be present while
     * the flag is false.
     */
    private boolean isAutoresponder;
    private String autoresponder;
    private String mailFilter;

    /**
     * The parameter order puts isPostfix before access, while the fields list isAccess first. The
     * boolean named access fills isAccess.
     */
    public EmailUser(int id, String email, long quota, String mailDir, String homeDir, int UID, int GID, boolean isPostfix, boolean access, boolean isIMAPenabled, boolean isPOP3enabled, boolean isAutoresponder, String autoresponder, String mailFilter) {
        this.id = id;
        this.email = email;
        this.quota = quota;
        this.mailDir = mailDir;
        this.homeDir = homeDir;
        this.UID = UID;
        this.GID = GID;
        this.isPostfix = isPostfix;
        this.isAccess = access;
        this.isIMAPenabled = isIMAPenabled;
        this.isPOP3enabled = isPOP3enabled;
        this.isAutoresponder = isAutoresponder;
        this.autoresponder = autoresponder;
        this.mailFilter = mailFilter;
    }

    public int getID() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the quota in MB.
     * 
     * @return Quota of this user in mb
     */
    public int getQuota() {
        // The field is stored in bytes; integer division truncates, so 5242880 gives 5 and
        // anything under 1048576 gives 0.
        return (int) (quota /(1024 *1024));
    }

    public String getMailDir() {
        return mailDir;
    }

    public String getHomeDir() {
        return homeDir;
    }

    public int getUID() {
        return UID;
    }

    public int getGID() {
        return GID;
    }

    public boolean isAccess() {
        return isAccess;
    }

    public boolean isPostfix() {
        return isPostfix;
    }

    public boolean isIMAPenabled() {
        return isIMAPenabled;
    }

    public boolean isPOP3enabled() {
        return isPOP3enabled;
    }

    public boolean isAutoresponder() {
        return isAutoresponder;
    }

    public String getAutoresponder() {
        return autoresponder;
    }

    public String getMailfilter() {
        return mailFilter;
    }
}
