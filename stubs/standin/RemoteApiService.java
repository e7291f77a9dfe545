/*
 * Stand-in for the hosting control panel's SOAP remote API (the panel itself can't be had here):
 * the session and mail operations that at.fenlavex.ispconfig3.Remote calls, kept in memory.
 * Axis's RPC provider reads this class's bytecode for parameter names, so it takes no lambdas and
 * is compiled at the Java 8 level.
 */
package standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.apache.axis.AxisFault;

/**
 * Keeps all records in memory as string maps in per-kind tables, checks the session on each call,
 * and stores any fields it is sent without the per-field validation the real panel applies.
 */
public class RemoteApiService
{
    /**
     * One table: its records by id, each holding its own id under the key field.
     */
    private static class Table
    {
        private String keyField;
        private int lastID;
        private HashMap<Integer, HashMap<String, String>> records = new HashMap<Integer, HashMap<String, String>>();

        private Table( String keyField )
        {
            this.keyField = keyField;
        }
    }

    private String remoteUser;
    private String remoteUserPWD;
    private Set<String> sessions = new HashSet<String>();

    private Table domains = new Table( "domain_id" );
    private Table users = new Table( "mailuser_id" );
    // Aliases and forwards are kept in one table.
    private Table forwardings = new Table( "forwarding_id" );
    private Table spamFilterUsers = new Table( "id" );
    private Table userFilters = new Table( "filter_id" );

    public RemoteApiService( String remoteUser, String pwd )
    {
        this.remoteUser = remoteUser;
        this.remoteUserPWD = pwd;
    }

    public synchronized String login( String username, String password ) throws AxisFault
    {
        if ( !this.remoteUser.equals( username ) || !this.remoteUserPWD.equals( password ) )
            throw new AxisFault( "The login failed: wrong username or password." );
        String sessionID = UUID.randomUUID().toString();
        this.sessions.add( sessionID );
        return sessionID;
    }

    public synchronized boolean logout( String sessionID ) throws AxisFault
    {
        this.checkSession( sessionID );
        this.sessions.remove( sessionID );
        return true;
    }

    /**
     * clientID is ignored here, as in every add and update method, whereas the real panel uses it
     * to assign the record's owner.
     */
    public int mail_domain_add( String sessionID, int clientID, HashMap<String, String> params ) throws AxisFault
    {
        return this.add( sessionID, this.domains, params );
    }

    public HashMap<String, String> mail_domain_get( String sessionID, int id ) throws AxisFault
    {
        return this.get( sessionID, this.domains, id );
    }

    public int mail_domain_update( String sessionID, int clientID, int id, HashMap<String, String> params ) throws AxisFault
    {
        return this.update( sessionID, this.domains, id, params );
    }

    public int mail_domain_delete( String sessionID, int id ) throws AxisFault
    {
        return this.delete( sessionID, this.domains, id );
    }

    public int mail_user_add( String sessionID, int clientID, HashMap<String, String> params ) throws AxisFault
    {
        return this.add( sessionID, this.users, params );
    }

    public HashMap<String, String> mail_user_get( String sessionID, int id ) throws AxisFault
    {
        return this.get( sessionID, this.users, id );
    }

    public int mail_user_update( String sessionID, int clientID, int id, HashMap<String, String> params ) throws AxisFault
    {
        return this.update( sessionID, this.users, id, params );
    }

    public int mail_user_delete( String sessionID, int id ) throws AxisFault
    {
        return this.delete( sessionID, this.users, id );
    }

    public int mail_alias_add( String sessionID, int clientID, HashMap<String, String> params ) throws AxisFault
    {
        return this.add( sessionID, this.forwardings, params );
    }

    public HashMap<String, String> mail_alias_get( String sessionID, int id ) throws AxisFault
    {
        return this.get( sessionID, this.forwardings, id );
    }

    public int mail_alias_update( String sessionID, int clientID, int id, HashMap<String, String> params ) throws AxisFault
    {
        return this.update( sessionID, this.forwardings, id, params );
    }

    public int mail_alias_delete( String sessionID, int id ) throws AxisFault
    {
        return this.delete( sessionID, this.forwardings, id );
    }

    public int mail_forward_add( String sessionID, int clientID, HashMap<String, String> params ) throws AxisFault
    {
        return this.add( sessionID, this.forwardings, params );
    }

    public HashMap<String, String> mail_forward_get( String sessionID, int id ) throws AxisFault
    {
        return this.get( sessionID, this.forwardings, id );
    }

    public int mail_forward_update( String sessionID, int clientID, int id, HashMap<String, String> params ) throws AxisFault
    {
        return this.update( sessionID, this.forwardings, id, params );
    }

    public int mail_forward_delete( String sessionID, int id ) throws AxisFault
    {
        return this.delete( sessionID, this.forwardings, id );
    }

    public int mail_spamfilter_user_add( String sessionID, int clientID, HashMap<String, String> params ) throws AxisFault
    {
        return this.add( sessionID, this.spamFilterUsers, params );
    }

    public HashMap<String, String> mail_spamfilter_user_get( String sessionID, int id ) throws AxisFault
    {
        return this.get( sessionID, this.spamFilterUsers, id );
    }

    public int mail_spamfilter_user_update( String sessionID, int clientID, int id, HashMap<String, String> params ) throws AxisFault
    {
        return this.update( sessionID, this.spamFilterUsers, id, params );
    }

    public int mail_spamfilter_user_delete( String sessionID, int id ) throws AxisFault
    {
        return this.delete( sessionID, this.spamFilterUsers, id );
    }

    public int mail_user_filter_add( String sessionID, int clientID, HashMap<String, String> params ) throws AxisFault
    {
        return this.add( sessionID, this.userFilters, params );
    }

    public HashMap<String, String> mail_user_filter_get( String sessionID, int id ) throws AxisFault
    {
        return this.get( sessionID, this.userFilters, id );
    }

    public int mail_user_filter_update( String sessionID, int clientID, int id, HashMap<String, String> params ) throws AxisFault
    {
        return this.update( sessionID, this.userFilters, id, params );
    }

    public int mail_user_filter_delete( String sessionID, int id ) throws AxisFault
    {
        return this.delete( sessionID, this.userFilters, id );
    }

    private void checkSession( String sessionID ) throws AxisFault
    {
        if ( !this.sessions.contains( sessionID ) )
            throw new AxisFault( "The session ID is not valid: not logged in, or logged out." );
    }

    private synchronized int add( String sessionID, Table table, HashMap<String, String> params ) throws AxisFault
    {
        this.checkSession( sessionID );
        int id = ++table.lastID;
        HashMap<String, String> record = new HashMap<String, String>( params );
        record.put( table.keyField, "" + id );
        table.records.put( id, record );
        return id;
    }

    private synchronized HashMap<String, String> get( String sessionID, Table table, int id ) throws AxisFault
    {
        this.checkSession( sessionID );
        HashMap<String, String> record = table.records.get( id );
        if ( record == null )
            return new HashMap<String, String>();
        return new HashMap<String, String>( record );
    }

    private synchronized int update( String sessionID, Table table, int id, HashMap<String, String> params ) throws AxisFault
    {
        this.checkSession( sessionID );
        HashMap<String, String> record = table.records.get( id );
        if ( record == null )
            return 0;
        record.putAll( params );
        return 1;
    }

    private synchronized int delete( String sessionID, Table table, int id ) throws AxisFault
    {
        this.checkSession( sessionID );
        if ( table.records.remove( id ) == null )
            return 0;
        return 1;
    }
}
