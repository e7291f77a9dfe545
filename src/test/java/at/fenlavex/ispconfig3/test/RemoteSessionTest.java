package at.fenlavex.ispconfig3.test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import at.fenlavex.ispconfig3.Remote;

public class RemoteSessionTest
{
    private static String url;

    @BeforeClass
    public static void startStandIn() throws Exception
    {
        url = StandIn.start();
    }

    /**
     * Each call builds a new Remote on the shared server, so no session carries over between
     * tests.
     */
    private static Remote remote( String pwd )
    {
        return new Remote( url + "index.php", url, "soap", pwd, 1, 0 );
    }

    @Test
    public void loginHandsOutASessionThatLogoutEnds() throws Exception
    {
        Remote r = remote( "xxxx" );
        r.login();
        assertNotNull( r.getSessionID() );
        assertTrue( r.logout() );
        try
        {
            // The server rejects any session ID not in its set, so the ended session must fail
            // here.
            r.getEmailDomainAsMap( 1 );
            fail( "a call with a logged-out session must throw" );
        }
        catch ( Exception expected )
        {
        }
    }

    @Test( expected = Exception.class )
    public void wrongPasswordThrows() throws Exception
    {
        remote( "wrong" ).login();
    }

    @Test( expected = Exception.class )
    public void logoutBeforeLoginThrows() throws Exception
    {
        // Without login there is no session, and logout must throw rather than return false.
        remote( "xxxx" ).logout();
    }
}
