/*
 * Stand-in for the hosting control panel's remote API server: serves RemoteApiService with Axis's
 * own SimpleAxisServer and RPC provider on 127.0.0.1 at /remote/index.php, for the example and the
 * tests. Usage: RemoteApiServer <port> <remote user> <password>
 */
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.MessageContext;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.providers.java.JavaProvider;
import org.apache.axis.providers.java.RPCProvider;
import org.apache.axis.server.AxisServer;
import org.apache.axis.transport.http.SimpleAxisServer;

public class RemoteApiServer
{
    /**
     * Returns the server, listening on the port (0 takes a free one) but not yet started: run() serves
     * in this thread, start( true ) in a daemon thread.
     */
    public static SimpleAxisServer create( int port, String remoteUser, String pwd ) throws IOException
    {
        final RemoteApiService service = new RemoteApiService( remoteUser, pwd );
        RPCProvider provider = new RPCProvider()
        {
            protected Object makeNewServiceObject( MessageContext msgContext, String clsName )
            {
                return service;
            }
        };
        SOAPService soapService = new SOAPService( provider );
        soapService.setOption( JavaProvider.OPTION_CLASSNAME, RemoteApiService.class.getName() );
        soapService.setOption( JavaProvider.OPTION_ALLOWEDMETHODS, "*" );

        final SimpleProvider config = new SimpleProvider();
        config.deployService( "remote/index.php", soapService );
        // The service is the one deployed under the request's path.
        config.setGlobalRequest( new BasicHandler()
        {
            public void invoke( MessageContext msgContext ) throws AxisFault
            {
                msgContext.setTargetService( (String) msgContext.getProperty( Constants.MC_RELATIVE_PATH ) );
            }
        } );

        SimpleAxisServer server = new SimpleAxisServer()
        {
            // An engine of its own: SimpleAxisServer's own is shared by every server in the JVM.
            private AxisServer engine = new AxisServer( config );

            public AxisServer getAxisServer()
            {
                return this.engine;
            }
        };
        server.setServerSocket( new ServerSocket( port, 50, InetAddress.getByName( "127.0.0.1" ) ) );
        return server;
    }

    public static void main( String[] args ) throws Exception
    {
        SimpleAxisServer server = create( Integer.parseInt( args[0] ), args[1], args[2] );
        System.out.println( "Remote API stand-in at http://127.0.0.1:" + server.getServerSocket().getLocalPort() + "/remote/index.php" );
        server.run();
    }
}
