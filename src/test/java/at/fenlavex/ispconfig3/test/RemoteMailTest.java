package at.fenlavex.ispconfig3.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import at.fenlavex.ispconfig3.CustomEmailFilter;
import at.fenlavex.ispconfig3.EmailAlias;
import at.fenlavex.ispconfig3.EmailDomain;
import at.fenlavex.ispconfig3.EmailFilter;
import at.fenlavex.ispconfig3.EmailForward;
import at.fenlavex.ispconfig3.EmailSpamFilter;
import at.fenlavex.ispconfig3.EmailUser;
import at.fenlavex.ispconfig3.Remote;

public class RemoteMailTest
{
    /**
     * Every mail call needs the session that login() opens, so this must be set and logged in
     * before the first test runs.
     */
    private static Remote r;

    @BeforeClass
    public static void login() throws Exception
    {
        String url = StandIn.start();
        r = new Remote( url + "index.php", url, "soap", "xxxx", 1, 0 );
        r.login();
    }

    @Test
    public void mailDomains() throws Exception
    {
        int id = r.addEmailDomain( "example.com", true );
        EmailDomain domain = r.getEmailDomain( id );
        assertEquals( id, domain.getID() );
        assertEquals( "example.com", domain.getDomain() );
        assertTrue( domain.isActive() );

        assertEquals( 1, r.changeEmailDomain( id, "example.org", false ) );
        domain = r.getEmailDomain( id );
        assertEquals( "example.org", domain.getDomain() );
        assertFalse( domain.isActive() );
        assertEquals( 0, r.changeEmailDomain( id, null, null ) );

        assertTrue( r.deleteEmailDomain( id ) );
        assertFalse( r.deleteEmailDomain( id ) );
    }

    @Test
    public void mailUsers() throws Exception
    {
        CustomEmailFilter a = new CustomEmailFilter( CustomEmailFilter.ACTION.UPDATE, "# a start", "# a end", "a1" );
        int id = r.addEmailUser( "info@example.com", "secret", 5, true, true, true, true, "away", a );
        EmailUser user = r.getEmailUser( id );
        assertEquals( "info@example.com", user.getEmail() );
        assertEquals( 5, user.getQuota() );
        assertEquals( "/var/vmail/example.com/info", user.getMailDir() );
        assertTrue( user.isAccess() );
        assertTrue( user.isIMAPenabled() );
        assertTrue( user.isPOP3enabled() );
        assertTrue( user.isAutoresponder() );
        assertEquals( "away", user.getAutoresponder() );
        // A single block is stored as start marker, line and end marker joined by newlines, with
        // no trailing newline.
        assertEquals( "# a start\na1\n# a end", user.getMailfilter() );

        r.changeEmailUser( id, "office@example.org", null, null, null, null, null, null, null, null );
        user = r.getEmailUser( id );
        assertEquals( "office@example.org", user.getEmail() );
        // The maildir follows the renamed address even though it was not passed, so the client
        // derives it again on each change of email.
        assertEquals( "/var/vmail/example.org/office", user.getMailDir() );
        assertEquals( "secret", r.getEmailUserAsMap( id ).get( "password" ) );

        // A new block goes first; an update replaces only its own block, and DELETE removes one.
        CustomEmailFilter b = new CustomEmailFilter( CustomEmailFilter.ACTION.UPDATE, "# b start", "# b end", "b1" );
        r.changeEmailUser( id, null, null, null, null, null, null, null, null, b );
        a = new CustomEmailFilter( CustomEmailFilter.ACTION.UPDATE, "# a start", "# a end", "a2" );
        r.changeEmailUser( id, null, null, null, null, null, null, null, null, a );
        // Block b was added ahead of a, and a2 replaced a1 in place; the stored text now ends in a
        // newline.
        assertEquals( "# b start\nb1\n# b end\n# a start\na2\n# a end\n", r.getEmailUser( id ).getMailfilter() );
        b = new CustomEmailFilter( CustomEmailFilter.ACTION.DELETE, "# b start", "# b end", null );
        r.changeEmailUser( id, null, null, null, null, null, null, null, null, b );
        // Cutting "# b start\nb1\n# b end" out of the text above leaves the newline that followed
        // it, so the result starts with "\n".
        assertEquals( "\n# a start\na2\n# a end\n", r.getEmailUser( id ).getMailfilter() );

        HashMap<String, String> map = r.getEmailUserAsMap( id );
        // The raw map holds the quota in bytes, so 10 * 1024 * 1024 = 10485760 must come back from
        // getQuota() as 10 MB.
        map.put( "quota", "" + 10 * 1024 * 1024 );
        r.changeEmailUser( id, map );
        assertEquals( 10, r.getEmailUser( id ).getQuota() );

        // Quotas of 2048 MB and more are sent and read back in bytes without overflow.
        int big = r.addEmailUser( "big@example.com", "secret", 2048, true, true, true, false, null, null );
        // 2048 MB is 2048 * 1048576 = 2147483648 bytes, one more than Integer.MAX_VALUE, so this
        // string would be negative if the bytes were computed in int.
        assertEquals( "2147483648", r.getEmailUserAsMap( big ).get( "quota" ) );
        r.changeEmailUser( big, null, null, 4096, null, null, null, null, null, null );
        // 4096 MB is 4294967296 bytes, twice the int range, and must still be read back as 4096.
        assertEquals( 4096, r.getEmailUser( big ).getQuota() );

        assertTrue( r.deleteEmailUser( id ) );
    }

    @Test
    public void aliases() throws Exception
    {
        int id = r.addEmailAlias( "sales@example.com", "info@example.com", true );
        EmailAlias alias = r.getEmailAlias( id );
        assertEquals( "sales@example.com", alias.getAlias() );
        assertEquals( "info@example.com", alias.getEmail() );
        assertTrue( alias.isActive() );

        assertEquals( 1, r.changeEmailAlias( id, null, "office@example.com", false ) );
        alias = r.getEmailAlias( id );
        assertEquals( "sales@example.com", alias.getAlias() );
        assertEquals( "office@example.com", alias.getEmail() );
        assertFalse( alias.isActive() );

        assertTrue( r.deleteEmailAlias( id ) );
    }

    @Test
    public void forwards() throws Exception
    {
        int id = r.addEmailForward( "team@example.com", new String[] {"a@example.com", "b@example.com"}, true );
        EmailForward forward = r.getEmailForward( id );
        assertEquals( "team@example.com", forward.getForward() );
        // The destinations are kept as one comma-joined string, and getEmail() splits them back
        // into the array.
        assertEquals( "a@example.com,b@example.com", forward.getEmailAsStr() );
        assertArrayEquals( new String[] {"a@example.com", "b@example.com"}, forward.getEmail() );
        assertTrue( forward.isActive() );

        // What the example does: deactivate, keeping source and destinations.
        assertEquals( 1, r.changeEmailForward( id, null, null, false ) );
        forward = r.getEmailForward( id );
        assertEquals( "team@example.com", forward.getForward() );
        assertEquals( "a@example.com,b@example.com", forward.getEmailAsStr() );
        assertFalse( forward.isActive() );

        assertTrue( r.deleteEmailForward( id ) );
    }

    @Test
    public void spamFilterUsers() throws Exception
    {
        // Arguments are the policy id, the priority, the email and the full name, in the order the
        // getters below check them.
        int id = r.addEmailSpamFilter( 5, 7, "info@example.com", "Info" );
        EmailSpamFilter filter = r.getEmailSpamFilter( id );
        assertEquals( id, filter.getID() );
        assertEquals( 5, filter.getPolicyID() );
        assertEquals( 7, filter.getPriority() );
        assertEquals( "info@example.com", filter.getEmail() );
        assertEquals( "Info", filter.getFullname() );

        // Priority and email are passed as null, so the priority of 7 must survive the update.
        assertEquals( 1, r.changeEmailSpamFilter( id, 6, null, null, "Office" ) );
        filter = r.getEmailSpamFilter( id );
        assertEquals( 6, filter.getPolicyID() );
        assertEquals( 7, filter.getPriority() );
        assertEquals( "Office", filter.getFullname() );

        assertTrue( r.deleteEmailSpamFilter( id ) );
    }

    @Test
    public void mailUserFilters() throws Exception
    {
        int id = r.addEmailFilter( 42, true, "spam", EmailFilter.SOURCE.SUBJECT, "[SPAM]", EmailFilter.OPERATION.CONTAINS
                                 , EmailFilter.ACTION.MOVE, "Junk" );
        EmailFilter filter = r.getEmailFilter( id );
        assertEquals( 42, filter.getEmailUserID() );
        assertEquals( "spam", filter.getRulename() );
        assertEquals( EmailFilter.SOURCE.SUBJECT, filter.getSource() );
        assertEquals( "[SPAM]", filter.getSearchterm() );
        assertEquals( EmailFilter.OPERATION.CONTAINS, filter.getOperation() );
        assertEquals( EmailFilter.ACTION.MOVE, filter.getAction() );
        assertEquals( "Junk", filter.getIMAPfolderTarget() );
        assertTrue( filter.isActive() );

        // Null for rule name, search term, operation and IMAP folder keeps the stored values; only
        // the active flag, the source and the action change.
        assertEquals( 1, r.changeEmailFilter( id, false, null, EmailFilter.SOURCE.FROM, null, null, EmailFilter.ACTION.DELETE, null ) );
        filter = r.getEmailFilter( id );
        assertEquals( EmailFilter.SOURCE.FROM, filter.getSource() );
        assertEquals( EmailFilter.ACTION.DELETE, filter.getAction() );
        assertEquals( "spam", filter.getRulename() );
        assertFalse( filter.isActive() );

        assertTrue( r.deleteEmailFilter( id ) );
    }

    @Test
    public void errorText()
    {
        // A null exception yields the empty string, not "null".
        assertEquals( "", Remote.extractErrorMsg( null ) );
        String text = Remote.extractErrorMsg( new Exception( "boom" ) );
        assertTrue( text.startsWith( "java.lang.Exception: boom" ) );
        // The text is the stack trace in Throwable's usual form, so it holds a tab-prefixed "at"
        // line for this method, where the exception was built.
        assertTrue( text.contains( "\tat at.fenlavex.ispconfig3.test.RemoteMailTest.errorText" ) );
    }
}
