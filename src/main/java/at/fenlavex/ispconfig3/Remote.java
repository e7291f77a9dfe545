/*
 * Wraps a remote SOAP mail-administration API through one Apache Axis Call. login creates the
 * Service and Call and stores the session ID that every later request passes as its first
 * argument. Each operation sets the Call's operation name, builds its arguments (a string map of
 * fields for adds and updates) and invokes it, casting the reply to Integer, Boolean or a string
 * map. The change methods fetch the current record as a map, overwrite only the fields given as
 * non-null, and send the whole map back. login has to run before any other operation, because it
 * is the only place the Call is created.
 */
package at.fenlavex.ispconfig3;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.HashMap;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

public class Remote
{
    /**
     * Sent as the server_id field, as a decimal string, in every add request.
     */
    private int serverID;
    /**
     * Passed as the second SOAP argument of every add and update request, right after the session
     * ID.
     */
    private int clientID;

    private Service service;
    /**
     * Single Call reused by every operation; each method overwrites its operation name, so the
     * name in force is whatever the last method set.
     */
    private Call    call;

    /**
     * Null until login succeeds; logout refuses to run while it is null, but the other methods
     * send it as it is.
     */
    private String sessionID;

    /**
     * Endpoint address the Call posts to; login parses it as a URL.
     */
    private String soapLocation;
    /**
     * Namespace URI of every operation's QName.
     */
    private String soapURI;
    private String remoteUser;
    private String remoteUserPWD;

    /**
     * Only stores the settings; no network traffic happens until login.
     */
    public Remote(String soapLocation, String soapURI, String remoteUser, String pwd, int serverID, int clientID)
    {
        this.soapLocation = soapLocation;
        this.soapURI = soapURI;

        this.remoteUser = remoteUser;
        this.remoteUserPWD = pwd;
        this.serverID = serverID;
        this.clientID = clientID;
    }

    /**
     * Creates a fresh Service and Call on each run, so calling it again replaces the previous Call
     * and session ID. The reply is cast to String and kept as the session ID. A malformed
     * soapLocation makes the URL constructor throw MalformedURLException.
     */
    public void login() throws Exception
    {
        this.service = new Service();
        this.call = (Call) this.service.createCall();
        this.call.setTargetEndpointAddress( new URL( this.soapLocation ) );

        this.call.setOperationName( new QName( this.soapURI, "login" ) );
        this.sessionID = (String) this.call.invoke( new Object[] {this.remoteUser, this.remoteUserPWD} );
    }

    public String getSessionID()
    {
        return this.sessionID;
    }

    /**
     * Throws when no session exists; otherwise it sends the session ID and unboxes the Boolean
     * reply, which throws NullPointerException if the reply is null.
     */
    public boolean logout() throws Exception
    {
        if ( this.sessionID == null )
            throw new Exception("Remote.logout(): sessionID is null!");

        this.call.setOperationName( new QName( this.soapURI, "logout" ) );
        return (Boolean) this.call.invoke( new Object[] {sessionID} );
    }

    /**
     * Builds the field map from scratch, with active encoded as y or n, and returns the server's
     * Integer reply.
     */
    public int addEmailDomain( String emailDomain, boolean active ) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_domain_add" ) );
        HashMap<String, String> map = new HashMap<String, String>();

        map.put( "server_id", "" + this.serverID );
        map.put( "domain", emailDomain );
        map.put( "active", active ? "y" : "n");

        return (Integer) this.call.invoke( new Object[] {sessionID, this.clientID, map} );
    }

    /**
     * Null arguments mean leave that field unchanged. The stored record is fetched first and only
     * non-null fields are overwritten. The update is sent only if at least one field was given;
     * otherwise no request is made and 0 is returned.
     */
    public int changeEmailDomain(int domainID, String mailDomain, Boolean isActive) throws Exception
    {
        HashMap<String, String> map = this.getEmailDomainAsMap( domainID );

        // Must come after the fetch, because getEmailDomainAsMap sets the shared Call's operation
        // name to mail_domain_get.
        this.call.setOperationName( new QName( this.soapURI, "mail_domain_update" ) );

        boolean change = false;
        if ( mailDomain != null )
        {
            map.put( "domain", mailDomain );
            change = true;
        }
        if ( isActive != null )
        {
            map.put( "active", isActive ? "y" : "n" );
            change = true;
        }
        int affectedRows = 0;
        if ( change )
            affectedRows = (Integer) this.call.invoke( new Object[] {sessionID, this.clientID, domainID, map} );
        return affectedRows;
    }

    public EmailDomain getEmailDomain( int domainID ) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_domain_get" ) );

        HashMap<String, String> map = (HashMap<String, String> ) this.call.invoke( new Object[] {sessionID, domainID} );
        // domain_id is parsed as an int, and active maps y to true and anything else to false; a
        // missing key ends in NumberFormatException or NullPointerException.
        return new EmailDomain( Integer.parseInt( map.get("domain_id") ), map.get("domain"), map.get("active").equals("y") );
    }

    public HashMap<String, String> getEmailDomainAsMap( int domainID ) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_domain_get" ) );
        return (HashMap<String, String> ) this.call.invoke( new Object[] {sessionID, domainID} );
    }

    /**
     * True when the server reports at least one affected row, false for zero or a negative count.
     */
    public boolean deleteEmailDomain(int domainID) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_domain_delete" ) );
        int affectedRows = (Integer) this.call.invoke( new Object[] {sessionID, domainID} );
        if ( affectedRows > 0 )
            return true;
        return false;
    }

    /**
     * Builds the full user record from the arguments plus fixed storage settings: homedir
     * /var/vmail, uid and gid 5000, and postfix y. The autoresponder text and custom filter are
     * added only when non-null.
     */
    public int addEmailUser( String email, String password, int quota, boolean access, boolean enableIMAP, boolean enablePOP3
                           , boolean autoresponder, String autoresponderText, CustomEmailFilter customMailfilter) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_user_add" ) );
        HashMap<String, String> map = new HashMap<String, String>();

        map.put( "server_id", "" + this.serverID );
        map.put( "email", email );
        map.put( "password", password );
        /**
         * Quota - Enter a numeric value in bytes.
         */
        map.put( "quota", "" + quota * 1024L * 1024 );

        // Splits at the first @, so for local part x and domain d the maildir becomes
        // /var/vmail/d/x. Without an @, pos is -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException before the request is sent.
        int pos = email.indexOf( '@' );
        map.put( "maildir", "/var/vmail/" + email.substring( pos + 1 ) + "/" + email.substring( 0, pos ) );
        map.put( "homedir", "/var/vmail");

        map.put( "uid", "5000");
        map.put( "gid", "5000" );
        map.put( "postfix", "y" );
        // The server fields are disable flags, so enabled true is sent as 0 and false as 1.
        map.put( "disableimap", enableIMAP ? "0" : "1" );
        map.put( "disablepop3", enablePOP3 ? "0" : "1" );
        map.put( "access", access ? "y" : "n" );
        map.put( "autoresponder", autoresponder ? "y" : "n" );
        if ( autoresponderText != null )
            map.put( "autoresponder_text", autoresponderText );
        if ( customMailfilter != null )
            map.put( "custom_mailfilter", customMailfilter.getFilterBlock() );
        return (Integer) this.call.invoke( new Object[] {sessionID, this.clientID, map} );
    }

    public EmailUser getEmailUser( int emailUserID ) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_user_get" ) );

        HashMap<String, String> map = (HashMap<String, String> ) this.call.invoke( new Object[] {sessionID, emailUserID} );

        // Reverses the encodings of addEmailUser: quota stays in bytes as a long, disableimap and
        // disablepop3 equal to 0 read as enabled, and y flags read as true. The ID comes from the
        // argument, not from the reply, and a missing numeric or flag key throws.
        return new EmailUser( emailUserID
                            , map.get( "email" )
                            , Long.parseLong( map.get( "quota" ) )
                            , map.get( "maildir" )
                            , map.get( "homedir" )
                            , Integer.parseInt( map.get( "uid" ) )
                            , Integer.parseInt( map.get( "gid" ) )
                            , map.get( "postfix" ).equals( "y" )
                            , map.get( "access" ).equals( "y" )
                            , map.get( "disableimap" ).equals( "0" )
                            , map.get( "disablepop3" ).equals( "0" )
                            , map.get( "autoresponder" ).equals( "y" )
                            , map.get( "autoresponder_text" )
                            , map.get( "custom_mailfilter" )
                            );
    }

    public HashMap<String, String> getEmailUserAsMap( int emailUserID ) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_user_get" ) );
        return (HashMap<String, String> ) this.call.invoke( new Object[] {sessionID, emailUserID} );
    }

    /**
     * Null arguments leave fields as stored. When nothing changed, no update is sent and the
     * fetched map, minus the password, is returned; otherwise the returned map is the one sent.
     */
    public HashMap<String, String> changeEmailUser( int userID, String email, String password, Integer quota
                                                  , Boolean access, Boolean enableIMAP, Boolean enablePOP3
                                                  , Boolean autoresponder, String autoresponderText
                                                  , CustomEmailFilter customMailfilter ) throws Exception
    {
        HashMap<String, String> map = this.getEmailUserAsMap( userID );
        // Dropping the stored password means the update carries a password field only when a new
        // one is passed in.
        map.remove( "password" );
        this.call.setOperationName( new QName( this.soapURI, "mail_user_update" ) );

        boolean change = false;
        if ( email != null )
        {
            map.put( "email", email );
            change = true;
        }
        if ( password != null )
        {
            map.put( "password", password );
            change = true;
        }
        if ( quota != null )
        {
            /**
             * Quota - Enter a numeric value in bytes.
             */
            map.put( "quota", "" + quota.longValue() * 1024 * 1024 );
            change = true;
        }
        // A new email also rebuilds maildir and homedir, with the same /var/vmail layout and the
        // same @ rule as addEmailUser.
        if ( email != null )
        {
            int pos = email.indexOf( '@' );
            map.put( "maildir", "/var/vmail/" + email.substring( pos + 1 ) + "/" + email.substring( 0, pos ) );
            map.put( "homedir", "/var/vmail");
            change = true;
        }

        if ( enableIMAP != null )
        {
            map.put( "disableimap", enableIMAP ? "0" : "1" );
            change = true;
        }
        if ( enablePOP3 != null )
        {
            map.put( "disablepop3", enablePOP3 ? "0" : "1" );
            change = true;
        }
        if ( access != null )
        {
            map.put( "access", access ? "y" : "n" );
            change = true;
        }
        if (autoresponder != null)
        {
            map.put( "autoresponder", autoresponder ? "y" : "n" );
            change = true;
        }
        if ( autoresponderText != null)
        {
            map.put( "autoresponder_text", autoresponderText );
            change = true;
        }
        if ( customMailfilter != null )
        {
            // Uses an empty string when the user has no filter text, so the marker search below
            // yields -1 instead of failing on null.
            String tmp = map.get( "custom_mailfilter" );
            if ( tmp == null )
                tmp = "";
            // start and end find the first prolog and the first epilog; the block counts as
            // present only when both are found.
            int start = tmp.indexOf( customMailfilter.getProlog() );
            int end = tmp.indexOf( customMailfilter.getEpilog() );
            StringBuffer buf;
            switch ( customMailfilter.getAction() )
            {
                // Replaces everything from the prolog through the end of the epilog with the new
                // block plus a newline, so text A P x E B becomes A, block, newline, B. Without
                // both markers, the block and a newline are put in front of the existing text.
                case UPDATE:
                    if ( start != -1 && end != -1 )
                    {
                        buf = new StringBuffer();
                        buf.append( tmp.substring( 0, start ) );
                        buf.append( customMailfilter.getFilterBlock() + "\n" );
                        buf.append( tmp.substring( end + customMailfilter.getEpilog().length() ) );
                        tmp = buf.toString();
                    }
                    else
                        tmp = customMailfilter.getFilterBlock() + "\n" + tmp;
                    break;
                // Cuts out the span from prolog through epilog and keeps the text around it; if
                // either marker is missing, the text is left as is.
                case DELETE:
                    if ( start != -1 && end != -1 )
                    {
                        buf = new StringBuffer();
                        buf.append( tmp.substring( 0, start ) );
                        buf.append( tmp.substring( end + customMailfilter.getEpilog().length() ) );
                        tmp = buf.toString();
                    }
            } // switch
            // Written back and counted as a change for any action, including one that matches no
            // case and leaves the text untouched.
            map.put( "custom_mailfilter", tmp );
            change = true;
        }
        if ( change )
            this.call.invoke( new Object[] {sessionID, this.clientID, userID, map} );
        return map;
    }

    /**
     * Sends a caller-built map as is, with no fetch or merge, such as one returned by
     * getEmailUserAsMap and then edited.
     */
    public void changeEmailUser( int userID, HashMap<String, String> map ) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_user_update" ) );
        this.call.invoke( new Object[] {sessionID, this.clientID, userID, map} );
    }

    /**
     * Same affected-row test as deleteEmailDomain.
     */
    public boolean deleteEmailUser( int userID ) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_user_delete" ) );
        int affectedRows = (Integer) this.call.invoke( new Object[] {sessionID, userID} );
        if ( affectedRows > 0 )
            return true;
        return false;
    }

    /**
     * Stores the alias as source and its target as destination, with type alias.
     */
    public int addEmailAlias( String alias, String email, boolean active ) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_alias_add" ) );
        HashMap<String, String> map = new HashMap<String, String>();

        map.put( "server_id", "" + this.serverID );
        map.put( "source", alias );
        map.put( "destination", email );
        map.put( "type", "alias" );
        map.put( "active", active ? "y" : "n");

        return (Integer) this.call.invoke( new Object[] {sessionID, this.clientID, map} );
    }

    public boolean deleteEmailAlias(int aliasID) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_alias_delete" ) );
        int affectedRows = (Integer) this.call.invoke( new Object[] {sessionID, aliasID} );
        if ( affectedRows > 0 )
            return true;
        return false;
    }

    public EmailAlias getEmailAlias( int aliasID ) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_alias_get" ) );

        HashMap<String, String> map = (HashMap<String, String> ) this.call.invoke( new Object[] {sessionID, aliasID} );
        // The ID comes from the argument; only active is decoded, y meaning true.
        return new EmailAlias( aliasID, map.get( "source" ), map.get( "destination" ), map.get( "active" ).equals( "y" ) );
    }

    public HashMap<String, String> getEmailAliasAsMap( int aliasID ) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_alias_get" ) );
        return (HashMap<String, String> ) this.call.invoke( new Object[] {sessionID, aliasID} );
    }

    /**
     * Same fetch, merge and conditional update as changeEmailDomain, applied to source,
     * destination and active.
     */
    public int changeEmailAlias( int aliasID, String alias, String email, Boolean isActive ) throws Exception
    {
        HashMap<String, String> map = this.getEmailAliasAsMap( aliasID );

        this.call.setOperationName( new QName( this.soapURI, "mail_alias_update" ) );
        boolean change = false;
        if ( alias != null )
        {
            map.put( "source", alias );
            change = true;
        }
        if ( email != null )
        {
            map.put( "destination", email );
            change = true;
        }
        if ( isActive != null )
        {
            map.put( "active", isActive ? "y" : "n" );
            change = true;
        }
        int affectedRows = 0;
        if ( change )
            affectedRows = (Integer) this.call.invoke( new Object[] {sessionID, this.clientID, aliasID, map} );
        return affectedRows;
    }

    /**
     * Joins the targets into one comma-separated destination, so a, b and c become a,b,c, and an
     * empty array gives an empty string. type is set to forward.
     */
    public int addEmailForward(String forward, String[] emails, boolean isActive ) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_forward_add" ) );
        HashMap<String, String> map = new HashMap<String, String>();

        map.put( "server_id", "" + this.serverID );
        map.put( "source", forward );
        StringBuffer buf = new StringBuffer();
        for ( int i = 0; i < emails.length; i++ )
        {
            if ( i > 0 )
                buf.append( ',' );
            buf.append( emails[i] );
        }
        map.put( "destination", buf.toString() );
        map.put( "type", "forward" );
        map.put( "active", isActive ? "y" : "n");

        return (Integer) this.call.invoke( new Object[] {sessionID, this.clientID, map} );
    }

    public boolean deleteEmailForward(int forwardID) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_forward_delete" ) );
        int affectedRows = (Integer) this.call.invoke( new Object[] {sessionID, forwardID} );
        if ( affectedRows > 0 )
            return true;
        return false;
    }

    public EmailForward getEmailForward( int forwardID ) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_forward_get" ) );

        HashMap<String, String> map = (HashMap<String, String> ) this.call.invoke( new Object[] {sessionID, forwardID} );
        return new EmailForward( forwardID, map.get( "source" ), map.get( "destination" ), map.get( "active" ).equals( "y" ) );
    }

    public HashMap<String, String> getEmailForwardAsMap( int forwardID ) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_forward_get" ) );
        return (HashMap<String, String> ) this.call.invoke( new Object[] {sessionID, forwardID} );
    }

    /**
     * A non-null emails array replaces the whole destination list, joined as in addEmailForward;
     * null keeps the stored list.
     */
    public int changeEmailForward(int forwardID, String forward, String[] emails, Boolean isActive) throws Exception
    {
        HashMap<String, String> map = this.getEmailForwardAsMap( forwardID );

        this.call.setOperationName( new QName( this.soapURI, "mail_forward_update" ) );
        boolean change = false;
        if ( forward != null )
        {
            map.put( "source", forward );
            change = true;
        }
        if ( emails != null )
        {
            StringBuffer buf = new StringBuffer();
            for ( int i = 0; i < emails.length; i++ )
            {
                if ( i > 0 )
                    buf.append( ',' );
                buf.append( emails[i] );
            }
            map.put( "destination", buf.toString() );
            change = true;
        }
        if ( isActive != null )
        {
            map.put( "active", isActive ? "y" : "n" );
            change = true;
        }
        int affectedRows = 0;
        if ( change )
            affectedRows = (Integer) this.call.invoke( new Object[] {sessionID, this.clientID, forwardID, map} );
        return affectedRows;
    }

    /**
     * locals is always Y, and priority and policyID are sent as decimal strings.
     */
    public int addEmailSpamFilter( int policyID, int priority, String email, String fullname ) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_spamfilter_user_add" ) );
        HashMap<String, String> map = new HashMap<String, String>();

        map.put( "server_id", "" + this.serverID );
        map.put( "priority", "" + priority );
        map.put( "policy_id", "" + policyID );
        map.put( "email", email );
        map.put( "fullname", fullname );
        map.put( "locals", "Y" );

        return (Integer) this.call.invoke( new Object[] {sessionID, this.clientID, map} );
    }

    public boolean deleteEmailSpamFilter(int spamFilterID) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_spamfilter_user_delete" ) );
        int affectedRows = (Integer) this.call.invoke( new Object[] {sessionID, spamFilterID} );
        if ( affectedRows > 0 )
            return true;
        return false;
    }

    public EmailSpamFilter getEmailSpamFilter( int spamFilterID ) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_spamfilter_user_get" ) );

        HashMap<String, String> map = (HashMap<String, String> ) this.call.invoke( new Object[] {sessionID, spamFilterID} );
        return new EmailSpamFilter( spamFilterID
                                  , Integer.parseInt( map.get( "policy_id" ) )
                                  , Integer.parseInt( map.get( "priority" ) )
                                  , map.get( "email" )
                                  , map.get( "fullname" )
                                  );
    }

    public HashMap<String, String> getEmailSpamFilterAsMap( int spamFilterID ) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_spamfilter_user_get" ) );
        return (HashMap<String, String> ) this.call.invoke( new Object[] {sessionID, spamFilterID} );
    }

    /**
     * Unlike the other change methods it has no change flag: the update is sent even when every
     * argument is null, carrying the fetched map unchanged.
     */
    public int changeEmailSpamFilter(int spamFilterID, Integer policyID, Integer priority, String email, String fullname) throws Exception
    {
        HashMap<String, String> map = this.getEmailSpamFilterAsMap( spamFilterID );

        this.call.setOperationName( new QName( this.soapURI, "mail_spamfilter_user_update" ) );
        if ( policyID != null )
            map.put( "policy_id", "" + policyID );
        if ( priority != null )
            map.put( "priority", "" + priority );
        if ( email != null )
            map.put( "email", email );
        if ( fullname != null )
            map.put( "fullname", fullname );
        return (Integer) this.call.invoke( new Object[] {sessionID, this.clientID, spamFilterID, map} );
    }

    /**
     * Enum arguments are sent as text. The operation and action names are lower-cased, and the
     * source name keeps its first letter and lower-cases the rest, so a constant XYZ becomes Xyz.
     */
    public int addEmailFilter(int emailUserID, boolean active, String rulename, EmailFilter.SOURCE src, String searchterm,
                              EmailFilter.OPERATION op, EmailFilter.ACTION action, String imapFolderTarget) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_user_filter_add" ) );
        HashMap<String, String> map = new HashMap<String, String>();

        map.put( "server_id", "" + this.serverID );
        map.put( "mailuser_id", "" + emailUserID );
        map.put( "rulename", rulename );
        String tmp = src.name();
        map.put( "source", tmp.charAt( 0 ) + tmp.substring( 1 ).toLowerCase() );
        map.put( "searchterm", searchterm );
        map.put( "op", op.name().toLowerCase() );
        map.put( "action", action.name().toLowerCase() );
        map.put( "target", imapFolderTarget );
        map.put( "active", active ? "y" : "n");

        return (Integer) this.call.invoke( new Object[] {sessionID, this.clientID, map} );
    }

    public boolean deleteEmailFilter( int mailFilterID ) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_user_filter_delete" ) );
        int affectedRows = (Integer) this.call.invoke( new Object[] {sessionID, mailFilterID} );
        if ( affectedRows > 0 )
            return true;
        return false;
    }

    public HashMap<String, String> getEmailFilterAsMap( int mailFilterID ) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_user_filter_get" ) );
        return (HashMap<String, String> ) this.call.invoke( new Object[] {sessionID, mailFilterID} );
    }

    public EmailFilter getEmailFilter( int mailFilterID ) throws Exception
    {
        this.call.setOperationName( new QName( this.soapURI, "mail_user_filter_get" ) );

        HashMap<String, String> map = (HashMap<String, String> ) this.call.invoke( new Object[] {sessionID, mailFilterID} );
        // Rebuilds the enums by upper-casing the stored text, which inverts the encodings of
        // addEmailFilter; text that matches no constant makes valueOf throw
        // IllegalArgumentException.
        return new EmailFilter( mailFilterID
                              , Integer.parseInt( map.get( "mailuser_id" ) )
                              , map.get( "active" ).equals( "y" )
                              , map.get( "rulename" )
                              , EmailFilter.SOURCE.valueOf( map.get( "source" ).toUpperCase() )
                              , map.get( "searchterm" )
                              , EmailFilter.OPERATION.valueOf( map.get( "op" ).toUpperCase() )
                              , EmailFilter.ACTION.valueOf( map.get( "action" ).toUpperCase() )
                              , map.get( "target" )
                              );
    }

    /**
     * Null arguments keep the stored value, and given ones get the same encodings as in
     * addEmailFilter; nothing is sent when all are null, and 0 is returned.
     */
    public int changeEmailFilter(int mailFilterID, Boolean isActive, String rulename, EmailFilter.SOURCE src, String searchterm,
                                 EmailFilter.OPERATION op, EmailFilter.ACTION action, String imapFolderTarget) throws Exception
    {
        HashMap<String, String> map = this.getEmailFilterAsMap( mailFilterID );
        this.call.setOperationName( new QName( this.soapURI, "mail_user_filter_update" ) );
        boolean change = false;
        if ( rulename != null )
        {
            map.put( "rulename", rulename );
            change = true;
        }
        if ( src != null )
        {
            String tmp = src.name();
            map.put( "source", tmp.charAt( 0 ) + tmp.substring( 1 ).toLowerCase() );
            change = true;
        }
        if ( searchterm != null )
        {
            map.put( "searchterm", searchterm );
            change = true;
        }
        if ( op != null )
        {
            map.put( "op", op.name().toLowerCase() );
            change = true;
        }
        if ( action != null )
        {
            map.put( "action", action.name().toLowerCase() );
            change = true;
        }
        if ( imapFolderTarget != null )
        {
            map.put( "target", imapFolderTarget );
            change = true;
        }
        if ( isActive != null )
        {
            map.put( "active", isActive ? "y" : "n");
            change = true;
        }
        int affectedRows = 0;
        if ( change )
            affectedRows = (Integer) this.call.invoke( new Object[] {sessionID, this.clientID, mailFilterID, map} );
        return affectedRows;
    }

    /**
     * Renders the exception's full stack trace, including its causes, into one string.
     */
    public static String toString( Exception e )
    {
        StringWriter w = new StringWriter();
        e.printStackTrace( new PrintWriter( w ) );
        return w.toString();
    }

    /**
     * Returns an empty string for null instead of failing; otherwise it returns the full stack
     * trace.
     */
    public static String extractErrorMsg( Exception e )
    {
        if ( e == null )
            return "";
        return toString( e );
    }

    public static void main(String[] args)
    {
        try
        {
            // Example run: log in, set forward 57 to inactive while keeping its source and
            // destinations, then log out.
            // The system property remote.url sets the server's base URL.
            String url = System.getProperty( "remote.url", "http://192.168.123.150:9000/remote/" );
            // The endpoint is the base URL plus index.php, while the base URL itself serves as the
            // operation namespace; server ID 1 and client ID 0 go into the requests.
            Remote r = new Remote( url + "index.php", url, "soap", "xxxx", 1, 0 );

            r.login();

            // The nulls keep source and destinations, so only active changes, to n.
            r.changeEmailForward( 57, null, null, false );

            r.logout();

        }
        catch (Exception e)
        {
            // Any failure, login included, is only printed, and the run ends there.
            e.printStackTrace();
        }
    }

}
