package at.fenlavex.ispconfig3.test;

import org.apache.axis.transport.http.SimpleAxisServer;

import standin.RemoteApiServer;

/**
 * Starts the remote API stand-in of stubs/ in this JVM on a free port of 127.0.0.1, with the
 * example's account (soap / xxxx). The tests stand outside the library's package, so that they see
 * only its public surface.
 */
class StandIn
{
    /**
     * Returns the base URL. The server is not stopped: SimpleAxisServer.stop() shuts down the
     * thread pool that every server in the JVM shares; its daemon thread ends with the JVM.
     */
    static String start() throws Exception
    {
        // Port 0 takes a free port, so every test class starts its own server without clashing.
        SimpleAxisServer server = RemoteApiServer.create( 0, "soap", "xxxx" );
        server.start( true );
        // This is the port actually bound, not the 0 that was asked for.
        return "http://127.0.0.1:" + server.getServerSocket().getLocalPort() + "/remote/";
    }
}
