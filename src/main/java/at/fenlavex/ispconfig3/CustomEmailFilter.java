/*
 * Stores a mail filter text split into prolog, filter body and epilog, tagged with an UPDATE or
 * DELETE action. getFilterBlock puts the three parts back together in that order.
 */
package at.fenlavex.ispconfig3;

public class CustomEmailFilter {

    private String prolog;
    private String filter;
    private String epilog;
    private ACTION action;

    public static enum ACTION {
        UPDATE, DELETE
    }


    public CustomEmailFilter(ACTION action, String prolog, String epilog, String filter) {
        this.action = action;
        this.prolog = prolog;
        this.epilog = epilog;
        this.filter = filter;
    }

    public String getProlog() {
        return prolog;
    }

    public String getFitler() {
        return filter;
    }

    public String getEpilog() {
        return epilog;
    }
    
    /**
     * Joins the parts with single newlines, so prolog "a", filter "b" and epilog "c" give
     * "a\nb\nc". A null part is appended as the text null.
     */
    public String getFilterBlock() {
        StringBuffer buf = new StringBuffer();
        buf.append(prolog);
        buf.append('\n');
        buf.append(filter);
        buf.append('\n');
        buf.append(epilog);
        return buf.toString();
    }

    public ACTION getAction() {
        return action;
    }

}
