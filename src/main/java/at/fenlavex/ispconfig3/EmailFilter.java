/*
 * Holds one filter rule tied to an email user id: a source, a match operation and a search term,
 * plus an action and an IMAP folder target. Every value is set by the constructor and only read
 * afterwards.
 */
package at.fenlavex.ispconfig3;

public class EmailFilter {

    private int id;
    private int emailUserID;
    private String rulename;
    private SOURCE src;
    private String searchterm;
    private OPERATION op;
    private EmailFilter.ACTION action;
    private String imapFolderTarget;
    private boolean isActive;

    /**
     * Names which part of a message the rule's search term is checked against.
     */
    public static enum SOURCE {
        SUBJECT, FROM, TO
    }

    public static enum OPERATION {
        IS, CONTAINS, BEGINS, ENDS
    }

    /**
     * Different from CustomEmailFilter.ACTION; the qualified name EmailFilter.ACTION used below
     * points to this enum.
     */
    public static enum ACTION {
        MOVE, DELETE
    }

    /**
     * The parameter order differs from the field order, with isActive third, before rulename.
     * Callers must follow the parameter list.
     */
    public EmailFilter(int id, int emailUserID, boolean isActive, String rulename, SOURCE src, String searchterm, OPERATION op, EmailFilter.ACTION action, String imapFolderTarget) {
        this.id = id;
        this.isActive = isActive;
        this.emailUserID = emailUserID;
        this.rulename = rulename;
        this.src = src;
        this.searchterm = searchterm;
        this.op = op;
        this.action = action;
        this.imapFolderTarget = imapFolderTarget;
    }

    public int getID() {
        return id;
    }

    public int getEmailUserID() {
        return emailUserID;
    }

    public String getRulename() {
        return rulename;
    }

    public SOURCE getSource() {
        return src;
    }

    public String getSearchterm() {
        return searchterm;
    }

    public OPERATION getOperation() {
        return op;
    }

    public ACTION getAction() {
        return action;
    }

    /**
     * Returned whatever the action is; nothing here ties it to MOVE.
     */
    public String getIMAPfolderTarget() {
        return imapFolderTarget;
    }

    public boolean isActive() {
        return isActive;
    }

}
